/*
 * Creates a pack in the editor, reorders its items by a long-press drag, renames it, and deletes
 * it after confirmation. Then it checks that deleting a pack already gone from the server keeps
 * the editor open with the server's message. The editor's results are checked through the pack
 * repository. The last case deletes through the API directly, so the local list still shows the
 * pack.
 */
package app.belvoto.ui.packs

import android.os.Looper
import android.view.ViewConfiguration
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.belvoto.MainActivity
import app.belvoto.data.ServiceLocator
import app.belvoto.testing.TestEnvRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class PackEditorScreenTest {
    @get:Rule(order = 0) val env = TestEnvRule(loggedIn = true)
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    /** Waits for [text] (or a content description) outside text fields to show (or to go). */
    private fun waitFor(text: String, gone: Boolean = false) = compose.waitUntil(10_000) {
        // Text fields are left out so typed input cannot satisfy a wait. Comparing with gone turns
        // the same query into a wait for absence.
        compose.onAllNodes((hasText(text) or hasContentDescription(text)) and !hasSetTextAction())
            .fetchSemanticsNodes().isNotEmpty() != gone
    }

    private fun addItem(label: String) {
        compose.onNodeWithText("Add an item…").performTextInput(label)
        compose.onNodeWithContentDescription("Add item").performClick()
    }

    @Test
    fun packIsCreatedReorderedEditedAndDeleted() {
        waitFor("No trips yet")
        compose.onNodeWithContentDescription("Packs").performClick()
        waitFor("No packs yet")
        compose.onNodeWithText("New pack").performClick()
        waitFor("Add item")

        compose.onNodeWithText("Pack name").performTextInput("Beach")
        addItem("Towel")
        addItem("Sunscreen")
        // The first button belongs to Towel, which was added first.
        compose.onAllNodesWithContentDescription("Set category")[0].performClick()
        // Only a node inside the dialog is matched, so another "New category" node on screen
        // cannot be chosen.
        compose.onNode(hasText("New category") and hasAnyAncestor(isDialog())).performTextInput("Shore")
        compose.onNodeWithText("Apply").performClick()
        // The new description shows the category was applied to the item.
        compose.onNodeWithContentDescription("Category: Shore").assertExists()

        // Long-press Sunscreen's handle (the main looper's clock runs out the long-press timeout)
        // and drag it above Towel.
        val handle = compose.onAllNodesWithContentDescription("Long-press and drag to reorder")[1]
        // Presses Sunscreen's handle, the second of the two, and holds it.
        handle.performTouchInput { down(center) }
        // The 100 ms margin keeps the held time above the timeout, so the press counts as long
        // before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        handle.performTouchInput {
            // Six 25-pixel steps move the finger 150 pixels up.
            repeat(6) { moveBy(Offset(0f, -25f)) }
            up()
        }
        compose.onNodeWithText("Save").performClick()
        waitFor("2 items")

        val pack = runBlocking { ServiceLocator.packRepository.observePacks().first() }.single()
        val items = runBlocking { ServiceLocator.packRepository.loadPack(pack.id) }.second
        // Sunscreen coming first proves the drag was saved. Towel keeps "Shore" and Sunscreen has
        // no group.
        assertEquals(listOf("Sunscreen" to null, "Towel" to "Shore"), items.map { it.label to it.group })

        // Edit: rename it.
        compose.onNodeWithText("Beach").performClick()
        waitFor("Edit pack")
        compose.onNodeWithText("Pack name").performTextReplacement("Beach day")
        compose.onNodeWithText("Save").performClick()
        waitFor("Beach day")

        // Delete, after the confirmation.
        compose.onNodeWithText("Beach day").performClick()
        waitFor("Edit pack")
        compose.onNodeWithText("Delete this pack").performScrollTo().performClick()
        // This is the dialog's confirm button, not the editor's "Delete this pack".
        compose.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        waitFor("No packs yet")

        // A pack already deleted on another device: the delete fails with the server's message and
        // the editor stays open.
        runBlocking { ServiceLocator.packRepository.createPack("Ski", emptyList()) }
        waitFor("Ski")
        compose.onNodeWithText("Ski").performClick()
        waitFor("Edit pack")
        // The local cache still lists the pack, so the editor opened normally; this call removes
        // it on the server only.
        runBlocking { ServiceLocator.api.deletePack(ServiceLocator.packRepository.observePacks().first().single().id) }
        compose.onNodeWithText("Delete this pack").performScrollTo().performClick()
        compose.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        waitFor("No such pack")
        // The editor is still shown after the failed delete.
        compose.onNodeWithText("Edit pack").assertExists()
    }
}
