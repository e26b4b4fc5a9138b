package app.belvoto.ui.packs

import app.belvoto.data.TripRepository
import app.belvoto.data.local.PackingEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TogglePackingItemAction(
    private val scope: CoroutineScope,
    private val repository: TripRepository,
    private val item: PackingEntity,
) : Function0<Unit> {
    /**
     * Returns at once; if scope is already cancelled, the toggle never runs.
     */
    override operator fun invoke() {
        scope.launch { togglePackingItemCommand(repository, item) }
    }
}
