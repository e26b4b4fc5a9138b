/*
 * Shows one trip's packing list as a Compose screen, with a progress summary, a field for adding
 * lines, collapsible groups and a bottom sheet for copying a Pack's items in. Items and packs come
 * from repository flows collected as state, so the screen redraws whenever they emit. A one-time
 * effect asks both repositories to refresh. User actions never change the lists directly: they run
 * command functions or action objects in the screen's coroutine scope, and the new lists then
 * arrive through the flows. Which groups are collapsed is local UI state keyed by the trimmed
 * group name, and it does not survive leaving the screen.
 */
package app.belvoto.ui.packs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import app.belvoto.data.ServiceLocator
import app.belvoto.data.local.PackingEntity
import app.belvoto.ui.common.EmptyState
import app.belvoto.ui.theme.muted
import app.belvoto.ui.theme.okGreen
import app.belvoto.ui.theme.surfaceSoft

import kotlinx.coroutines.launch

/**
 * The trip packing list: add a line, check items off, collapse items by
 * their group, and copy a Pack's items into the list from a picker.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PackingScreen(tripId: String, onBack: () -> Unit) {
    val tripRepo = ServiceLocator.tripRepository
    val packRepo = ServiceLocator.packRepository
    val scope = rememberCoroutineScope()
    // Starts as an empty list until the flow first emits, so the empty state can show briefly
    // before the real items arrive.
    val items by tripRepo.observePacking(tripId).collectAsState(initial = emptyList())
    val packs by packRepo.observePacks().collectAsState(initial = emptyList())
    // Controls whether the pack picker bottom sheet below is shown; the sheet's dismiss and each
    // pack row set it back to false.
    var showPicker by remember { mutableStateOf(false) }

    // Text of the line to add.
    var query by remember { mutableStateOf("") }

    // Keys of groups the user has collapsed. Empty = all open.
    val collapsed = remember { mutableStateMapOf<String, Boolean>() }

    // Keyed on Unit, so it runs once when the screen enters composition and is not rerun on
    // recomposition or when tripId changes while the screen stays composed.
    LaunchedEffect(Unit) {
        tripRepo.refreshPacking(tripId)
        packRepo.refreshPacks() // so the picker has something to show
    }

    // Both counts are recomputed on every recomposition from the current list; for example, 3
    // checked out of 5 items gives "3 of 5 packed".
    val checked = items.count { it.checked }
    val total = items.size

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Packing", fontWeight = FontWeight.SemiBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, "Back") }
                },
                actions = {
                    TextButton(onClick = { showPicker = true }) { Text("Add a Pack") }
                },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // Progress: shown once the list has items.
            if (total > 0) {
                Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                    // This is only reached when total is above 0; on an empty list checked ==
                    // total would be true, and the screen would show "All packed" with nothing in
                    // it.
                    val allDone = checked == total
                    Text(
                        if (allDone) "All packed! 🎉" else "$checked of $total packed",
                        color = if (allDone) okGreen
                                else MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(Modifier.height(6.dp))
                    // The float division matters, because 3 / 5 as Int is 0 while 3 / 5f is 0.6.
                    // The progress is passed as a lambda, so it is read when the bar draws.
                    LinearProgressIndicator(
                        progress = { if (total == 0) 0f else checked / total.toFloat() },
                        modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(4.dp)),
                        color = okGreen,
                    )
                }
            }

            // Add a line: blank input is ignored.
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.weight(1f),
                    label = { Text("Search or add an item") },
                    singleLine = true,
                )
                // Input is trimmed before it is checked and sent, so "  socks " is added as
                // "socks" and "   " does nothing.
                IconButton(onClick = {
                    val v = query.trim()
                    if (v.isNotEmpty()) {
                        // The coroutine lives in the composition's scope and is cancelled if the
                        // screen leaves composition. The field is cleared at once, without waiting
                        // for the add to finish.
                        scope.launch { addPackingItemCommand(tripRepo, tripId, v) }
                        query = ""
                    }
                }) { Icon(Icons.Filled.Add, "Add") }
            }

            // Also covers the moment before the first emission, because items starts empty.
            if (total == 0) {
                EmptyState(
                    icon = "🧴", title = "Nothing to pack yet",
                    body = "Add items above, or pull in one of your Packs with “Add a Pack”.",
                )
            } else {
                // Group by trimmed group name; groups and items keep the
                // order in which they first appear in the list.
                val groups = remember(items) {
                    // groupBy keeps keys in the order they first appear. Null, blank and padded
                    // names fold together, so " Toiletries" and "Toiletries" share a key and null
                    // groups fall under "". remember(items) regroups only when the list changes.
                    items.groupBy { it.group?.trim().orEmpty() }.entries.toList()
                }
                // True if any key is non-empty; when every item is ungrouped, the rows are listed
                // without any header.
                val multiGroup = groups.any { it.key.isNotEmpty() }
                LazyColumn(
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // For each group, emits an optional header item and then that group's rows, in
                    // the order computed above.
                    for ((key, groupItems) in groups) {
                        // Headers only when at least one item has a group.
                        if (multiGroup) {
                            // Every key in a LazyColumn must be unique; the h_ prefix keeps header
                            // keys apart from the item ids used as row keys.
                            item(key = "h_$key") {
                                // The empty key is titled "Everything else". The toggle treats a
                                // missing map entry as false, so the first tap collapses the
                                // group.
                                GroupHeader(
                                    title = key.ifEmpty { "Everything else" },
                                    done = groupItems.count { it.checked },
                                    total = groupItems.size,
                                    collapsed = collapsed[key] == true,
                                    onToggle = { collapsed[key] = !(collapsed[key] ?: false) },
                                )
                            }
                        }
                        // A collapsed group keeps its header but emits no rows; a missing entry
                        // means expanded.
                        if (collapsed[key] != true) {
                            // Keying rows by id keeps each row's state tied to its item when the
                            // list reorders; ids therefore need to be unique across all groups.
                            items(groupItems, key = { it.id }) { item ->
                                PackingRow(
                                    entity = item,
                                    onToggle = TogglePackingItemAction(scope, tripRepo, item),
                                    onRemove = DeletePackingItemAction(scope, tripRepo, item),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    if (showPicker) {
        // Dismissing by swipe or by tapping outside only hides the sheet and applies nothing.
        ModalBottomSheet(onDismissRequest = { showPicker = false }) {
            Column(Modifier.padding(20.dp).padding(bottom = 12.dp)) {
                Text("Add from a Pack", style = MaterialTheme.typography.headlineSmall)
                Spacer(Modifier.height(4.dp))
                Text("Copies the pack's items into your list. Editing the list here won't change the pack.",
                    color = muted, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(12.dp))
                // Shows a hint instead of rows when the packs flow has produced no packs,
                // including before it first emits.
                if (packs.isEmpty()) {
                    Text("You don't have any Packs yet. Create one from the home screen menu.",
                        color = muted)
                } else {
                    for (p in packs) {
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable {
                                // The apply runs in the screen scope while the sheet closes at
                                // once; taps on several rows cannot stack up, because the first
                                // tap removes the sheet.
                                scope.launch { applyPackCommand(tripRepo, tripId, p) }
                                showPicker = false
                            }.padding(vertical = 14.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text("🎒", modifier = Modifier.padding(end = 12.dp))
                            Text(p.name, style = MaterialTheme.typography.titleMedium)
                        }
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}

/** Collapsible group header: chevron, title, done/total. */
@Composable
private fun GroupHeader(
    title: String,
    done: Int,
    total: Int,
    collapsed: Boolean,
    onToggle: () -> Unit,
) {
    // Modifier order matters: clip comes before background and clickable so the fill and the
    // ripple follow the rounded corners, and padding comes last so the whole padded area responds
    // to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(surfaceSoft)
            .clickable(onClick = onToggle)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon and its content description both follow collapsed, so the spoken action matches
        // what a tap will do.
        Icon(
            // Up = expanded, down = collapsed.
            if (collapsed) Icons.Filled.ExpandMore else Icons.Filled.ExpandLess,
            if (collapsed) "Expand" else "Collapse",
            tint = muted,
        )
        Spacer(Modifier.width(8.dp))
        Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
        // Checked count over group size, for example "2/4" for a group of four items with two
        // checked.
        Text("$done/$total", color = muted, fontWeight = FontWeight.Bold)
    }
}

