/*
 * Carries a user's id, username and display name as plain strings.
 */
package app.belvoto.data.dto

data class UserDto(val id: String, val username: String, val displayName: String)
