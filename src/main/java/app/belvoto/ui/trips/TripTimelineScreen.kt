/*
 * Shows one trip as a vertical timeline of its legs, each drawn as a coloured mode badge on a rail
 * beside a card with times, places, live status and per-leg actions. Trip and legs come from
 * repository flows, while a one-off detail refresh on entry supplies the error message and the
 * refreshing flag that separates loading from an empty trip. Each leg is classed past, current or
 * future by comparing its live-or-scheduled times with the clock read during composition, and the
 * first future leg is flagged as next. Top-bar actions, the delay dialog and the delete
 * confirmation are driven by local flags and a nullable leg holder, and the writes run as
 * coroutines on the screen's scope.
 */
package app.belvoto.ui.trips

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.belvoto.data.ServiceLocator
import app.belvoto.data.local.LegEntity
import app.belvoto.ui.common.EmptyState
import app.belvoto.ui.common.ErrorBanner
import app.belvoto.ui.common.LoadingBox
import app.belvoto.ui.theme.LegMode
import app.belvoto.ui.theme.muted
import app.belvoto.ui.theme.okGreen
import app.belvoto.ui.theme.surfaceSoft
import app.belvoto.ui.theme.tripAccent
import app.belvoto.util.ApiResult
import app.belvoto.util.TimeUtil
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

/**
 * Short weekday name, day number and short month name, using the default locale's names.
 */
private val dayFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE d MMM")

/** Past once the leg has ended, current while under way, else future; live estimates count first. */
private fun stateOf(leg: LegEntity, now: Long): LegState {
    // Estimated times win over scheduled ones. A leg whose start cannot be read counts as future,
    // so it can be chosen as the next leg.
    val start = TimeUtil.instant(leg.estDepartAt ?: leg.departAt) ?: return LegState.FUTURE
    // A leg without an arrival ends when it departs.
    val end = TimeUtil.instant(leg.estArriveAt ?: leg.arriveAt) ?: start
    // Example: start 10:00 and end 12:00 give FUTURE at 09:59, CURRENT at 11:00 and PAST from
    // 12:00 on. When end equals start, the CURRENT branch can never match, so the leg goes
    // straight from future to past.
    return when {
        now < start -> LegState.FUTURE
        now < end -> LegState.CURRENT
        else -> LegState.PAST
    }
}

