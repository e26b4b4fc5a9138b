package app.belvoto.data.dto

/** A user plus the access/refresh token pair. */
data class AuthResponse(
    val user: UserDto,
    val accessToken: String,
    val refreshToken: String,
)
