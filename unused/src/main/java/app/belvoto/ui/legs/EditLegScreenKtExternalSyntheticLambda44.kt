/*
 * Holds the editing flag, the leg mode, the back and done callbacks, a coroutine scope, the
 * repository, the leg and trip ids and twenty-two form states, and acts as a function of a
 * Composer and an Int. Invoking it forwards the held values to
 * EditLegScreenKt.EditLegScreen$lambda$17 in constructor order, with the composer and changed
 * value last, and returns that result.
 */
package app.belvoto.ui.legs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.belvoto.data.TripRepository
import app.belvoto.ui.theme.LegMode
import kotlinx.coroutines.CoroutineScope

/**
 * Constructor order matches the forwarded argument order, so a new field has to go into the same
 * slot in both places.
 */
class EditLegScreenKtExternalSyntheticLambda44(
    @JvmField val editing: Boolean,
    @JvmField val mode: LegMode,
    @JvmField val onBack: () -> Unit,
    @JvmField val scope: CoroutineScope,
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
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, changed: Int): Any? {
        // changed and composer pass straight through; this class reads neither of them.
        return EditLegScreenKt.`EditLegScreen$lambda$17`(editing, mode, onBack, scope, repository, legId, tripId, onDone, state1, state2, state3, state4, state5, state6, state7, state8, state9, state10, state11, state12, state13, state14, state15, state16, state17, state18, state19, state20, state21, state22, composer, changed)
    }
}
