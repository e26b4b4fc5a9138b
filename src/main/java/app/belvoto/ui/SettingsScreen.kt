/*
 * Shows switches for reminders and delay alerts, a button that exports all data and one that logs
 * out. Each switch updates both its remembered state, which drives the UI, and the settings store.
 * Only the reminders switch also reschedules. The export and log out buttons share one busy flag,
 * so both are disabled while either runs. Export hands the returned URI to a share chooser, or
 * shows an error when the exporter returns null.
 */
package app.belvoto.ui

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.belvoto.data.Exporter
import app.belvoto.data.ServiceLocator
import app.belvoto.notify.AlertScheduler
import app.belvoto.notify.ReminderScheduler
import app.belvoto.ui.common.ErrorBanner
import java.time.OffsetDateTime
import kotlinx.coroutines.launch

/** Reminders and alerts on/off, export of all data, and log out. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(onBack: () -> Unit, onLoggedOut: () -> Unit) {
    // The context is used for rescheduling, the export, starting the chooser and cancelling
    // alerts.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val store = ServiceLocator.settingsStore
    // Both switch values are read from the store only on first composition; remember keeps them
    // after that, so later changes to the store made elsewhere do not show until this screen is
    // composed again.
    var reminders by remember { mutableStateOf(store.remindersEnabled) }
    var alerts by remember { mutableStateOf(store.alertsEnabled) }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Settings", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                },
            )
        },
    ) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            ErrorBanner(error)
            // The flag is written to the store before the rescheduling coroutine is launched.
            SwitchRow("Reminders", reminders) {
                reminders = it
                store.remindersEnabled = it
                // Runs in the screen's coroutine scope, so leaving the screen cancels it if it is
                // still running.
                scope.launch { ReminderScheduler.rescheduleAll(context) }
            }
            // Unlike reminders, this switch only saves the flag and schedules or cancels nothing
            // here.
            SwitchRow("Delay alerts", alerts) {
                alerts = it
                store.alertsEnabled = it
            }
            OutlinedButton(
                enabled = !busy,
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    busy = true; error = null
                    scope.launch {
                        // The current time, as text, is passed to the exporter. A null result
                        // counts as a failure.
                        val uri = Exporter.export(context, OffsetDateTime.now().toString())
                        busy = false
                        if (uri == null) {
                            error = "Export failed. Check your connection and try again."
                        } else {
                            // The file travels as a stream extra with a temporary read grant, so
                            // the app the user picks can open the content URI.
                            val send = Intent(Intent.ACTION_SEND)
                                .setType("application/json")
                                .putExtra(Intent.EXTRA_STREAM, uri)
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // A chooser is always shown, even when only one app could take the
                            // file.
                            context.startActivity(Intent.createChooser(send, "Export"))
                        }
                    }
                },
            ) { Text("Export all data") }
            Button(
                enabled = !busy,
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    busy = true
                    scope.launch {
                        // These three steps run in order inside one coroutine: alerts are
                        // cancelled only after the repository logout returns, and the callback
                        // runs only if neither call throws.
                        ServiceLocator.authRepository.logout()
                        AlertScheduler.cancelAll(context)
                        onLoggedOut()
                    }
                },
            ) { Text("Log out") }
        }
    }
}

/**
 * Holds no state: the label takes the remaining width through weight, which pushes the switch to
 * the end, and each flip is only reported through onChange, so the caller must pass back the new
 * checked value.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}
