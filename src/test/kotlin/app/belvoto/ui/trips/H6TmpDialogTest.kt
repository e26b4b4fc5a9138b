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
@org.robolectric.annotation.Config(qualifiers = "w420dp-h1400dp")
class H6TmpDialogTest {
    @get:Rule(order = -1) val h6tmp = object : org.junit.rules.ExternalResource() { override fun before() { runCatching { androidx.work.WorkManager.initialize(TestEnv.context, androidx.work.Configuration.Builder().build()) } } }
    @get:Rule(order = 0) val env = TestEnvRule(loggedIn = true)
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun open() {
        waitFor("No trips yet")
        runBlocking { ServiceLocator.tripRepository.createTrip("Alps", 0) }
        waitFor("Alps"); compose.onNodeWithText("Alps").performClick(); waitFor("No plans yet")
    }

    @Test
    fun c_rename() {
        open()
        println("H6 c1"); compose.onNodeWithContentDescription("More").performClick()
        println("H6 c2"); compose.onNodeWithText("Edit trip").performClick()
        println("H6 c3"); compose.onNodeWithText("Cancel").assertExists()
        println("H6 c4"); compose.onNodeWithText("Trip name").assertExists()
        println("H6 c done")
    }

    @Test
    fun d_picker() {
        open()
        compose.onNodeWithContentDescription("Add leg").performClick()
        println("H6 d1"); compose.onAllNodesWithText("From")[0].performClick()
        println("H6 d2"); compose.onNodeWithText("Cancel").assertExists()
        println("H6 d3"); compose.onNodeWithText("Search").assertExists()
        println("H6 d done")
    }
}
