/*
 * Renames a trip, sending the name with surrounding whitespace trimmed together with the current
 * seed value.
 */
package app.belvoto.ui.trips

import androidx.compose.runtime.MutableState
import app.belvoto.data.TripRepository

internal suspend fun renameTrip(
    repository: TripRepository,
    tripId: String,
    name: MutableState<String>,
    seed: MutableState<Int>
) {
    repository.renameTrip(tripId, name.value.trim(), seed.value)
}
