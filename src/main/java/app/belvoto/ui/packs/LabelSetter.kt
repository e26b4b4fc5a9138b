/*
 * Callback that writes edited text into this entry's label.
 */
package app.belvoto.ui.packs

internal class LabelSetter(
    private val entry: EditItem,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        entry.label = value
    }
}