/** A trip's legs in order, with the trip's own actions: share, companions, packing, edit, delete. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TripTimelineScreen(
    tripId: String,
    onBack: () -> Unit,
    onAddLeg: () -> Unit,
    onOpenLeg: (String) -> Unit,
    onOpenPacking: () -> Unit,
    onOpenTicket: (String) -> Unit,
) {
    val repository = ServiceLocator.tripRepository
    val scope = rememberCoroutineScope()
    val trip by repository.observeTrip(tripId).collectAsState(initial = null)
    val legs by repository.observeLegs(tripId).collectAsState(initial = emptyList())
    var refreshing by remember { mutableStateOf(true) }
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    // The leg whose delay dialog is open; null means no dialog. It is a MutableState so the row's
    // delay action can be given the holder itself.
    val delayForLeg = remember { mutableStateOf<LegEntity?>(null) }
    var menuOpen by remember { mutableStateOf(false) }
    var showShare by remember { mutableStateOf(false) }
    var showMembers by remember { mutableStateOf(false) }
    var showRename by remember { mutableStateOf(false) }
    var showDelete by remember { mutableStateOf(false) }

    // Runs once per trip id. A result that is not an error sets error to null, so only a failed
    // refresh leaves a message showing.
    LaunchedEffect(tripId) {
        error = (repository.refreshTripDetail(tripId) as? ApiResult.Error)?.message
        refreshing = false
    }

    // Falls back to seed 0 until the trip loads, so the accent can change once it arrives;
    // tripAccent wraps any seed, negative too, onto its six colours.
    val accent = tripAccent(trip?.colorSeed ?: 0)
    // Read on each recomposition, so past/current/next follow the clock as the screen updates.
    val now = System.currentTimeMillis()
    // The first leg still ahead is the next one.
    val nextIndex = legs.indexOfFirst { stateOf(it, now) == LegState.FUTURE }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(trip?.name.orEmpty(), fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                actions = {
                    IconButton(onClick = onOpenPacking) { Icon(Icons.Filled.Checklist, contentDescription = "Packing") }
                    IconButton(onClick = { showShare = true }) { Icon(Icons.Filled.Share, contentDescription = "Share") }
                    IconButton(onClick = { showMembers = true }) { Icon(Icons.Filled.Group, contentDescription = "Companions") }
                    Box {
                        // Each menu item closes the menu before raising its flag, so the menu is
                        // not left open behind the dialog.
                        IconButton(onClick = { menuOpen = true }) { Icon(Icons.Filled.MoreVert, contentDescription = "More") }
                        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                            DropdownMenuItem(text = { Text("Edit trip") }, onClick = { menuOpen = false; showRename = true })
                            DropdownMenuItem(text = { Text("Delete trip") }, onClick = { menuOpen = false; showDelete = true })
                        }
                    }
                },
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = onAddLeg, containerColor = accent, contentColor = Color.White) {
                Icon(Icons.Filled.Add, contentDescription = "Add leg")
            }
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp)) {
            ErrorBanner(error)
            when {
                legs.isEmpty() && refreshing -> LoadingBox()
                legs.isEmpty() -> EmptyState("🧭", "No plans yet", "Add a flight, a train or anything else with the + button.")
                else -> LazyColumn(contentPadding = PaddingValues(top = 12.dp, bottom = 88.dp)) {
                    // Legs are addressed by index so each row also knows its position for the next
                    // and last flags; the key lambda given maps each leg to its id.
                    items(
                        legs.size,
                        key = ItemKeyLambda({ _, leg -> leg.id }, legs),
                        contentType = ItemContentTypeLambda(legs),
                    ) { index ->
                        val leg = legs[index]
                        // State uses the same clock reading as nextIndex, so Now, Next and Done
                        // agree within one composition. nextIndex is -1 when no leg lies ahead,
                        // and then no row is marked next.
                        LegRow(
                            leg = leg,
                            state = stateOf(leg, now),
                            isNext = index == nextIndex,
                            isLast = index == legs.lastIndex,
                            accent = accent,
                            onEdit = EditLegClick(onOpenLeg, leg),
                            onOpenTicket = OpenTicketClick(onOpenTicket, leg),
                            onDelay = DelayForLegClick(leg, delayForLeg),
                            onToggleNotify = ToggleDelaySuppressClick(scope, repository, leg),
                        )
                    }
                }
            }
        }
    }

    // The dialog shows whenever a leg is held. Remember keyed on leg.id reseeds the field when a
    // different leg is chosen: a delay of 0 starts blank, a delay of 15 starts as "15".
    delayForLeg.value?.let { leg ->
        var minutes by remember(leg.id) { mutableStateOf(if (leg.delayMinutes > 0) leg.delayMinutes.toString() else "") }
        // Only digits can be typed, and a digit string too long for an Int fails toIntOrNull,
        // leaving Apply disabled; that is also why the toInt call inside Apply succeeds. The
        // dialog closes before the coroutine starts, which works on the leg captured when it was
        // shown.
        AlertDialog(
            onDismissRequest = { delayForLeg.value = null },
            title = { Text("Running late?") },
            text = {
                OutlinedTextField(
                    value = minutes, onValueChange = { minutes = it.filter(Char::isDigit) }, singleLine = true,
                    label = { Text("Delay in minutes") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
            },
            confirmButton = {
                // 0 marks the leg back on time.
                TextButton(enabled = minutes.toIntOrNull() != null, onClick = {
                    val mins = minutes.toInt()
                    delayForLeg.value = null
                    scope.launch { applyLegDelay(repository, leg, tripId, mins) }
                }) { Text("Apply") }
            },
            dismissButton = { TextButton(onClick = { delayForLeg.value = null }) { Text("Cancel") } },
        )
    }

    // The share token is passed as is, so it is null while the trip has not loaded.
    if (showShare) ShareSheet(tripId, trip?.shareToken) { showShare = false }
    // Owner status is an exact string match on the trip's role and is false while the trip is
    // null.
    if (showMembers) MembersSheet(tripId, isOwner = trip?.role == "OWNER") { showMembers = false }
    // The rename dialog needs the trip's current name and colour seed, so it can only appear once
    // the trip has loaded, even if showRename is already set.
    trip?.let { t ->
        if (showRename) RenameTripDialog(tripId, t.name, t.colorSeed) { showRename = false }
    }
    // Confirming hides the dialog first, then hands the trip id, onBack and the error holder to
    // deleteTripAndBack on the screen's scope.
    if (showDelete) {
        AlertDialog(
            onDismissRequest = { showDelete = false },
            title = { Text("Delete this trip?") },
            text = { Text("Its plans, tickets and packing list go with it.") },
            confirmButton = {
                TextButton(onClick = {
                    showDelete = false
                    scope.launch { deleteTripAndBack(repository, tripId, onBack, errorState) }
                }) { Text("Delete", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton(onClick = { showDelete = false }) { Text("Cancel") } },
        )
    }
}

/** One leg on the rail: its mode badge, then a card that opens the editor. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun LegRow(
    leg: LegEntity,
    state: LegState,
    isNext: Boolean,
    isLast: Boolean,
    accent: Color,
    onEdit: () -> Unit,
    onOpenTicket: () -> Unit,
    onDelay: () -> Unit,
    onToggleNotify: () -> Unit,
) {
    val context = LocalContext.current
    // LegMode.of maps an unknown or null type to ACTIVITY, so every leg gets a badge and colour.
    val mode = LegMode.of(leg.type)
    // Shown times prefer live estimates, as stateOf does, so the times and the Now, Next or Done
    // badge follow the same values.
    val dep = TimeUtil.localTime(leg.estDepartAt ?: leg.departAt)
    val arr = TimeUtil.localTime(leg.estArriveAt ?: leg.arriveAt)
    // The day label uses the scheduled departure, not the estimate, converted to the device's time
    // zone; if it cannot be parsed, the label shows only the mode.
    val day = TimeUtil.parse(leg.departAt)?.atZoneSameInstant(ZoneId.systemDefault())?.format(dayFormat)
    // Each end prefers its name over its code; an end with neither is dropped, so a leg with one
    // known end shows a single place and no arrow.
    val places = listOfNotNull(leg.originName ?: leg.originCode, leg.destName ?: leg.destCode)
    val where = listOfNotNull(
        (leg.livePlatform ?: leg.platform)?.let { "Platform $it" },
        (leg.liveGate ?: leg.gate)?.let { "Gate $it" },
    )
    // Past legs are drawn at 55 percent opacity.
    Row(
        Modifier
            .fillMaxWidth()
            .alpha(if (state == LegState.PAST) 0.55f else 1f)
            .drawBehind {
                // The rail runs from under the badge down to the next leg.
                if (!isLast) {
                    // x is the badge centre: the 36 dp badge starts at the row's left edge, so its
                    // middle is 18 dp in. The line starts at 40 dp, just below the badge, and runs
                    // to the row's bottom, which includes the card's 14 dp bottom padding, so it
                    // reaches the next row's badge; the last row draws no line.
                    val x = 18.dp.toPx()
                    drawLine(accent.copy(alpha = 0.4f), Offset(x, 40.dp.toPx()), Offset(x, size.height), 2.dp.toPx())
                }
            },
    ) {
        Box(Modifier.size(36.dp).clip(CircleShape).background(mode.color), contentAlignment = Alignment.Center) {
            Text(mode.emoji)
        }
        Spacer(Modifier.width(12.dp))
        Column(
            Modifier
                .weight(1f)
                .padding(bottom = 14.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(surfaceSoft)
                .clickable(onClick = onEdit)
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    listOfNotNull(day, mode.label).joinToString(" · "),
                    color = mode.color, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.weight(1f),
                )
                // Order matters: a current leg shows Now. The next leg is always a future one, so
                // Next never hides Done.
                val badge = when {
                    state == LegState.CURRENT -> "Now"
                    isNext -> "Next"
                    state == LegState.PAST -> "Done"
                    else -> null
                }
                if (badge != null) Text(badge, color = if (state == LegState.PAST) muted else accent, fontWeight = FontWeight.Bold)
            }
            // The title falls back to carrier and service number joined by a space, and to the
            // mode label when both are missing.
            Text(
                leg.title ?: listOfNotNull(leg.carrier, leg.serviceNumber).joinToString(" ").ifEmpty { mode.label },
                style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold,
            )
            if (places.isNotEmpty()) Text(places.joinToString(" → "))
            // When the arrival text is empty only the departure shows; otherwise both are joined
            // by a dash.
            Text(if (arr.isEmpty()) dep else "$dep – $arr", fontWeight = FontWeight.SemiBold)
            leg.statusStatus?.let { status ->
                val label = status.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
                Text(
                    listOfNotNull(label, leg.statusMessage).joinToString(" · "),
                    color = if (status == "DELAYED" || status == "CANCELLED") MaterialTheme.colorScheme.error else okGreen,
                )
            }
            if (where.isNotEmpty()) Text(where.joinToString(" · "), color = muted)
            // Zero or negative delays show nothing; this is the delay set through the dialog,
            // separate from the live status line.
            if (leg.delayMinutes > 0) {
                Text("+${leg.delayMinutes} min delay", color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold)
            }
            // FlowRow wraps the action buttons onto further lines when the card is narrow.
            FlowRow {
                TextButton(onClick = onOpenTicket) { Text(if (leg.hasTicket) "Ticket" else "Add ticket") }
                TextButton(onClick = onDelay) { Text("Delay") }
                // The label names the action, not the current state: a leg whose delay notices are
                // suppressed offers Notify.
                TextButton(onClick = onToggleNotify) { Text(if (leg.delaySuppressed) "Notify" else "Don't notify") }
                // The route button appears only when the leg has a map URL, which is opened with a
                // generic view intent.
                leg.mapUrl?.let { url ->
                    TextButton(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }) {
                        Text("View route")
                    }
                }
            }
        }
    }
}
