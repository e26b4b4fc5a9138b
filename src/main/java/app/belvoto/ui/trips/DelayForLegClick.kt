/*
 * Click action that writes its captured leg into the shared delay-for-leg state, replacing any
 * earlier value.
 */
package app.belvoto.ui.trips

import androidx.compose.runtime.MutableState
import app.belvoto.data.local.LegEntity

internal class DelayForLegClick(
    private val leg: LegEntity,
    private val delayForLegState: MutableState<LegEntity?>,
) : Function0<Unit> {
    override fun invoke() {
        delayForLegState.value = leg
    }
}
