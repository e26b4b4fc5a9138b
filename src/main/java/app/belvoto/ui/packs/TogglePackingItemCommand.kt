/*
 * Suspends while the repository toggles one packing item; TogglePackingItemAction launches it in a
 * coroutine.
 */
package app.belvoto.ui.packs

import app.belvoto.data.TripRepository
import app.belvoto.data.local.PackingEntity

internal suspend fun togglePackingItemCommand(
    repository: TripRepository,
    item: PackingEntity,
) {
    repository.togglePackingItem(item)
}
