package app.belvoto.ui.packs

import androidx.compose.runtime.MutableState

import app.belvoto.data.PackRepository
import app.belvoto.util.ApiResult

/**
 * A null packId throws before anything is deleted, and onDone runs only after deletePack succeeds;
 * a failure shows its message instead.
 */
suspend fun deletePackThenDone(repository: PackRepository, packId: String?, onDone: () -> Unit, error: MutableState<String?>) {
    when (val result = repository.deletePack(packId!!)) {
        is ApiResult.Success -> onDone()
        is ApiResult.Error -> error.value = result.message
    }
}
