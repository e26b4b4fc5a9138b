/*
 * Shows a form for adding a leg to a trip or editing an existing one, depending on whether a leg
 * id is given. Every field lives in remembered Compose state; when editing, a launched effect
 * fills that state from tripRepository.getLeg once and only then reveals the form. The chosen leg
 * type decides which fields are shown, but hidden fields keep their values. Save turns the state
 * into a LegRequest with trimmed or nulled text and ISO timestamps, then hands it to saveLeg
 * together with the saving and error states. Delete goes through a confirmation dialog to
 * deleteLeg.
 */
package app.belvoto.ui.legs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.belvoto.data.ServiceLocator
import app.belvoto.data.dto.LegRequest
import app.belvoto.ui.common.ErrorBanner
import app.belvoto.ui.common.LoadingBox
import app.belvoto.ui.theme.LegMode
import app.belvoto.ui.theme.muted
import app.belvoto.util.TimeUtil
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.launch

/**
 * Trims the text and maps null, empty or whitespace-only input to null, so unused fields are sent
 * as null rather than as blanks. For example, "  AB12 " becomes "AB12" and "   " becomes null.
 */
private fun String?.orNull(): String? = this?.trim().takeUnless { it.isNullOrBlank() }

/** Build an ISO-8601 instant (with offset) from a date + time, in the device zone. */
private fun isoOf(date: LocalDate, time: LocalTime): String =
    date.atTime(time).atZone(ZoneId.systemDefault()).toOffsetDateTime().toString()

