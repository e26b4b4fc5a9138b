package app.belvoto.data.dto

/** Error code and message carried inside an [ErrorEnvelope]. */
data class ErrorBody(
    val code: String?,
    val message: String?,
)
