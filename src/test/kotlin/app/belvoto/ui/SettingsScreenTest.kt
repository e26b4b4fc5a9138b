/*
 * Checks two Settings actions of a logged-in MainActivity. Exporting shares a JSON file holding
 * the user's trips, and logging out returns to the log-in screen, from which the same user can log
 * back in. Both tests open Settings by its content description. The export test reads the chooser
 * intent off Robolectric's shadow activity and the file from the activity's cache directory.
 */
package app.belvoto.ui

import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.belvoto.MainActivity
import app.belvoto.data.ServiceLocator
import app.belvoto.testing.TestEnvRule
import app.belvoto.util.ApiResult
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class SettingsScreenTest {
    @get:Rule(order = 0) val env = TestEnvRule(loggedIn = true)
    // A standard test dispatcher resumes the screen's coroutines on the main thread, as in the app;
    // the rule's default one would go on in Room's thread, where navigation refuses to run.
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    private fun waitForText(text: String) =
        compose.waitUntil(timeoutMillis = 10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun exportSharesJsonWithTheTrip() {
        val res = runBlocking { ServiceLocator.tripRepository.createTrip("Porto in May", 1) }
        assertTrue(res is ApiResult.Success)
        // Removed first, so finding the trip name in it later proves this export wrote it.
        val out = File(compose.activity.cacheDir, "belvoto-export.json").apply { delete() }

        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Export all data").performClick()

        // The app's start-up also asks for the notification permission; skip past that request.
        var chooser: Intent? = null
        compose.waitUntil(timeoutMillis = 10_000) {
            // Takes started intents one by one until the queue is empty or a chooser turns up,
            // discarding the permission request and anything else ahead of it.
            chooser = generateSequence { shadowOf(compose.activity).nextStartedActivity }
                .firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/json", send.type)
        // The receiving app can read the shared file's uri only with this grant.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(out.readText().contains("\"Porto in May\""))
    }

    @Test
    fun logOutReturnsToLogInAndTheNextLogInOpensTheTrips() {
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Log out").performClick()

        waitForText("Create account")
        assertFalse(ServiceLocator.authRepository.isLoggedIn)

        // The rule registered this user with the password "secret12", which is typed next.
        compose.onNodeWithText("Username").performTextInput(env.username)
        compose.onNodeWithText("Password").performTextInput("secret12")
        compose.onNodeWithText("Log in").performClick()
        waitForText("No trips yet")
        compose.onNodeWithText("Trips").assertExists()
        // "Log out" being gone shows that Settings is no longer on screen.
        compose.onNodeWithText("Log out").assertDoesNotExist()
    }
}
