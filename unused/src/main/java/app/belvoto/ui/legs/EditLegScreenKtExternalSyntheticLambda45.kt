/*
 * Holds a coroutine scope, the editing flag, the repository, the leg and trip ids, a completion
 * callback and twenty-two form states, and acts as a function of a RowScope, a Composer and an
 * Int. Invoking it forwards these values to EditLegScreenKt.EditLegScreen$lambda$16$lambda$15 and
 * returns that result.
 */
package app.belvoto.ui.legs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.belvoto.data.TripRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Unlike the holder above, it keeps no mode or onBack callback, and scope comes ahead of editing.
 */
class EditLegScreenKtExternalSyntheticLambda45(
    @JvmField val scope: CoroutineScope,
    @JvmField val editing: Boolean,
    @JvmField val repository: TripRepository,
    @JvmField val legId: String?,
    @JvmField val tripId: String,
    @JvmField val onDone: () -> Unit,
    @JvmField val state1: MutableState<*>,
    @JvmField val state2: MutableState<*>,
    @JvmField val state3: MutableState<*>,
    @JvmField val state4: MutableState<*>,
    @JvmField val state5: MutableState<*>,
    @JvmField val state6: MutableState<*>,
    @JvmField val state7: MutableState<*>,
    @JvmField val state8: MutableState<*>,
    @JvmField val state9: MutableState<*>,
    @JvmField val state10: MutableState<*>,
    @JvmField val state11: MutableState<*>,
    @JvmField val state12: MutableState<*>,
    @JvmField val state13: MutableState<*>,
    @JvmField val state14: MutableState<*>,
    @JvmField val state15: MutableState<*>,
    @JvmField val state16: MutableState<*>,
    @JvmField val state17: MutableState<*>,
    @JvmField val state18: MutableState<*>,
    @JvmField val state19: MutableState<*>,
    @JvmField val state20: MutableState<*>,
    @JvmField val state21: MutableState<*>,
    @JvmField val state22: MutableState<*>
) : (RowScope, Composer, Int) -> Any? {

    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int): Any? {
        // rowScope is the first parameter of invoke but is passed after state22, just ahead of
        // composer and changed, so the target takes it in that slot.
        return EditLegScreenKt.`EditLegScreen$lambda$16$lambda$15`(scope, editing, repository, legId, tripId, onDone, state1, state2, state3, state4, state5, state6, state7, state8, state9, state10, state11, state12, state13, state14, state15, state16, state17, state18, state19, state20, state21, state22, rowScope, composer, changed)
    }
}
