/*
 * Adapts sheet content to a three-argument function: the class holds nine captured values and,
 * when invoked with a ColumnScope receiver, a nullable Composer and an Int, passes all twelve to
 * tripSheetsLambda16 in one call.
 */
package app.belvoto.ui.trips

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.belvoto.data.TripRepository
import kotlinx.coroutines.CoroutineScope

// Sheet content that forwards its captured values to the composable body.
class TripSheetsLambda16(
    private val enabled: Boolean,
    private val first: MutableState<Int?>,
    private val second: State<Boolean>,
    private val name: String,
    private val scope: CoroutineScope,
    private val repository: TripRepository,
    private val tripId: String,
    private val third: MutableState<Boolean>,
    private val fourth: MutableState<String?>
) : Function3<ColumnScope, Composer?, Int, Unit> {
    /**
     * Captured fields go first in declaration order, then the invocation arguments, so
     * tripSheetsLambda16's parameters must follow the same order.
     */
    override fun invoke(`$this$ModalBottomSheet`: ColumnScope, `$composer`: Composer?, `$changed`: Int) {
        tripSheetsLambda16(enabled, first, second, name, scope, repository, tripId, third, fourth, `$this$ModalBottomSheet`, `$composer`, `$changed`)
    }
}
