package app.belvoto.ui.legs

import androidx.compose.runtime.MutableState
import app.belvoto.data.TripRepository
import app.belvoto.util.ApiResult

internal suspend fun deleteLeg(repository: TripRepository, legId: String?, tripId: String, onDone: () -> Unit, error: MutableState<String?>) {
        // A null legId throws here, and onDone never runs.
        val result = repository.deleteLeg(legId!!, tripId)
        // onDone runs only once the leg is deleted; a failure shows its message on the form.
        when (result) {
            is ApiResult.Success -> onDone()
            is ApiResult.Error -> error.value = result.message
        }
    }
