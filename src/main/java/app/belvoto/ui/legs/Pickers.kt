/*
 * Provides read-only form fields that open dialogs for choosing a place, a date or a time. Each
 * public field keeps a remembered open flag: tapping the shared PickerBox sets it, the dialog is
 * composed only while it is true, and confirming passes the choice to the caller before closing.
 * The place picker reads a two-column asset file and filters it live by a search query. Dates pass
 * through the Material date picker as UTC midnight milliseconds and are converted back with the
 * same zone.
 */
package app.belvoto.ui.legs

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.belvoto.ui.theme.muted
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The places shipped with the app for [kind], from its `code,name` file in assets. */
private fun placesOf(context: Context, kind: PickerKind): List<Pair<String, String>> {
    val file = when (kind) {
        PickerKind.AIRPORT -> "airports.csv"
        PickerKind.STATION -> "stations.csv"
    }
    // useLines closes the reader when the block ends, so toList must run inside it to read every
    // line first.
    return context.assets.open(file).bufferedReader().useLines { lines ->
        lines.mapNotNull { line ->
            val parts = line.split(',', limit = 2)
            // limit = 2 keeps commas that are part of the name: "ABC,Some, Place" gives code "ABC"
            // and name "Some, Place". A line without a comma, such as a blank line, is dropped.
            if (parts.size == 2) parts[0].trim() to parts[1].trim() else null
        }.toList()
    }
}

/** A read-only field that opens a picker when tapped. */
@Composable
private fun PickerBox(label: String, text: String?, placeholder: String, modifier: Modifier, onClick: () -> Unit) {
    Box(modifier) {
        // A null text becomes an empty value, so the placeholder shows. Edits are ignored because
        // the value only changes through a picker.
        OutlinedTextField(
            value = text.orEmpty(), onValueChange = {}, readOnly = true, singleLine = true,
            label = { Text(label) }, placeholder = { Text(placeholder) },
            modifier = Modifier.fillMaxWidth(),
        )
        // The overlay takes the tap, which the read-only text field would otherwise swallow.
        Box(Modifier.matchParentSize().clickable(onClick = onClick))
    }
}

/** Picks an airport or station by searching its code or name. */
@Composable
fun CodePickerField(label: String, kind: PickerKind, code: String?, name: String?, onPick: (String, String) -> Unit) {
    val context = LocalContext.current
    var open by remember { mutableStateOf(false) }
    // With a code the field reads "code · name"; without one it shows only the name, and when both
    // are null the placeholder shows.
    val shown = if (code != null) "$code · ${name.orEmpty()}" else name
    PickerBox(label, shown, if (kind == PickerKind.AIRPORT) "Choose an airport" else "Choose a station", Modifier.fillMaxWidth()) {
        open = true
    }
    // Nothing below is composed while closed, so the asset file is not read until the dialog
    // opens, and the search starts empty each time it opens.
    if (!open) return
    // Keyed on kind, so a change of kind while the dialog is open loads the other file.
    val places = remember(kind) { placesOf(context, kind) }
    var query by remember { mutableStateOf("") }
    val q = query.trim()
    // A code must start with the query and a name may contain it anywhere, both ignoring case. An
    // empty query matches every place. For example, "ab" matches a code beginning "AB" and any
    // name that contains "ab".
    val matches = places.filter { (c, n) -> c.startsWith(q, ignoreCase = true) || n.contains(q, ignoreCase = true) }
    AlertDialog(
        onDismissRequest = { open = false },
        confirmButton = {},
        dismissButton = { TextButton(onClick = { open = false }) { Text("Cancel") } },
        title = { Text(label) },
        text = {
            Column {
                OutlinedTextField(
                    value = query, onValueChange = { query = it }, singleLine = true,
                    label = { Text("Search") }, modifier = Modifier.fillMaxWidth(),
                )
                if (matches.isEmpty()) Text("No match", color = muted, modifier = Modifier.padding(top = 12.dp))
                // The height cap keeps a long list scrolling inside the dialog instead of
                // stretching it.
                LazyColumn(Modifier.heightIn(max = 320.dp)) {
                    // Codes are the item keys, so each code must appear only once in the file;
                    // LazyColumn does not accept repeated keys.
                    items(matches, key = { it.first }) { (c, n) ->
                        Text(
                            "$c · $n",
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onPick(c, n); open = false }
                                .padding(vertical = 12.dp),
                        )
                    }
                }
            }
        },
    )
}

/** A date chosen with the Material date picker; empty shows [placeholder]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateField(
    label: String,
    value: LocalDate?,
    onChange: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "Pick a date",
) {
    var open by remember { mutableStateOf(false) }
    // Formatting uses the device locale at medium length, so the same date reads differently
    // across locales.
    PickerBox(label, value?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)), placeholder, modifier) { open = true }
    if (!open) return
    // The picker works in UTC midnight millis; it starts on the current value, else today.
    val state = rememberDatePickerState(
        initialSelectedDateMillis = (value ?: LocalDate.now()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
    )
    // OK converts the selected UTC midnight millis back to a date in UTC, the same zone used to
    // seed the picker, so the day does not shift with the device's time zone. With no selection,
    // OK just closes without calling onChange.
    DatePickerDialog(
        onDismissRequest = { open = false },
        confirmButton = {
            TextButton(onClick = {
                state.selectedDateMillis?.let { onChange(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()) }
                open = false
            }) { Text("OK") }
        },
        dismissButton = { TextButton(onClick = { open = false }) { Text("Cancel") } },
    ) { DatePicker(state) }
}

/** A time of day chosen with the Material time picker; empty shows [placeholder]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimeField(
    label: String,
    value: LocalTime?,
    onChange: (LocalTime) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "Pick a time",
) {
    var open by remember { mutableStateOf(false) }
    // The time is formatted in the device locale's short style, which may use a 12 or 24 hour
    // clock.
    PickerBox(label, value?.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)), placeholder, modifier) { open = true }
    if (!open) return
    // Starts from the current value, or from the time now when there is none.
    val start = value ?: LocalTime.now()
    // The initial hour and minute apply only when the state is first created for this opening of
    // the dialog.
    val state = rememberTimePickerState(initialHour = start.hour, initialMinute = start.minute)
    // OK builds the time from hour and minute only, so any seconds in the original value are
    // dropped.
    AlertDialog(
        onDismissRequest = { open = false },
        confirmButton = {
            TextButton(onClick = { onChange(LocalTime.of(state.hour, state.minute)); open = false }) { Text("OK") }
        },
        dismissButton = { TextButton(onClick = { open = false }) { Text("Cancel") } },
        text = { TimePicker(state) },
    )
}
