/*
 * Function object for one timeline item. It holds a leg, its state, flags, colors, four callbacks
 * and the item's index within count items, and calls legTimelineItem with them.
 */
package app.belvoto.ui.trips

import androidx.compose.runtime.Composer
import app.belvoto.data.local.LegEntity

internal class LegTimelineItemLambda(
    private val leg: LegEntity,
    private val state: LegState,
    private val flagA: Boolean,
    private val flagB: Boolean,
    private val flagC: Boolean,
    private val colorA: Long,
    private val colorB: Long,
    private val onA: () -> Unit,
    private val onB: () -> Unit,
    private val onC: () -> Unit,
    private val onD: () -> Unit,
    private val index: Int,
    private val count: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The composer and Int it receives are appended after the captured values.
     */
    override fun invoke(p1: Composer, p2: Int) =
        legTimelineItem(
            leg, state, flagA, flagB, flagC, colorA, colorB, onA, onB, onC, onD, index, count, p1, p2
        )
}
