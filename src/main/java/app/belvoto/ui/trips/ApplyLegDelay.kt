package app.belvoto.ui.trips

import app.belvoto.data.TripRepository
import app.belvoto.data.local.LegEntity

/** Applies a delay of [mins] minutes to [leg] of the trip [tripId]. */
internal suspend fun applyLegDelay(
    repository: TripRepository,
    leg: LegEntity,
    tripId: String,
    mins: Int,
) {
    // Only the leg's id is sent; mins is not range-checked here.
    repository.applyDelay(leg.id, tripId, mins)
}
