/*
 * Removes a trip's share, nulling the token on success or storing the error, and clears busy
 * either way.
 */
package app.belvoto.ui.trips

import androidx.compose.runtime.MutableState
import app.belvoto.data.TripRepository
import app.belvoto.util.ApiResult

internal suspend fun deleteShare(
    repository: TripRepository,
    tripId: String,
    token: MutableState<String?>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    // Deletes by trip id; the held token is not sent.
    when (val result = repository.deleteShare(tripId)) {
        is ApiResult.Success -> token.value = null
        is ApiResult.Error -> error.value = result.message
    }
    busy.value = false
}
