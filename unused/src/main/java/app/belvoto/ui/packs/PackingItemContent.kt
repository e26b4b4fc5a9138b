/*
 * Renders one row of a lazy packing list. It takes the item at the given index from the captured
 * list and builds toggle and delete callbacks that launch repository commands on the captured
 * scope.
 */
package app.belvoto.ui.packs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.belvoto.data.TripRepository
import app.belvoto.data.local.PackingEntity
import kotlinx.coroutines.CoroutineScope

class PackingItemContent(
    @JvmField
    val `$items`: List<PackingEntity>,
    @JvmField
    val `$scope`: CoroutineScope,
    @JvmField
    val `$repository`: TripRepository,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // An index outside the captured list throws here.
        val item = `$items`[index]
        // Keyed on scope, repository and item, so recomposing with the same three reuses the same
        // action object.
        val onToggle = remember(`$scope`, `$repository`, item) {
            TogglePackingItemAction(`$scope`, `$repository`, item)
        }
        val onDelete = remember(`$scope`, `$repository`, item) {
            DeletePackingItemAction(`$scope`, `$repository`, item)
        }
        PackingRow(
            item = item,
            onToggle = onToggle,
            onDelete = onDelete,
        )
    }
}
