/*
 * Applies a pack to a trip, passing only the pack's id to the repository.
 */
package app.belvoto.ui.packs

import app.belvoto.data.TripRepository
import app.belvoto.data.local.PackEntity

internal suspend fun applyPackCommand(
    repository: TripRepository,
    tripId: String,
    pack: PackEntity,
) {
    repository.applyPack(tripId, pack.id)
}
