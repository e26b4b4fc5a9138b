/*
 * Scaffold content block for the trip timeline. It captures the list state, the title and subtitle
 * states, the repository, the coroutine scope and the two mutable leg states. It passes them,
 * together with the padding, composer and Int it receives, to timelineScaffoldContent.
 */
package app.belvoto.ui.trips

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.belvoto.data.TripRepository
import kotlinx.coroutines.CoroutineScope

internal class TimelineScaffoldContentLambda(
    private val listState: LazyListState,
    private val state: State<*>,
    private val spacing: Long,
    private val onStart: Function1<*, *>,
    private val onEnd: Function1<*, *>,
    private val scope: CoroutineScope,
    private val repository: TripRepository,
    private val titleState: State<String>,
    private val subtitleState: State<String>,
    private val delayForLegState: MutableState<app.belvoto.data.local.LegEntity?>,
    private val selectedLegState: MutableState<app.belvoto.data.local.LegEntity?>,
) : Function3<PaddingValues, Composer, Int, Unit> {
    /**
     * The two leg states are passed as MutableState rather than State, so timelineScaffoldContent
     * gets write access to them.
     */
    override fun invoke(p1: PaddingValues, p2: Composer, p3: Int) =
        timelineScaffoldContent(
            listState, state, spacing, onStart, onEnd, scope, repository, titleState,
            subtitleState, delayForLegState, selectedLegState, p1, p2, p3
        )
}
