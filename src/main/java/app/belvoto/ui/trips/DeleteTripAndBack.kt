package app.belvoto.ui.trips

import app.belvoto.data.TripRepository

/** Deletes the trip and navigates back once the delete has completed. */
internal suspend fun deleteTripAndBack(
    repository: TripRepository,
    tripId: String,
    onBack: () -> Unit,
) {
    repository.deleteTrip(tripId)
    // Runs only after deleteTrip returns; if it throws, onBack is skipped.
    onBack()
}
