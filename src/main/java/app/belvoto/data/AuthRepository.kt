/*
 * Wraps the auth endpoints so that register and login both go through safeCall and then
 * persistAndMap. On success, persistAndMap stores the access and refresh tokens plus the user's
 * display name and id in tokenStore, and returns only the user. The read-only properties just read
 * tokenStore, so they change after persistAndMap or logout runs.
 */
package app.belvoto.data

import app.belvoto.data.dto.AuthResponse
import app.belvoto.data.dto.CredsRequest
import app.belvoto.data.dto.ErrorEnvelope
import app.belvoto.data.dto.LogoutRequest
import app.belvoto.data.dto.UserDto
import app.belvoto.util.ApiResult
import app.belvoto.util.safeCall

import com.squareup.moshi.JsonAdapter

class AuthRepository(
    private val api: ApiService,
    private val tokenStore: TokenStore,
    private val errorAdapter: JsonAdapter<ErrorEnvelope>,
) {
    val isLoggedIn: Boolean get() = tokenStore.isLoggedIn
    val displayName: String? get() = tokenStore.displayName
    val userId: String? get() = tokenStore.userId

    suspend fun register(username: String, password: String): ApiResult<UserDto> {
        val res = safeCall(errorAdapter) { api.register(CredsRequest(username, password)) }
        return persistAndMap(res)
    }

    suspend fun login(username: String, password: String): ApiResult<UserDto> {
        val res = safeCall(errorAdapter) { api.login(CredsRequest(username, password)) }
        return persistAndMap(res)
    }

    suspend fun logout() {
        val refresh = tokenStore.refreshToken
        // Exceptions from the server call are swallowed, so tokenStore.clear still runs and the
        // user is logged out locally.
        try { api.logout(LogoutRequest(refreshToken = refresh)) } catch (_: Exception) {}
        tokenStore.clear()
    }

    /**
     * Error results pass through unchanged and leave the stored tokens as they were.
     */
    private fun persistAndMap(res: ApiResult<AuthResponse>): ApiResult<UserDto> = when (res) {
        is ApiResult.Success -> {
            tokenStore.save(res.data.accessToken, res.data.refreshToken)
            tokenStore.displayName = res.data.user.displayName
            tokenStore.userId = res.data.user.id
            ApiResult.Success(res.data.user)
        }
        is ApiResult.Error -> res
    }
}
