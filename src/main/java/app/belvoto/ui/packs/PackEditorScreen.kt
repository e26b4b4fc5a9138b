/*
 * Renders a screen that either creates a new pack or edits an existing one, depending on whether
 * packId is null. For an existing pack, a LaunchedEffect copies the pack's name and entries into
 * local state, and the list appears only once that load has finished or failed. The user edits the
 * name and adds, relabels, groups and drag-reorders items held in a snapshot list. Save trims
 * these into PackItemLabel values and passes them to savePack in a coroutine, and delete goes
 * through a confirmation dialog. CategoryDialog opens for whichever item groupTarget holds and
 * writes the chosen group back to that item.
 */
package app.belvoto.ui.packs

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Label
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import app.belvoto.data.ServiceLocator
import app.belvoto.data.dto.PackItemLabel
import app.belvoto.ui.common.ErrorBanner
import app.belvoto.ui.common.LoadingBox
import app.belvoto.ui.theme.muted

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import java.util.UUID

import kotlin.math.abs

/**
 * editing is fixed by packId: a null id means a new pack, so the loader does nothing and the
 * delete option is never offered.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PackEditorScreen(packId: String?, onDone: () -> Unit, onBack: () -> Unit) {
    val packRepository = ServiceLocator.packRepository
    val scope = rememberCoroutineScope()
    val editing = packId != null

    // The name, saving and error values are kept as State holders as well as delegated vars, so
    // the same state can be passed to savePack and deletePackThenDone outside composition.
    val nameState = remember { mutableStateOf("") }
    var name by nameState
    // A snapshot list, so adding, removing or moving an item recomposes the LazyColumn; each
    // EditItem's id is its stable key.
    val items = remember { mutableStateListOf<EditItem>() }
    var newLabel by remember { mutableStateOf("") }
    // A new pack has nothing to load, so it starts as loaded; an existing pack starts unloaded and
    // shows LoadingBox until the effect below finishes.
    var loaded by remember { mutableStateOf(!editing) }
    val savingState = remember { mutableStateOf(false) }
    var saving by savingState
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    var showDelete by remember { mutableStateOf(false) }
    val groupTargetState = remember { mutableStateOf<EditItem?>(null) }
    var groupTarget by groupTargetState

    // Keyed on packId, so the load runs again only if the screen is given a different pack.
    LaunchedEffect(packId) {
        if (!editing) return@LaunchedEffect
        try {
            // packId is non-null here because editing was checked just above; a missing pack
            // leaves the name empty but still loads its entries.
            val (pack, entries) = packRepository.loadPack(packId!!)
            name = pack?.name ?: ""
            // Clearing first means a repeated load replaces the items instead of appending to
            // them.
            items.clear()
            items.addAll(entries.map { EditItem(it.id, it.label, it.group) })
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that leaving the screen stops the coroutine instead of
            // showing an error banner.
            throw e
        } catch (e: Exception) {
            // A failed read shows its message; loading still ends.
            error = e.message ?: e::class.java.simpleName
        }
        loaded = true
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (editing) "Edit pack" else "New pack", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    TextButton(
                        enabled = !saving && name.isNotBlank(),
                        onClick = {
                            saving = true; error = null
                            val payload = items.map { PackItemLabel(it.label.trim(), it.group?.trim()?.ifBlank { null }) }
                                .filter { i -> i.label.isNotEmpty() }
                            scope.launch {
                                // saving keeps the Save button disabled while the request is in
                                // flight; savePack resets it and shows a failure's message.
                                savePack(editing, packRepository, packId, payload, onDone, nameState, savingState, errorState)
                            }
                        },
                    ) { Text("Save", fontWeight = FontWeight.Bold) }
                },
            )
        },
    ) { padding ->
        if (!loaded) {
            LoadingBox(Modifier.padding(padding)); return@Scaffold
        }
        // The list and drag state are remembered only after loading, and one draggingId and offset
        // are shared by all rows, so only one row is dragged at a time.
        val listState = rememberLazyListState()
        var draggingId by remember { mutableStateOf<String?>(null) }
        var dragOffset by remember { mutableFloatStateOf(0f) }

        LazyColumn(
            state = listState,
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The header takes lazy index 0, so item i of items sits at lazy index i + 1.
            item(key = "header") {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    ErrorBanner(error)
                    OutlinedTextField(
                        value = name, onValueChange = { name = it }, singleLine = true,
                        label = { Text("Pack name") }, modifier = Modifier.fillMaxWidth(),
                    )
                    Text(
                        "Items — long-press the handle to drag & reorder. Tap the tag to group them.",
                        color = muted, style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // Keying rows by id lets each row keep its field state and animate to its new slot
            // when the list is reordered.
            itemsIndexed(items, key = { _, it -> it.id }) { index, item ->
                val isDragging = draggingId == item.id
                // While dragging, the row follows dragOffset through a medium-stiffness spring;
                // other rows target 0.
                val visualOffsetY by animateFloatAsState(
                    targetValue = if (isDragging) dragOffset else 0f,
                    animationSpec = spring(stiffness = Spring.StiffnessMedium),
                    label = "pack_editor_drag_offset",
                )

                // animateItem slides rows to new positions with a bouncy spring when an item
                // moves; the null fade specs turn off fading.
                Row(
                    modifier = Modifier
                        .animateItem(
                            fadeInSpec = null,
                            placementSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow),
                            fadeOutSpec = null,
                        )
                        .zIndex(if (isDragging) 1f else 0f)
                        .graphicsLayer { translationY = if (isDragging) visualOffsetY else 0f },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        Icons.Default.DragHandle,
                        contentDescription = "Long-press and drag to reorder",
                        tint = if (isDragging) MaterialTheme.colorScheme.primary else muted,
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .pointerInput(item.id) {
                                detectDragGesturesAfterLongPress(
                                    onDragStart = {
                                        draggingId = item.id
                                        dragOffset = 0f
                                    },
                                    onDrag = { change, drag ->
                                        change.consume()
                                        dragOffset += drag.y
                                        val from = items.indexOfFirst { it.id == item.id }
                                        if (from < 0) return@detectDragGesturesAfterLongPress
                                        // Lazy indices are shifted by one because of the header item.
                                        val current = listState.lazyItemInfo(from + 1) ?: return@detectDragGesturesAfterLongPress
                                        val to = if (dragOffset > 0) from + 1 else from - 1
                                        val neighbour = listState.lazyItemInfo(to + 1)
                                        if (to in items.indices && neighbour != null && abs(dragOffset) > neighbour.size / 2f) {
                                            // Example: rows whose tops are at 100 and 170 px, and
                                            // the neighbour is 60 px tall: a drag of 35 > 30 moves
                                            // the item down, and the offset becomes 35 - 70 = -35.
                                            // The row is still drawn at 170 - 35 = 135, just as
                                            // before the swap, so it stays under the finger.
                                            items.add(to, items.removeAt(from))
                                            dragOffset -= (neighbour.offset - current.offset).toFloat()
                                        }
                                    },
                                    onDragEnd = {
                                        draggingId = null
                                        dragOffset = 0f
                                    },
                                    onDragCancel = { draggingId = null; dragOffset = 0f },
                                )
                            },
                    )
                    // The label field's changes go through LabelSetter for this item.
                    OutlinedTextField(
                        value = item.label, onValueChange = LabelSetter(item), singleLine = true,
                        modifier = Modifier.weight(1f), label = { Text("Item ${index + 1}") },
                    )
                    // The tag button gets this item together with the shared groupTarget state,
                    // which the dialog block at the end reads.
                    IconButton(onClick = CategoryForSetter(item, groupTargetState)) {
                        Icon(
                            Icons.AutoMirrored.Filled.Label,
                            contentDescription = if (item.group != null) "Category: ${item.group}" else "Set category",
                            tint = if (item.group != null) MaterialTheme.colorScheme.primary else muted,
                        )
                    }
                }
            }
            // Both the keyboard Done action and the add button ignore blank input, add the trimmed
            // text as an ungrouped item with a fresh random id, and then clear the field.
            item(key = "add") {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = newLabel, onValueChange = { newLabel = it }, singleLine = true,
                        placeholder = { Text("Add an item…") }, modifier = Modifier.weight(1f),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = {
                            if (newLabel.isNotBlank()) { items.add(EditItem(UUID.randomUUID().toString(), newLabel.trim(), null)); newLabel = "" }
                        }),
                    )
                    IconButton(onClick = {
                        if (newLabel.isNotBlank()) { items.add(EditItem(UUID.randomUUID().toString(), newLabel.trim(), null)); newLabel = "" }
                    }) { Icon(Icons.Default.Add, contentDescription = "Add item") }
                }
            }
            // Delete is offered only for a pack that already exists.
            if (editing) {
                item(key = "delete") {
                    OutlinedButton(
                        onClick = { showDelete = true },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                    ) { Text("Delete this pack") }
                }
            }
        }
    }

    // Offers every distinct non-blank trimmed group already used in the list, in order of first
    // use; picking or cancelling clears groupTarget, which closes the dialog.
    groupTarget?.let { target ->
        val groups = items.mapNotNull { it.group?.trim()?.ifBlank { null } }.distinct()
        CategoryDialog(groups, target.group, { picked ->
            target.group = picked
            groupTarget = null
        }, { groupTarget = null })
    }

    // Confirming closes the dialog before the coroutine starts; deletePackThenDone gets the error
    // state so a failure can be shown on this screen.
    if (showDelete && editing) {
        AlertDialog(
            onDismissRequest = { showDelete = false },
            title = { Text("Delete pack?") },
            text = { Text("This can't be undone.") },
            confirmButton = {
                TextButton(onClick = {
                    showDelete = false
                    scope.launch { deletePackThenDone(packRepository, packId, onDone, errorState) }
                }) { Text("Delete", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton(onClick = { showDelete = false }) { Text("Cancel") } },
        )
    }
}

/**
 * Shows a "No group" choice, one button per existing group and a field for a new name, and marks
 * the item's current choice with a bullet. Choosing a listed option calls onSelect with it,
 * including null for no group. Apply sends the trimmed new name and is enabled only when that name
 * is not blank. The typed name is remembered inside the dialog, so it starts empty each time the
 * dialog opens.
 */
@Composable
private fun CategoryDialog(groups: List<String>, currentGroup: String?, onSelect: (String?) -> Unit, onDismiss: () -> Unit) {
    var customGroup by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss, title = { Text("Item category") },
        confirmButton = { Button(onClick = { onSelect(customGroup.trim()) }, enabled = customGroup.isNotBlank()) { Text("Apply") } },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                TextButton(onClick = { onSelect(null) }) { Text(if (currentGroup == null) "• No group" else "No group") }
                groups.forEach { g -> TextButton(onClick = { onSelect(g) }) { Text(if (g == currentGroup) "• $g" else g) } }
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(value = customGroup, onValueChange = { customGroup = it }, singleLine = true, label = { Text("New category") }, modifier = Modifier.fillMaxWidth())
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
