/*
 * Click action that toggles its leg's delay suppression through the repository.
 */
package app.belvoto.ui.trips

import app.belvoto.data.TripRepository
import app.belvoto.data.local.LegEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ToggleDelaySuppressClick(
    private val scope: CoroutineScope,
    private val repository: TripRepository,
    private val leg: LegEntity,
) : Function0<Unit> {
    override fun invoke() {
        // The call is launched in the scope because the repository call suspends, so invoke
        // returns before it finishes.
        scope.launch { repository.toggleDelaySuppress(leg) }
    }
}
