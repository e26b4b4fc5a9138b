/*
 * Suspends while the repository deletes one packing item; DeletePackingItemAction launches it in a
 * coroutine.
 */
package app.belvoto.ui.packs

import app.belvoto.data.TripRepository
import app.belvoto.data.local.PackingEntity

internal suspend fun deletePackingItemCommand(
    repository: TripRepository,
    item: PackingEntity,
) {
    repository.deletePackingItem(item)
}
