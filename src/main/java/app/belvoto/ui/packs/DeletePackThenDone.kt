package app.belvoto.ui.packs

import app.belvoto.data.PackRepository

/**
 * A null packId throws before anything is deleted, and onDone runs only after deletePack returns.
 */
suspend fun deletePackThenDone(repository: PackRepository, packId: String?, onDone: () -> Unit) {
    repository.deletePack(packId!!)
    onDone()
}
