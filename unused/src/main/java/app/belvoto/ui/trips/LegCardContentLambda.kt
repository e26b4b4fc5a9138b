/*
 * Composable content block for a leg card. It holds the leg, its display flags, tints, mode and
 * click callbacks. When it is invoked inside a column, it forwards all of them to legCardContent.
 */
package app.belvoto.ui.trips

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import app.belvoto.data.local.LegEntity
import app.belvoto.ui.theme.LegMode

internal class LegCardContentLambda(
    private val leg: LegEntity,
    private val showDelay: Boolean,
    private val state: LegState,
    private val tint1: Long,
    private val tint2: Long,
    private val isFirst: Boolean,
    private val isLast: Boolean,
    private val onEdit: () -> Unit,
    private val mode: LegMode,
    private val compact: Boolean,
    private val onOpenTicket: () -> Unit,
    private val onDelay: () -> Unit,
    private val context: Context,
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * The captured values go first, followed by the column scope, composer and Int it receives, in
     * the order legCardContent takes them.
     */
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) =
        legCardContent(
            leg, showDelay, state, tint1, tint2, isFirst, isLast, onEdit, mode, compact,
            onOpenTicket, onDelay, context, p1, p2, p3
        )
}
