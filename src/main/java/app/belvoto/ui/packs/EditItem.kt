/*
 * Stores an item's label and group as Compose state, so edits recompose readers.
 */
package app.belvoto.ui.packs

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The id is fixed; only label and group change after construction.
 */
class EditItem(val id: String, label: String, group: String?) {
    var label by mutableStateOf(label)
    var group by mutableStateOf(group)
}
