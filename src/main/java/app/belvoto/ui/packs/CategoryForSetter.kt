/*
 * Runnable callback that marks this entry as the one to pick a category for.
 */
package app.belvoto.ui.packs

import androidx.compose.runtime.MutableState

internal class CategoryForSetter(
    private val entry: EditItem,
    private val categoryFor: MutableState<EditItem?>,
) : Function0<Unit> {
    override fun invoke() {
        categoryFor.value = entry
    }
}
