/*
 * Fills a trip's packing list by hand, checks and removes items, then adds a stored pack's items,
 * following the packed counter at each step. The pack and trip are created through the
 * repositories once the trips list has loaded. Each step waits for the screen's text rather than
 * reading the repository.
 */
package app.belvoto.ui.packs

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.belvoto.MainActivity
import app.belvoto.data.ServiceLocator
import app.belvoto.data.dto.PackItemLabel
import app.belvoto.testing.TestEnvRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class PackingScreenTest {
    @get:Rule(order = 0) val env = TestEnvRule(loggedIn = true)
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    private fun waitFor(text: String, gone: Boolean = false) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() != gone
    }

    private fun add(label: String) {
        compose.onNodeWithText("Search or add an item").performTextInput(label)
        compose.onNodeWithContentDescription("Add").performClick()
        // Returns only once the new label is shown, so the next step finds it in the list.
        waitFor(label)
    }

    @Test
    fun itemsAreAddedCheckedRemovedAndPackedFromAPack() {
        waitFor("No trips yet")
        runBlocking {
            ServiceLocator.packRepository.createPack("Beach", listOf(PackItemLabel("Towel"), PackItemLabel("Sunscreen", "Care")))
            ServiceLocator.tripRepository.createTrip("Lisbon", 1)
        }
        waitFor("Lisbon")
        compose.onNodeWithText("Lisbon").performClick()
        waitFor("No plans yet")
        compose.onNodeWithContentDescription("Packing").performClick()
        waitFor("Nothing to pack yet")

        add("Socks")
        add("Charger")
        // Both added items are counted and none is ticked yet.
        waitFor("0 of 2 packed")
        // Matching the click action targets the row, which ticks the item off as packed.
        compose.onNode(hasText("Socks") and hasClickAction()).performClick()
        waitFor("1 of 2 packed")

        // Targets the Remove button inside Charger's row, not the one in Socks's row.
        compose.onNode(hasContentDescription("Remove") and hasAnyAncestor(hasText("Charger"))).performClick()
        waitFor("Charger", gone = true)
        // With Charger gone, Socks is the only item and it is already packed.
        waitFor("All packed! 🎉")

        // The pack's items join the list.
        compose.onNodeWithText("Add a Pack").performClick()
        waitFor("Beach")
        compose.onNodeWithText("Beach").performClick()
        waitFor("Sunscreen")
        // Towel and Sunscreen join Socks, making three items, of which only Socks is packed.
        waitFor("1 of 3 packed")
    }
}
