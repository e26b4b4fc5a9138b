/*
 * Draws one row of an editable item list, run by a lazy list once per index. The row holds a drag
 * handle, a label field, a category button and a remove button. Shared drag state (dragId,
 * dragDelta) marks the row being dragged, which is then raised and given a softer background. The
 * handle's gesture handler gets that state along with the snapshot list and list state.
 * categoryFor goes to the category click handler.
 */
package app.belvoto.ui.packs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import app.belvoto.ui.theme.muted
import app.belvoto.ui.theme.surfaceSoft

private class EditItemRow(
    private val items: List<EditItem>,
    private val dragId: MutableState<String?>,
    private val dragDelta: MutableFloatState,
    private val listState: LazyListState,
    private val snapshotItems: SnapshotStateList<EditItem>,
    private val categoryFor: MutableState<EditItem?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items, or this lookup throws, so the list's item count has to
        // match items.size.
        val item = items[index]
        // A row counts as dragged only when its id equals dragId; with dragId "a", only the row
        // whose id is "a" is raised.
        val isDragging = item.id == dragId.value
        // zIndex 1f makes the dragged row draw over its neighbours while it is offset.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier =
                Modifier
                    .zIndex(if (isDragging) 1f else 0f)
                    .graphicsLayer { dragOffsetBlock(isDragging, dragDelta) }
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (isDragging) surfaceSoft else MaterialTheme.colorScheme.surface),
        ) {
            Icon(
                Icons.Default.DragHandle,
                contentDescription = "Drag to reorder",
                tint = muted,
                modifier =
                    Modifier
                        .padding(end = 4.dp)
                        .pointerInput(item.id) {
                            // Keying pointerInput on item.id restarts the gesture when this slot
                            // shows a different item.
                            dragGesture(item, dragId, dragDelta, snapshotItems, listState)
                        },
            )
            // remember(item) builds a new change callback only when the item changes.
            OutlinedTextField(
                value = item.label,
                onValueChange = remember(item) { labelChange(item) },
                singleLine = true,
                modifier = Modifier.weight(1f),
            )
            TextButton(
                onClick = remember(item) { itemCategoryClick(item, categoryFor) },
                content = { editItemButtonContent(item) },
            )
            // This callback is keyed on index, so it always removes from snapshotItems at this
            // row's current position.
            IconButton(
                onClick = remember(index) { removeItem(snapshotItems, index) },
                content = { editItemRemoveIcon() },
            )
        }
    }
}
