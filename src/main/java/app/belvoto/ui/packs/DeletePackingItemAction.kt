package app.belvoto.ui.packs

import app.belvoto.data.TripRepository
import app.belvoto.data.local.PackingEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeletePackingItemAction(
    private val scope: CoroutineScope,
    private val repository: TripRepository,
    private val item: PackingEntity,
) : Function0<Unit> {
    /**
     * Callers get no result; any failure is left to scope's exception handling.
     */
    override operator fun invoke() {
        scope.launch { deletePackingItemCommand(repository, item) }
    }
}
