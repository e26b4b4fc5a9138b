/*
 * Holds six captured values and, as a two-argument function taking a nullable Composer and an Int,
 * forwards them with those arguments to tripSheetsLambda18.
 */
package app.belvoto.ui.trips

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.belvoto.data.TripRepository
import kotlinx.coroutines.CoroutineScope

// Composable content that forwards its captured values to the composable body.
class TripSheetsLambda18(
    private val scope: CoroutineScope,
    private val repository: TripRepository,
    private val tripId: String,
    private val onDone: () -> Unit,
    private val first: MutableState<String>,
    private val second: MutableState<String?>
) : Function2<Composer?, Int, Unit> {
    /**
     * Takes no ColumnScope receiver, and onDone is only passed on, not called here.
     */
    override fun invoke(`$composer`: Composer?, `$changed`: Int) {
        tripSheetsLambda18(scope, repository, tripId, onDone, first, second, `$composer`, `$changed`)
    }
}
