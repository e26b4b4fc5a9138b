/*
 * Long-press gesture that lets the user reorder pack editor rows by dragging them vertically.
 * While a drag runs, dragId holds the dragged entry's id and dragDelta holds its vertical offset
 * from its current slot. Every move adds to that offset and checks the on-screen neighbour above
 * and below. When the offset passes half a neighbour's height, the entry swaps places with it in
 * items. Start, end and cancel all clear both states, so a new drag always begins from zero.
 */
package app.belvoto.ui.packs

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.input.pointer.PointerInputScope

/** Long-press drag that reorders [entry] in [items] by dragging vertically. */
internal class PackEditorItemDrag(
    private val entry: EditItem,
    private val dragId: MutableState<String?>,
    private val dragDelta: MutableFloatState,
    private val items: SnapshotStateList<EditItem>,
    private val listState: LazyListState,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // The entry is found by dragId on each move, not by a fixed index, because earlier swaps
        // change its position in items. Its index in items is also used as the lazy list index.
        // Neighbours that are off screen give null, so they are never swapped.
        scope.detectDragGesturesAfterLongPress(
            onDragStart = {
                dragId.value = entry.id
                dragDelta.floatValue = 0f
            },
            onDragEnd = {
                dragId.value = null
                dragDelta.floatValue = 0f
            },
            onDragCancel = {
                dragId.value = null
                dragDelta.floatValue = 0f
            },
            onDrag = { change, dragAmount ->
                change.consume()
                dragDelta.floatValue = dragDelta.floatValue + dragAmount.y
                val index = items.indexOfFirst { it.id == dragId.value }
                if (index < 0) return@detectDragGesturesAfterLongPress
                val below = listState.lazyItemInfo(index + 1)
                val above = listState.lazyItemInfo(index - 1)
                when {
                    // Example: the row below is 100 tall and the delta reaches 60, which is more
                    // than 50. The entry moves down one slot, and the delta drops to -40, so the
                    // row stays under the finger. At most one swap happens per move event.
                    below != null && dragDelta.floatValue > below.size / 2f -> {
                        items.add(index + 1, items.removeAt(index))
                        dragDelta.floatValue = dragDelta.floatValue - below.size
                    }
                    // This mirrors the downward case. The delta is negative here, so its negation
                    // is compared with half the height of the row above.
                    above != null && -dragDelta.floatValue > above.size / 2f -> {
                        items.add(index - 1, items.removeAt(index))
                        dragDelta.floatValue = dragDelta.floatValue + above.size
                    }
                }
            },
        )
    }
}

/** The laid-out item at lazy [index], or null for rows that are not on screen. */
internal fun LazyListState.lazyItemInfo(index: Int): LazyListItemInfo? =
    layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
