/*
 * Drives MainActivity's log-in screen against the stub server with no user logged in. TestEnvRule
 * (order 0) points the app at the server and empties the cache before the Compose rule (order 1)
 * launches the activity. One test checks that both buttons stay disabled until both fields are
 * filled, and that registering lands on the empty trips list with tokens stored. The other checks
 * that a wrong password shows the server's message and leaves the screen in place.
 */
package app.belvoto.ui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.belvoto.MainActivity
import app.belvoto.data.ServiceLocator
import app.belvoto.data.dto.CredsRequest
import app.belvoto.testing.TestEnv
import app.belvoto.testing.TestEnvRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class AuthScreenTest {
    @get:Rule(order = 0) val env = TestEnvRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    /**
     * Polls for up to 10 s. Counting all matches gives zero while the text is absent, where a
     * single-node query would throw.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(timeoutMillis = 10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun registerWaitsForBothFieldsThenLandsOnTrips() {
        // A unique name, since one stub server is shared by every test in the run.
        compose.onNodeWithText("Username").performTextInput(TestEnv.uniqueName("ana"))
        compose.onNodeWithText("Create account").assertIsNotEnabled()
        compose.onNodeWithText("Log in").assertIsNotEnabled()
        compose.onNodeWithText("Password").performTextInput("secret12")
        compose.onNodeWithText("Create account").assertIsEnabled().performClick()

        waitForText("No trips yet")
        compose.onNodeWithText("Trips").assertExists()
        assertTrue(ServiceLocator.authRepository.isLoggedIn)
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        // Registered straight through the API, so no tokens are stored.
        val name = TestEnv.uniqueName("ben")
        // The user now exists on the server, but the app holds no tokens for it, so the screen
        // stays on log-in.
        runBlocking { ServiceLocator.api.register(CredsRequest(name, "secret12")) }
        compose.onNodeWithText("Username").performTextInput(name)
        compose.onNodeWithText("Password").performTextInput("wrong-one")
        compose.onNodeWithText("Log in").performClick()

        waitForText("Wrong username or password")
        compose.onNodeWithText("Create account").assertExists()
        // A refused log-in must not leave the repository logged in.
        assertFalse(ServiceLocator.authRepository.isLoggedIn)
    }
}
