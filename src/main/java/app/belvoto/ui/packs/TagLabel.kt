/*
 * Builds the label for an entry's tag button.
 */
package app.belvoto.ui.packs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * A null or blank group falls back to a fixed placeholder text. The label shows on a single line.
 */
internal fun tagLabel(
    entry: EditItem,
): @Composable RowScope.() -> Unit = {
    val group = entry.group.takeIf { !it.isNullOrBlank() } ?: "\uFF0B Tag"
    Text(group, maxLines = 1)
}
