/*
 * Creates a trip share and stores its token or the error.
 */
package app.belvoto.ui.trips

import androidx.compose.runtime.MutableState
import app.belvoto.data.TripRepository
import app.belvoto.util.ApiResult

internal suspend fun createShare(
    repository: TripRepository,
    tripId: String,
    token: MutableState<String?>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    // Example: "x/api/share/abc" yields "abc"; if the marker is missing, substringAfter returns
    // the whole string.
    when (val result = repository.createShare(tripId)) {
        // Keep only the token that follows the share path.
        is ApiResult.Success -> token.value = result.data.substringAfter("/api/share/")
        is ApiResult.Error -> error.value = result.message
    }
    busy.value = false
}
