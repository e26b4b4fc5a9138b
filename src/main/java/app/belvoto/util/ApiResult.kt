package app.belvoto.util

/** Outcome of a repository call: the data, or the failure's message and the API's error code. */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()

    /** [code] is the API's error code, or the HTTP status when the body carries none; null off the network. */
    data class Error(val message: String, val code: String?) : ApiResult<Nothing>()
}
