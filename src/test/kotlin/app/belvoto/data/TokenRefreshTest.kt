/*
 * Tests how the request stack handles a stale access token. Storing a bogus access token beside
 * the real refresh token makes the first call get a 401. One refresh then yields a new pair and
 * the call is retried. With a refresh token the server rejects, the original error is returned and
 * both stored tokens stay as they were.
 */
package app.belvoto.data

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.belvoto.testing.TestEnvRule
import app.belvoto.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** ServiceLocator's stack: the access token on each request, one refresh on a 401. */
@RunWith(AndroidJUnit4::class)
class TokenRefreshTest {
    @get:Rule val env = TestEnvRule(loggedIn = true)

    private val tokens get() = ServiceLocator.tokenStore

    @Test
    fun a401RefreshesTheTokensOnceAndRetries() = runBlocking {
        val refresh = tokens.refreshToken!!
        tokens.save("expired", refresh)

        assertEquals(ApiResult.Success(Unit), ServiceLocator.tripRepository.refreshTrips())
        assertNotEquals("expired", tokens.accessToken)
        // The refresh rotates both tokens, so the old refresh token must be replaced too.
        assertNotEquals(refresh, tokens.refreshToken)
    }

    @Test
    fun aFailedRefreshReturnsTheErrorAndKeepsTheSession() = runBlocking {
        tokens.save("expired", "revoked")

        val res = ServiceLocator.tripRepository.refreshTrips()

        assertEquals(ApiResult.Error("Missing or invalid access token", "unauthorized"), res)
        assertEquals("expired", tokens.accessToken)
        assertEquals("revoked", tokens.refreshToken)
    }
}
