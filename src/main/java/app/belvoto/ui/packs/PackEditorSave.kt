/*
 * Sends the edited pack to the repository, then reports the outcome through the caller's states.
 */
package app.belvoto.ui.packs

import androidx.compose.runtime.MutableState

import app.belvoto.data.PackRepository
import app.belvoto.data.dto.PackItemLabel
import app.belvoto.util.ApiResult

internal suspend fun savePack(
    editing: Boolean,
    repo: PackRepository,
    packId: String?,
    payload: List<PackItemLabel>,
    onDone: () -> Unit,
    name: MutableState<String>,
    saving: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    // The name is trimmed in both branches. When editing, packId must be non-null, or the !!
    // throws.
    val result = if (!editing) {
        repo.createPack(name.value.trim(), payload)
    } else {
        repo.updatePack(packId!!, name.value.trim(), payload)
    }
    // saving is cleared before the result is checked, so it resets on both success and error.
    saving.value = false
    when (result) {
        is ApiResult.Success -> onDone()
        is ApiResult.Error -> error.value = result.message
    }
}
