/*
 * Adds a labelled packing item to a trip by suspending on the repository.
 */
package app.belvoto.ui.packs

import app.belvoto.data.TripRepository

internal suspend fun addPackingItemCommand(
    repository: TripRepository,
    tripId: String,
    label: String,
) {
    repository.addPackingItem(tripId, label)
}