/**
 * A null legId means a new leg, and the form starts empty. A non-null legId loads that leg first.
 * onDone is passed on to saveLeg and deleteLeg rather than being called here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditLegScreen(tripId: String, legId: String?, onDone: () -> Unit, onBack: () -> Unit) {
    val tripRepository = ServiceLocator.tripRepository
    val scope = rememberCoroutineScope()
    val editing = legId != null

    // The type is held as the LegMode's type key rather than the enum itself, because that is what
    // is loaded and sent. A new leg starts as a flight.
    var type by remember { mutableStateOf(LegMode.FLIGHT.type) }
    var title by remember { mutableStateOf("") }
    // Origin and destination stay nullable because the code picker sets code and name as a pair
    // and either may be absent.
    var originName by remember { mutableStateOf<String?>(null) }
    var originCode by remember { mutableStateOf<String?>(null) }
    var destName by remember { mutableStateOf<String?>(null) }
    var destCode by remember { mutableStateOf<String?>(null) }
    var carrier by remember { mutableStateOf("") }
    var serviceNumber by remember { mutableStateOf("") }
    var seat by remember { mutableStateOf("") }
    var platform by remember { mutableStateOf("") }
    var gate by remember { mutableStateOf("") }
    var terminal by remember { mutableStateOf("") }
    var bookingRef by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }
    var mapUrl by remember { mutableStateOf("") }

    // Date and time are held apart so each picker edits one part. isoOf combines them only when
    // Save is tapped.
    var departDate by remember { mutableStateOf<LocalDate?>(null) }
    var departTime by remember { mutableStateOf<LocalTime?>(null) }
    var arriveDate by remember { mutableStateOf<LocalDate?>(null) }
    var arriveTime by remember { mutableStateOf<LocalTime?>(null) }
    // null means the default reminder, -1 means no reminder, and any other value is minutes
    // before, matching the ReminderPicker options.
    var reminderLead by remember { mutableStateOf<Int?>(null) }

    // The State object is kept as well as the delegate so that saveLeg can reset it from its
    // coroutine after the save finishes.
    val savingState = remember { mutableStateOf(false) }
    var saving by savingState
    var showDelete by remember { mutableStateOf(false) }
    // Starts true for a new leg so the form shows at once. When editing, it stays false until the
    // load effect ends, and LoadingBox is shown meanwhile.
    var loaded by remember { mutableStateOf(!editing) }
    // Also kept as a State object, so that saveLeg and deleteLeg can report failures into the
    // banner.
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState

    // Keyed on legId, so the form reloads if the id changes. If getLeg returns null, the fields
    // stay empty but loaded still becomes true.
    LaunchedEffect(legId) {
        if (editing) {
            // The non-null assertion holds here because editing is true only when legId is
            // non-null.
            tripRepository.getLeg(legId!!)?.let { leg ->
                type = leg.type
                // Nullable text is turned into "" because text fields need a String. The origin
                // and destination values are copied as they are, since they stay nullable.
                title = leg.title.orEmpty()
                originName = leg.originName
                originCode = leg.originCode
                destName = leg.destName
                destCode = leg.destCode
                carrier = leg.carrier.orEmpty()
                serviceNumber = leg.serviceNumber.orEmpty()
                seat = leg.seat.orEmpty()
                platform = leg.platform.orEmpty()
                gate = leg.gate.orEmpty()
                terminal = leg.terminal.orEmpty()
                bookingRef = leg.bookingRef.orEmpty()
                notes = leg.notes.orEmpty()
                mapUrl = leg.mapUrl.orEmpty()
                // If departAt does not parse, the departure date and time stay null. That keeps
                // Save disabled until the user picks both.
                TimeUtil.parse(leg.departAt)?.let { ot ->
                    departDate = ot.toLocalDate(); departTime = ot.toLocalTime()
                }
                TimeUtil.parse(leg.arriveAt)?.let { ot ->
                    arriveDate = ot.toLocalDate(); arriveTime = ot.toLocalTime()
                }
                reminderLead = leg.reminderLead
            }
        }
        loaded = true
    }

    // The mode is used only for the label in the edit title.
    val mode = LegMode.of(type)

    // Save is enabled only while nothing is saving and both the departure date and time are set;
    // the click re-checks both. The arrival is built only if an arrival time is set, and it falls
    // back to the departure date. For example, departing at 22:00 and arriving at 06:00 with no
    // "To" date gives an arrival earlier than the departure. saving is set before launching, so a
    // second tap is blocked.
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(if (editing) "Edit ${mode.label.lowercase()}" else "Add to trip", fontWeight = FontWeight.ExtraBold) },
            navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } },
            actions = {
                TextButton(
                    enabled = !saving && departDate != null && departTime != null,
                    onClick = {
                        val d = departDate ?: return@TextButton
                        val t = departTime ?: return@TextButton
                        saving = true
                        error = null
                        val arriveIso = arriveTime?.let { isoOf(arriveDate ?: d, it) }
                        val body = LegRequest(
                            type = type,
                            title = title.orNull(), originName = originName.orNull(), originCode = originCode.orNull(),
                            destName = destName.orNull(), destCode = destCode.orNull(),
                            departAt = isoOf(d, t), arriveAt = arriveIso,
                            carrier = carrier.orNull(), serviceNumber = serviceNumber.orNull(), seat = seat.orNull(),
                            platform = platform.orNull(), gate = gate.orNull(), terminal = terminal.orNull(),
                            bookingRef = bookingRef.orNull(), notes = notes.orNull(), mapUrl = mapUrl.orNull(),
                            reminderLead = reminderLead,
                        )
                        scope.launch {
                            // saveLeg resets saving either way and shows a failure, so Save
                            // becomes tappable again for a retry. Fields hidden by the current
                            // type keep their values and are still sent. Switching from train to
                            // flight, for example, keeps any platform entered.
                            saveLeg(editing, tripRepository, legId, tripId, body, onDone, savingState, errorState)
                        }
                    },
                ) { Text("Save") }
            },
        )
    }) { padding ->
        if (!loaded) {
            // Returning early keeps the form hidden until loading ends, so nothing typed can be
            // overwritten by the loaded values.
            LoadingBox(Modifier.padding(padding))
            return@Scaffold
        }
        // The scaffold padding is applied before the scroll and the 16 dp padding after it, so the
        // inner margin scrolls with the content.
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            ErrorBanner(error)

            Text("What is it?", style = MaterialTheme.typography.labelLarge)
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // There is one chip per LegMode entry. Tapping a chip only changes the type; every
                // other field keeps its value.
                LegMode.entries.forEach { m ->
                    ModeChip(m, selected = m.type == type) { type = m.type }
                }
            }

            // Activities reuse title for what is being done and originName for the place, instead
            // of route fields.
            val isActivity = type == LegMode.ACTIVITY.type
            if (isActivity) {
                Field("What are you doing?", title) { title = it }
                Field("Where? (optional)", originName.orEmpty()) { originName = it }
            } else when (type) {
                LegMode.FLIGHT.type -> {
                    Field("Flight number", serviceNumber) { serviceNumber = it }
                    Field("Airline (optional)", carrier) { carrier = it }
                    // The picker writes the code and the name together through one callback, so
                    // they stay paired.
                    CodePickerField("From", PickerKind.AIRPORT, originCode, originName) { c, n -> originCode = c; originName = n }
                    CodePickerField("To", PickerKind.AIRPORT, destCode, destName) { c, n -> destCode = c; destName = n }
                }
                LegMode.TRAIN.type -> {
                    Field("Service / train no. (optional)", serviceNumber) { serviceNumber = it }
                    Field("Operator (optional)", carrier) { carrier = it }
                    CodePickerField("From", PickerKind.STATION, originCode, originName) { c, n -> originCode = c; originName = n }
                    CodePickerField("To", PickerKind.STATION, destCode, destName) { c, n -> destCode = c; destName = n }
                }
                else -> {
                    // Other modes take free-text place names and leave any codes they already have
                    // as they are.
                    Field("From (optional)", originName.orEmpty()) { originName = it }
                    Field("To (optional)", destName.orEmpty()) { destName = it }
                    // Of the remaining modes, only bus shows the operator, which is stored in
                    // carrier.
                    if (type == LegMode.BUS.type) Field("Operator (optional)", carrier) { carrier = it }
                }
            }

            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // For activities the departure date is labelled as the single date.
                DateField(
                    if (isActivity) "Date" else "From",
                    departDate, { departDate = it }, Modifier.weight(1f),
                )
                // Leaving this empty means the arrival takes the departure date when Save builds
                // the request.
                DateField(
                    "To", arriveDate, { arriveDate = it }, Modifier.weight(1f),
                    placeholder = "Same day",
                )
            }
            // The hint exists because an arrival with no "To" date is put on the departure day.
            Text("Only set “To” if it runs into another day.", color = muted, style = MaterialTheme.typography.bodyMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                TimeField(if (isActivity) "Starts" else "Departs", departTime, { departTime = it }, Modifier.weight(1f))
                // An empty arrival time sends no arrival at all, even if an arrival date was
                // picked.
                TimeField(if (isActivity) "Ends" else "Arrives", arriveTime, { arriveTime = it }, Modifier.weight(1f), placeholder = "Optional")
            }

            // seat is one field shared by every mode. Train labels it coach and seat, and only
            // train shows platform.
            if (type == LegMode.FLIGHT.type) {
                Field("Seat (optional)", seat) { seat = it }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Field("Terminal", terminal, Modifier.weight(1f)) { terminal = it }
                    Field("Gate", gate, Modifier.weight(1f)) { gate = it }
                }
            } else if (type == LegMode.TRAIN.type) {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Field("Coach/Seat", seat, Modifier.weight(1f)) { seat = it }
                    Field("Platform", platform, Modifier.weight(1f)) { platform = it }
                }
            } else if (type == LegMode.BUS.type) {
                Field("Seat (optional)", seat) { seat = it }
            }

            // Walk and car legs hide the booking reference, but any value entered earlier is still
            // sent.
            if (type != LegMode.WALK.type && type != LegMode.CAR.type) {
                Field("Booking reference (optional)", bookingRef) { bookingRef = it }
            }
            Field("Notes (optional)", notes, singleLine = false) { notes = it }
            Field("Map link (optional)", mapUrl) { mapUrl = it }
            Text(
                "Paste a Google Maps link (e.g. a walking route) — it'll show a “View route” button.",
                color = muted, style = MaterialTheme.typography.bodyMedium,
            )

            // How early to remind for this leg.
            ReminderPicker(reminderLead) { reminderLead = it }

            // Delete is offered only for an existing leg.
            if (editing) {
                Spacer(Modifier.height(4.dp))
                OutlinedButton(
                    onClick = { showDelete = true },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                ) { Text("Delete") }
            }
            // The spacer leaves room at the bottom so the last field can scroll clear of the
            // screen edge.
            Spacer(Modifier.height(48.dp))
        }
    }

    // Checking editing again keeps the legId that deleteLeg asserts non-null.
    if (showDelete && editing) {
        // The dialog sits outside the Scaffold and closes itself before deletion is launched, so
        // it cannot be confirmed twice.
        AlertDialog(
            onDismissRequest = { showDelete = false },
            confirmButton = {
                TextButton(onClick = {
                    showDelete = false
                    scope.launch { deleteLeg(tripRepository, legId, tripId, onDone, errorState) }
                }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { showDelete = false }) { Text("Cancel") } },
            title = { Text("Delete this leg?") },
        )
    }
}

/**
 * The colours swap when the chip is selected: a filled mode colour with white text, or white with
 * the mode colour for the text and the border.
 */
