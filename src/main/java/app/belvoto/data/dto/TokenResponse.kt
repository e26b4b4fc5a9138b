package app.belvoto.data.dto

/** The new token pair returned by refresh, without the user. */
data class TokenResponse(val accessToken: String, val refreshToken: String)
