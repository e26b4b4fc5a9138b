/*
 * Click action that passes the captured leg's id to the edit-leg callback.
 */
package app.belvoto.ui.trips

import app.belvoto.data.local.LegEntity

internal class EditLegClick(
    private val onEditLeg: (String) -> Unit,
    private val leg: LegEntity,
) : Function0<Unit> {
    override fun invoke() =
        onEditLeg(leg.id)
}
