package app.belvoto.util

import app.belvoto.data.dto.ErrorEnvelope
import com.squareup.moshi.JsonAdapter
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Runs [block] and wraps its outcome. An HTTP error is read through [errorAdapter] so the API's
 * own message and code come back; the status stands in when the body has none. Cancellation is
 * rethrown, never turned into an error.
 */
suspend fun <T> safeCall(errorAdapter: JsonAdapter<ErrorEnvelope>, block: suspend () -> T): ApiResult<T> =
    try {
        ApiResult.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: HttpException) {
        val body = runCatching { e.response()?.errorBody()?.string()?.let(errorAdapter::fromJson)?.error }.getOrNull()
        ApiResult.Error(body?.message ?: e.message ?: "HTTP ${e.code()}", body?.code ?: e.code().toString())
    } catch (e: Exception) {
        ApiResult.Error(e.message ?: e::class.java.simpleName, null)
    }
