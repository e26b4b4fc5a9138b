package app.belvoto.ui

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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class TripsScreenTest {
    @get:Rule(order = 0) val env = TestEnvRule(loggedIn = true)
    // A standard test dispatcher resumes the screen's coroutines on the main thread, as in the app;
    // the rule's default one would go on in Room's thread, where navigation refuses to run.
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @Test
    fun createdTripOpensAndIsListed() {
        compose.waitUntil(timeoutMillis = 10_000) { compose.onAllNodesWithText("No trips yet").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("New trip").performClick()
        compose.onNodeWithText("Trip name").performTextInput("Lisbon weekend")
        compose.onNodeWithContentDescription("Colour 3").performClick()
        compose.onNodeWithText("Create").performClick()

        // Creating opens the trip; back on the list it shows with its colour seed stored.
        compose.waitUntil(timeoutMillis = 10_000) { compose.onAllNodesWithText("Trips").fetchSemanticsNodes().isEmpty() }
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(timeoutMillis = 10_000) { compose.onAllNodesWithText("Trips").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Lisbon weekend").assertExists()
        val trip = runBlocking { ServiceLocator.tripRepository.observeTrips().first().single() }
        assertEquals(2, trip.colorSeed)
    }
}
