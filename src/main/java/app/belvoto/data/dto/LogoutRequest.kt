package app.belvoto.data.dto

// ── Requests ───────────────────────────────────────────────────────

data class LogoutRequest(
    val refreshToken: String?,
)
