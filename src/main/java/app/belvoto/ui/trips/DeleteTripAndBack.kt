package app.belvoto.ui.trips

import androidx.compose.runtime.MutableState
import app.belvoto.data.TripRepository
import app.belvoto.util.ApiResult

/** Deletes the trip and navigates back once the delete has succeeded. */
internal suspend fun deleteTripAndBack(
    repository: TripRepository,
    tripId: String,
    onBack: () -> Unit,
    error: MutableState<String?>,
) {
    val result = repository.deleteTrip(tripId)
    // Runs only after deleteTrip succeeds; a failure shows its message on the timeline instead.
    if (result is ApiResult.Error) error.value = result.message else onBack()
}
