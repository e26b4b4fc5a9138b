/*
 * Walks a ticket through its lifecycle on one train leg. It is added with a code, a format and a
 * photo from the system picker, then reopened from the trip timeline with everything loaded from
 * the server, then deleted. The trip and leg go in through the repository, and the leg id is read
 * back from the local cache. The final check asks the repository directly whether the server still
 * has the ticket.
 */
package app.belvoto.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.belvoto.MainActivity
import app.belvoto.data.ServiceLocator
import app.belvoto.data.dto.LegRequest
import app.belvoto.testing.TestEnvRule
import app.belvoto.util.ApiResult
import java.awt.image.BufferedImage
import java.io.File
import java.time.OffsetDateTime
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class TicketScreenTest {
    @get:Rule(order = 0) val env = TestEnvRule(loggedIn = true)
    // A standard test dispatcher resumes the screen's coroutines on the main thread, as in the app;
    // the rule's default one would go on in Room's thread, where navigation refuses to run.
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    /**
     * Counting matches returns zero for absent text, so waits can poll it without catching
     * exceptions.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size
    private fun waitFor(cond: () -> Boolean) = compose.waitUntil(timeoutMillis = 10_000, condition = cond)

    @Test
    fun savedTicketComesBackAndDeleteRemovesIt() {
        val repo = ServiceLocator.tripRepository
        val tripId = runBlocking {
            val id = (repo.createTrip("Vienna", 0) as ApiResult.Success).data
            val depart = OffsetDateTime.now().plusDays(2).withNano(0).toString()
            repo.createLeg(id, LegRequest(type = "TRAIN", serviceNumber = "RJ 42", departAt = depart))
            id
        }
        // Takes the first emission of the cached legs. single() fails unless exactly the one leg
        // just created is there.
        val legId = runBlocking { repo.observeLegs(tripId).first().single().id }
        // A real 4×4 PNG in the cache directory, written with javax.imageio, for the picker's
        // answer to point at.
        val png = File(compose.activity.cacheDir, "pick.png").apply {
            ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", this)
        }

        waitFor { count("Vienna") > 0 }
        compose.onNodeWithText("Vienna").performClick()
        waitFor { count("Add ticket") > 0 }
        compose.onNodeWithText("Add ticket").performClick()
        waitFor { count("Ticket code or text") > 0 }
        compose.onNodeWithText("Ticket code or text").performTextInput("PNR-7781")
        compose.onNodeWithText("Format (e.g. QR, Aztec)").performTextInput("QR")
        // The system picker answers with the image's uri.
        compose.onNodeWithText("Add photo").performClick()
        val shadow = shadowOf(compose.activity)
        val pick = shadow.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // Delivered on the UI thread as the activity's result, with RESULT_OK and the file's uri
        // as data.
        compose.runOnUiThread { shadow.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png))) }
        // The button's new label shows the picked photo was taken.
        compose.onNodeWithText("Change photo").assertExists()
        compose.onNodeWithText("Save").performClick()
        waitFor { count("Delete ticket") > 0 }

        // Reopened from the timeline, the ticket loads from the server with its photo.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        // Both conditions together mean the form has closed and the timeline's ticket entry is
        // shown.
        waitFor { count("Ticket") > 0 && count("Ticket code or text") == 0 }
        compose.onNodeWithText("Ticket").performClick()
        waitFor { count("PNR-7781") > 0 }
        compose.onNodeWithText("QR").assertExists()
        // The photo may appear after the text, so it gets its own wait.
        waitFor { compose.onAllNodesWithContentDescription("Ticket photo").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Delete ticket").performClick()
        waitFor { count("Add ticket") > 0 }
        val after = runBlocking { repo.getTicket(legId) }
        // An error with code "not_found" shows the delete reached the server, not only the screen.
        assertTrue(after is ApiResult.Error && after.code == "not_found")
    }
}
