/*
 * Adds a user to a trip by username and reports the outcome through the caller's state holders.
 */
package app.belvoto.ui.trips

import androidx.compose.runtime.MutableState
import app.belvoto.data.TripRepository
import app.belvoto.util.ApiResult

internal suspend fun addMemberToTrip(
    repository: TripRepository,
    tripId: String,
    username: String,
    name: MutableState<String>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    when (val result = repository.addMember(tripId, username)) {
        is ApiResult.Success -> name.value = ""
        is ApiResult.Error -> error.value = result.message
    }
    // Reached after either branch, so busy clears on success and failure alike.
    busy.value = false
}
