/*
 * Creates or updates a leg through the repository by the editing flag, clears saving, then reports
 * success or the error message.
 */
package app.belvoto.ui.legs

import androidx.compose.runtime.MutableState
import app.belvoto.data.TripRepository
import app.belvoto.data.dto.LegRequest
import app.belvoto.util.ApiResult

internal suspend fun saveLeg(editing: Boolean, repository: TripRepository, legId: String?, tripId: String, body: LegRequest, onDone: () -> Unit, saving: MutableState<Boolean>, error: MutableState<String?>) {
        // legId is forced non-null only when editing; creating may pass null.
        val result = if (!editing) repository.createLeg(tripId, body) else repository.updateLeg(legId!!, tripId, body)
        saving.value = false
        when (result) {
            is ApiResult.Success -> onDone()
            is ApiResult.Error -> error.value = result.message
        }
    }
