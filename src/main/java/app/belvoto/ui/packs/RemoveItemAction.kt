package app.belvoto.ui.packs

import androidx.compose.runtime.snapshots.SnapshotStateList

/** Removes the entry at [index] from the working list. */
internal class RemoveItemAction(
    private val items: SnapshotStateList<EditItem>,
    private val index: Int,
) : Function0<Unit> {
    override fun invoke() {
        // Removes by the index given at construction, not by entry id.
        items.removeAt(index)
    }
}