@Composable
private fun ModeChip(mode: LegMode, selected: Boolean, onClick: () -> Unit) {
    val bg = if (selected) mode.color else Color.White
    val fg = if (selected) Color.White else mode.color
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(14.dp))
            .background(bg)
            .border(1.5.dp, mode.color, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(mode.emoji)
        Text(mode.label, color = fg, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * fillMaxWidth is added after the caller's modifier. In the rows, weight(1f) splits the width
 * first, so each field fills only its share.
 */
@Composable
private fun Field(label: String, value: String, modifier: Modifier = Modifier, singleLine: Boolean = true, onChange: (String) -> Unit) {
    OutlinedTextField(value = value, onValueChange = onChange, modifier = modifier.fillMaxWidth(), label = { Text(label) }, singleLine = singleLine)
}

/**
 * Per-leg reminder choice. null = default reminder; -1 = no reminder; else minutes before.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ReminderPicker(lead: Int?, onChange: (Int?) -> Unit) {
    // The labels map to the lead values stored in reminderLead. null and -1 are the two special
    // cases; every other value is minutes before the leg.
    val options = listOf(
        "Default reminder" to null,
        "15 min before" to 15,
        "30 min before" to 30,
        "1 hour before" to 60,
        "2 hours before" to 120,
        "3 hours before" to 180,
        "No reminder" to -1,
    )
    var open by remember { mutableStateOf(false) }
    // A lead that is not in the list, such as 45, is shown as "Default reminder". The stored value
    // is kept until another option is picked.
    val label = options.firstOrNull { it.second == lead }?.first ?: "Default reminder"
    // The text field is read-only and anchored to the menu, so its value changes only through a
    // menu choice.
    ExposedDropdownMenuBox(expanded = open, onExpandedChange = { open = it }) {
        OutlinedTextField(
            value = label, onValueChange = {}, readOnly = true,
            modifier = Modifier.menuAnchor().fillMaxWidth(),
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(open) },
            label = { Text("Reminder") },
        )
        // Picking an item reports its value and closes the menu. Dismissing the menu leaves the
        // value unchanged.
        ExposedDropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            options.forEach { (text, value) ->
                DropdownMenuItem(text = { Text(text) }, onClick = { onChange(value); open = false })
            }
        }
    }
}
