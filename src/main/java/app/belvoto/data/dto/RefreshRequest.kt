/*
 * Holds one refresh token string as the request's only field.
 */
package app.belvoto.data.dto

data class RefreshRequest(val refreshToken: String)
