package app.belvoto.ui.trips

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.belvoto.MainActivity
import app.belvoto.data.ServiceLocator
import app.belvoto.testing.TestEnv
import app.belvoto.testing.TestEnvRule
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class H6TmpDialogTest {
    @get:Rule(order = -1) val h6tmp = object : org.junit.rules.ExternalResource() { override fun before() { runCatching { androidx.work.WorkManager.initialize(TestEnv.context, androidx.work.Configuration.Builder().build()) } } }
    @get:Rule(order = 0) val env = TestEnvRule(loggedIn = true)
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun a_deleteDialog() {
        runBlocking { ServiceLocator.tripRepository.createTrip("Alps", 0) }
        waitFor("Alps"); compose.onNodeWithText("Alps").performClick(); waitFor("No plans yet")
        println("H6 step1"); compose.onNodeWithContentDescription("More").performClick()
        println("H6 step2"); compose.onNodeWithText("Delete trip").performClick()
        println("H6 step3"); compose.onNodeWithText("Cancel").assertExists()
        println("H6 done")
    }

    @Test
    fun b_fabDialogOnTimeline() {
        runBlocking { ServiceLocator.tripRepository.createTrip("Alps", 0) }
        waitFor("Alps"); compose.onNodeWithText("Alps").performClick(); waitFor("No plans yet")
        println("H6 b1"); compose.onNodeWithContentDescription("Share").performClick()
        println("H6 b2"); compose.onNodeWithText("Create a share link").assertExists()
        println("H6 b done")
    }
}
