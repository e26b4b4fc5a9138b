/*
 * Shows the user's packs as tappable cards, each with its item count, plus a top-bar button that
 * starts a new pack. Two repository flows drive it: the packs, which stay null until their first
 * emission, and every item across all packs, which is grouped by pack id into counts. On entry a
 * one-off refresh runs; its error message, if any, appears above the list, and its refreshing flag
 * decides whether an empty list means still loading or truly empty. Tapping a card passes that
 * pack's id to onOpen, and the top-bar button passes null.
 */
package app.belvoto.ui.packs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.belvoto.data.ServiceLocator
import app.belvoto.ui.common.EmptyState
import app.belvoto.ui.common.ErrorBanner
import app.belvoto.ui.common.LoadingBox
import app.belvoto.ui.theme.muted
import app.belvoto.ui.theme.surfaceSoft
import app.belvoto.util.ApiResult

/** The user's packs with their item counts, refreshed on entry; [onOpen] null starts a new one. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PacksScreen(onBack: () -> Unit, onOpen: (String?) -> Unit) {
    val repo = ServiceLocator.packRepository
    val packs by repo.observePacks().collectAsState(initial = null)
    val items by repo.observeAllItems().collectAsState(initial = emptyList())
    val counts = remember(items) { items.groupingBy { it.packId }.eachCount() }
    var refreshing by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so it runs once when the screen enters composition and not on each
    // recomposition. Only an ApiResult.Error sets the message, and refreshing is cleared whatever
    // the outcome.
    LaunchedEffect(Unit) {
        (repo.refreshPacks() as? ApiResult.Error)?.let { error = it.message }
        refreshing = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Packs", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                },
                actions = { TextButton(onClick = { onOpen(null) }) { Text("New pack") } },
            )
        },
    ) { padding ->
        val list = packs
        // The delegated packs property cannot be smart-cast, so it is copied into the local list
        // first; after the null check in the first branch, list is non-null in the later branches.
        Column(Modifier.padding(padding).fillMaxSize()) {
            error?.let { Box(Modifier.padding(16.dp)) { ErrorBanner(it) } }
            when {
                list == null || (list.isEmpty() && refreshing) -> LoadingBox()
                // Reached only once the refresh has finished and the list is still empty.
                list.isEmpty() -> EmptyState(
                    icon = "🎒", title = "No packs yet",
                    body = "A pack is a reusable list you can add to any trip's packing.",
                )
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Keying rows by pack id keeps each row's state with its pack when the list
                    // changes or reorders.
                    items(list, key = { it.id }) { pack ->
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(16.dp))
                                .background(surfaceSoft)
                                .clickable { onOpen(pack.id) }
                                .padding(16.dp),
                        ) {
                            Text(pack.name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                            val n = counts[pack.id] ?: 0
                            // Singular only for exactly one: 0 gives "0 items", 1 gives "1 item",
                            // 3 gives "3 items".
                            Text(if (n == 1) "1 item" else "$n items", color = muted)
                        }
                    }
                }
            }
        }
    }
}
