/*
 * Wraps screen content as a function of padding, composer and an int flag, so it fits where a
 * Function3 is expected. The constructor captures the screen's values and state holders, and each
 * call forwards them unchanged to packingScreenLambda, followed by its own three arguments.
 */
package app.belvoto.ui.packs

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.belvoto.data.TripRepository
import app.belvoto.data.local.PackEntity
import kotlinx.coroutines.CoroutineScope

class PackingScreenLambda4(
    @JvmField
    val `$packSheet`: Int,
    @JvmField
    val `$$changed`: Int,
    @JvmField
    val `$scope`: CoroutineScope,
    @JvmField
    val `$repository`: TripRepository,
    @JvmField
    val `$tripId`: String,
    @JvmField
    val `$showAddPack`: MutableState<Boolean>,
    @JvmField
    val `$showNewItem`: State<Boolean>,
    @JvmField
    val `$packs`: SnapshotStateMap<String, SnapshotStateList<PackEntity>>,
) : Function3<PaddingValues, Composer, Int, Unit> {
    /**
     * Holds no state between calls; the same captured references go out each time, so later
     * changes inside the state holders show through.
     */
    override operator fun invoke(
        paddingValues: PaddingValues,
        composer: Composer,
        changed: Int,
    ): Unit = packingScreenLambda(`$packSheet`, `$$changed`, `$scope`, `$repository`, `$tripId`, `$showAddPack`, `$showNewItem`, `$packs`, paddingValues, composer, changed)
}
