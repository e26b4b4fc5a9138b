/*
 * Composable body that carries the editor screen's captured states, repository, coroutine scope
 * and callbacks as fields. When called with a Composer and a changed mask, it passes all of them
 * straight to packEditorScreenContent, and it holds no logic of its own.
 */
package app.belvoto.ui.packs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import app.belvoto.data.PackRepository

import kotlinx.coroutines.CoroutineScope

internal class PackEditorScreenLambda27(
    val editing: Boolean,
    val onBack: () -> Unit,
    val scope: CoroutineScope,
    val repository: PackRepository,
    val packId: String?,
    val onDone: () -> Unit,
    val name: MutableState<String>,
    val saving: MutableState<Boolean>,
    val items: SnapshotStateList<EditItem>,
    val error: MutableState<String>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = packEditorScreenContent(
        editing = editing, onBack = onBack, scope = scope,
        repository = repository, packId = packId, onDone = onDone,
        name = name, saving = saving, items = items, error = error,
        composer = composer, changed = changed,
    )
}
