/*
 * Holds one member's user id, username, display name and role as non-null strings.
 */
package app.belvoto.data.dto

data class MemberDto(
    val userId: String,
    val username: String,
    val displayName: String,
    val role: String,
)
