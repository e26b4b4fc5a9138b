/*
 * Click action that passes the captured leg's id to the open-ticket callback.
 */
package app.belvoto.ui.trips

import app.belvoto.data.local.LegEntity

internal class OpenTicketClick(
    private val onOpenTicket: (String) -> Unit,
    private val leg: LegEntity,
) : Function0<Unit> {
    override fun invoke() =
        onOpenTicket(leg.id)
}
