package app.belvoto.ui.trips

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.belvoto.MainActivity
import app.belvoto.data.ServiceLocator
import app.belvoto.data.dto.CredsRequest
import app.belvoto.testing.TestEnv
import app.belvoto.testing.TestEnvRule
import app.belvoto.util.ApiResult
import app.belvoto.util.TimeUtil
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class TripTimelineScreenTest {
    @get:Rule(order = 0) val env = TestEnvRule(loggedIn = true)
    // Screen coroutines resume on the main thread, as in the app; the rule's default resumes them
    // on Room's or OkHttp's thread, where navigation refuses to run.
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    private val repo get() = ServiceLocator.tripRepository

    /** Waits for [text] outside text fields to show (or to go). */
    private fun waitFor(text: String, gone: Boolean = false, substring: Boolean = false) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() != gone
    }

    private fun closeSheet() =
        compose.onNodeWithContentDescription("Drag handle").performSemanticsAction(SemanticsActions.Dismiss)

    private fun inDialog(text: String): SemanticsNodeInteraction =
        compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    /** Creates a trip through the repository and opens it from the trips list. */
    private fun openNewTrip(name: String): String {
        // After the list's own first refresh, which would drop a trip it has not seen.
        waitFor("No trips yet")
        val id = (runBlocking { repo.createTrip(name, 0) } as ApiResult.Success).data
        waitFor(name)
        compose.onNodeWithText(name).performClick()
        waitFor("No plans yet")
        return id
    }

    /** Picks [query]'s first match in the code picker labelled [label]. */
    private fun pick(label: String, query: String, entry: String) {
        compose.onAllNodesWithText(label)[0].performScrollTo().performClick()
        inDialog("Search").performTextInput(query)
        inDialog(entry).performClick()
    }

    /** Today from the date picker and [hour] from the clock dial (12- or 24-hour). */
    private fun pickDateAndHour(dateLabel: String, hour: Int) {
        compose.onAllNodesWithText(dateLabel)[1].performScrollTo().performClick()
        inDialog("OK").performClick()
        compose.onNodeWithText("Departs").performScrollTo().performClick()
        compose.onNode(hasContentDescription("$hour o'clock") or hasContentDescription("$hour hours")).performClick()
        inDialog("OK").performClick()
    }

    private fun openCard(title: String) =
        compose.onNode(hasText(title) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun legsAreAddedEditedDelayedMutedAndDeleted() {
        val tripId = openNewTrip("Alps")

        // A flight with airports, then a train with stations; the train leaves later the same day.
        compose.onNodeWithContentDescription("Add leg").performClick()
        waitFor("Add to trip")
        compose.onNodeWithText("Flight number").performTextInput("LH 100")
        pick("From", "LHR", "LHR · London Heathrow")
        pick("To", "mun", "MUC · Munich")
        pickDateAndHour("From", 7)
        compose.onNodeWithText("Save").performClick()
        waitFor("LH 100")

        compose.onNodeWithContentDescription("Add leg").performClick()
        waitFor("Add to trip")
        compose.onNodeWithText("Train").performClick()
        compose.onNodeWithText("Service / train no. (optional)").performTextInput("ICE 5")
        pick("From", "Berlin Hbf", "8011160 · Berlin Hbf")
        pick("To", "München", "8000261 · München Hbf")
        pickDateAndHour("From", 9)
        compose.onNodeWithText("Save").performClick()
        waitFor("ICE 5")

        compose.onNodeWithText("London Heathrow → Munich").assertExists()
        compose.onNodeWithText("Berlin Hbf → München Hbf").assertExists()
        val flightTop = compose.onNodeWithText("LH 100").fetchSemanticsNode().boundsInRoot.top
        val trainTop = compose.onNodeWithText("ICE 5").fetchSemanticsNode().boundsInRoot.top
        assertTrue("flight before train", flightTop < trainTop)

        // Edit the flight's number.
        openCard("LH 100")
        waitFor("Edit flight")
        compose.onNodeWithText("Flight number").performTextReplacement("LH 200")
        compose.onNodeWithText("Save").performClick()
        waitFor("LH 200")

        // Delete the train, after the confirmation.
        openCard("ICE 5")
        waitFor("Edit train")
        compose.onNodeWithText("Delete").performScrollTo().performClick()
        inDialog("Delete").performClick()
        waitFor("LH 200")
        compose.onNodeWithText("ICE 5").assertDoesNotExist()

        // A 15-minute delay shows on the card; then alerts for it are muted.
        val departAt = runBlocking { repo.observeLegs(tripId).first() }.single().departAt
        compose.onNodeWithText("Delay").performClick()
        inDialog("Delay in minutes").performTextInput("15")
        inDialog("Apply").performClick()
        waitFor("+15 min delay")
        // The stub reports the delay as the leg's live status: the card moves its departure by it.
        waitFor("Delayed")
        compose.onNodeWithText(TimeUtil.localTime(OffsetDateTime.parse(departAt).plusMinutes(15).toString()), substring = true)
            .assertExists()
        compose.onNodeWithText("Don't notify").performClick()
        waitFor("Notify")
        compose.waitUntil(10_000) { runBlocking { repo.observeLegs(tripId).first() }.single().delaySuppressed }

        // A leg a companion has already deleted: the delete fails with the server's message and the
        // form stays open.
        runBlocking { ServiceLocator.api.deleteLeg(repo.observeLegs(tripId).first().single().id) }
        openCard("LH 200")
        waitFor("Edit flight")
        compose.onNodeWithText("Delete").performScrollTo().performClick()
        inDialog("Delete").performClick()
        waitFor("No such leg")
        compose.onNodeWithText("Edit flight").assertExists()
    }

    @Test
    fun tripIsRenamedSharedWithCompanionsAndDeleted() {
        val tripId = openNewTrip("Coast")

        // Rename and recolour: the fifth swatch is colour index 4.
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Edit trip").performClick()
        inDialog("Trip name").performTextReplacement("Coast road")
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()) and !hasSetTextAction() and !hasText("Save") and !hasText("Cancel"))[4]
            .performClick()
        inDialog("Save").performClick()
        waitFor("Coast road")
        compose.waitUntil(10_000) { runBlocking { repo.observeTrip(tripId).first() }?.colorSeed == 4 }

        // A share link is created and shown.
        compose.onNodeWithContentDescription("Share").performClick()
        compose.onNodeWithText("Create a share link").performClick()
        waitFor("/api/share/", substring = true)
        assertNotNull(runBlocking { repo.observeTrip(tripId).first() }?.shareToken)
        closeSheet()
        waitFor("Share this trip", gone = true)

        // Companions: an unknown name fails with the server's message; a real one is added and removed.
        val friend = TestEnv.uniqueName("ben")
        runBlocking { ServiceLocator.api.register(CredsRequest(friend, "secret12")) }
        compose.onNodeWithContentDescription("Companions").performClick()
        compose.onNodeWithText("Add a companion by name").performTextInput("nobody-here")
        compose.onNodeWithText("Add").performClick()
        waitFor("No user named nobody-here")
        compose.onNodeWithText("Add a companion by name").performTextReplacement(friend)
        compose.onNodeWithText("Add").performClick()
        waitFor("Companion")
        compose.onNode(hasText(friend) and !hasSetTextAction()).assertExists()
        compose.onNodeWithText("Remove").performClick()
        waitFor("Companion", gone = true)
        assertEquals(1, runBlocking { repo.observeMembers(tripId).first() }.size)
        closeSheet()
        waitFor("Travel companions", gone = true)

        // Delete, confirmed: back on an empty trips list.
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Delete trip").performClick()
        inDialog("Delete").performClick()
        waitFor("No trips yet")
    }

    @Test
    fun aCompanionsDeleteIsRefusedAndTheTripStaysOpen() {
        waitFor("No trips yet")
        // A friend's trip with this user as companion.
        runBlocking {
            TestEnv.login(TestEnv.uniqueName("ben"))
            val id = (repo.createTrip("Lakes", 0) as ApiResult.Success).data
            repo.addMember(id, env.username)
            ServiceLocator.authRepository.login(env.username, "secret12")
            repo.refreshTrips()
        }
        compose.onNodeWithText("Lakes").performClick()
        waitFor("No plans yet")
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Delete trip").performClick()
        inDialog("Delete").performClick()
        waitFor("Only the owner can delete the trip")
        compose.onNodeWithText("No plans yet").assertExists()
    }
}