/**
 * Draws one packing item: a round check mark, the label, and a remove button. The checked state
 * only changes how the row looks; tapping the row runs onToggle and tapping the close button runs
 * onRemove.
 */
@Composable
private fun PackingRow(
    entity: PackingEntity,
    onToggle: () -> Unit,
    onRemove: () -> Unit,
) {
    // A tap anywhere on the row toggles it; checked rows use the softer surface so they recede.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(if (entity.checked) surfaceSoft else Color.White)
            .clickable(onClick = onToggle)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Draws a circular checkbox: green when checked, the soft surface colour otherwise.
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(
                    if (entity.checked) okGreen
                    else surfaceSoft
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The description is null because the row's text already carries the meaning; the
            // check is only shown for checked items.
            if (entity.checked) Icon(
                Icons.Filled.Check, null, modifier = Modifier.size(18.dp), tint = Color.White,
            )
        }
        Spacer(Modifier.width(14.dp))
        // Checked labels are muted and struck through, and weight(1f) lets the label take the
        // space left over after the fixed-size controls.
        Text(
            entity.label,
            modifier = Modifier.weight(1f),
            color = if (entity.checked) muted
                    else MaterialTheme.colorScheme.onSurface,
            textDecoration = if (entity.checked) TextDecoration.LineThrough else null,
            style = MaterialTheme.typography.bodyLarge,
        )
        // The IconButton handles its own click, so tapping it removes the item without also
        // toggling the row.
        IconButton(onClick = onRemove) { Icon(Icons.Filled.Close, "Remove") }
    }
}
