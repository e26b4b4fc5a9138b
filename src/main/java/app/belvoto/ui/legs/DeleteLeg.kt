package app.belvoto.ui.legs

import app.belvoto.data.TripRepository

internal suspend fun deleteLeg(repository: TripRepository, legId: String?, tripId: String, onDone: () -> Unit) {
        // A null legId throws here, and onDone never runs.
        repository.deleteLeg(legId!!, tripId)
        // Runs once deleteLeg returns; its result is not checked.
        onDone()
    }
