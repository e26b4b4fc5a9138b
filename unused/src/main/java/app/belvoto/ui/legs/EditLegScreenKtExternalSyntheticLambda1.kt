/*
 * Packs a coroutine scope, twenty-two form states, the editing flag, the repository, the leg and
 * trip ids and a completion callback into a no-argument function object. Calling it hands every
 * held value, unchanged and in a fixed order, to EditLegScreenKt.EditLegScreen$lambda$7$lambda$6
 * and returns that call's result.
 */
package app.belvoto.ui.legs

import androidx.compose.runtime.MutableState
import app.belvoto.data.TripRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Fields are public JvmField vals, so the held references never change while the states' contents
 * still may.
 */
class EditLegScreenKtExternalSyntheticLambda1(
    @JvmField val scope: CoroutineScope,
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
    @JvmField val state22: MutableState<*>,
    @JvmField val editing: Boolean,
    @JvmField val repository: TripRepository,
    @JvmField val legId: String?,
    @JvmField val tripId: String,
    @JvmField val onDone: () -> Unit
) : () -> Any? {

    override fun invoke(): Any? {
        // Arguments are positional and every state has the type MutableState<*>, so swapping two
        // of them here would compile but hand the wrong state over.
        return EditLegScreenKt.`EditLegScreen$lambda$7$lambda$6`(scope, state1, state2, state3, state4, state5, state6, state7, state8, state9, state10, state11, state12, state13, state14, state15, state16, state17, state18, state19, state20, state21, state22, editing, repository, legId, tripId, onDone)
    }
}
