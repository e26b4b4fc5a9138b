/*
 * Root composable that picks between the login screen and the signed-in app from one local
 * `loggedIn` flag. After login it checks for an app update, asks for notification permission on
 * Android 13 and later, and starts alert polling. It then hosts a navigation graph of string
 * routes, where every `navigate` call must build a string that matches one of the `composable`
 * patterns. A deep-link trip id is applied only once the user is logged in, and a pending update
 * is shown as a dialog over whichever screen is current.
 */
package app.belvoto.ui

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.belvoto.data.ServiceLocator
import app.belvoto.notify.AlertScheduler
import app.belvoto.notify.Notifications
import app.belvoto.notify.ReminderScheduler
import app.belvoto.ui.legs.EditLegScreen
import app.belvoto.ui.packs.PackEditorScreen
import app.belvoto.ui.packs.PackingScreen
import app.belvoto.ui.packs.PacksScreen
import app.belvoto.ui.theme.AppTheme
import app.belvoto.ui.tickets.TicketScreen
import app.belvoto.ui.trips.TripTimelineScreen
import app.belvoto.ui.trips.TripsScreen
import app.belvoto.update.UpdateChecker
import app.belvoto.update.UpdateInfo
import kotlinx.coroutines.launch

/**
 * `openTripId` is a trip to open directly; `onDeepLinkConsumed` is invoked right after navigating
 * to it. The deep-link effect reruns whenever either `loggedIn` or `openTripId` changes.
 */
@Composable
fun App(
    openTripId: String? = null,
    onDeepLinkConsumed: () -> Unit = {},
) {
    AppTheme {
        val auth = ServiceLocator.authRepository
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val navController = rememberNavController()
        // Read from the repository only once, because `remember` keeps the first value. Later it
        // changes only through the AuthScreen and logout callbacks below, and each change restarts
        // both effects keyed on it.
        var loggedIn by remember { mutableStateOf(auth.isLoggedIn) }
        // Holds the pending update; null means no dialog is shown.
        var update by remember { mutableStateOf<UpdateInfo?>(null) }

        // Deep link: once we know we're logged in, hop straight to that
        // trip's timeline.
        LaunchedEffect(loggedIn, openTripId) {
            if (loggedIn && openTripId != null) {
                // For example, openTripId "42" becomes "trip/42", matching the "trip/{tripId}"
                // route. It is pushed above the "trips" start destination, so Back returns to the
                // trip list.
                navController.navigate("trip/$openTripId")
                onDeepLinkConsumed()
            }
        }

        // Re-arms the reminders when the user grants the notification
        // permission.
        val notifyPermissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { granted ->
            if (granted) scope.launch { ReminderScheduler.rescheduleAll(context) }
        }

        // Keyed only on `loggedIn`, so this runs on first composition and after every login or
        // logout. On logout, clearing `update` stops a stale dialog from coming back after the
        // next login.
        LaunchedEffect(loggedIn) {
            if (!loggedIn) {
                update = null
            } else {
                // The update check comes first, so the permission request and alert scheduling
                // happen only after it returns.
                update = UpdateChecker.check()
                // Ask for the notification permission on Android 13+.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    !Notifications.hasPermission(context)
                ) {
                    // The answer arrives in the launcher callback above, which reschedules
                    // reminders only when permission was granted.
                    notifyPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
                // Background alert polling + an immediate pull.
                AlertScheduler.schedulePeriodic(context)
                AlertScheduler.syncNow(context)
            }
        }

        if (!loggedIn) {
            // The screen's only effect here is flipping `loggedIn`, which composes the NavHost and
            // starts the post-login effect.
            AuthScreen(onLoggedIn = { loggedIn = true })
        } else {
            NavHost(navController = navController, startDestination = "trips") {
                composable("trips") {
                    TripsScreen(
                        displayName = auth.displayName,
                        onOpenTrip = { id -> navController.navigate("trip/$id") },
                        onOpenPackTemplates = { navController.navigate("packs") },
                        onOpenSettings = { navController.navigate("settings") },
                    )
                }
                composable("trip/{tripId}") { entry ->
                    val tripId = entry.arguments?.getString("tripId") ?: return@composable
                    TripTimelineScreen(
                        tripId = tripId,
                        onBack = { navController.popBackStack() },
                        onAddLeg = { navController.navigate("trip/$tripId/add") },
                        onOpenLeg = { legId -> navController.navigate("trip/$tripId/leg/$legId") },
                        onOpenPacking = { navController.navigate("trip/$tripId/packing") },
                        onOpenTicket = { legId -> navController.navigate("ticket/$tripId/$legId") },
                    )
                }
                composable("trip/{tripId}/add") { entry ->
                    val tripId = entry.arguments?.getString("tripId") ?: return@composable
                    // Passes null where the leg route below passes a leg id. Both trailing
                    // callbacks simply pop back to the timeline.
                    EditLegScreen(tripId, null, { navController.popBackStack() }, { navController.popBackStack() })
                }
                composable("trip/{tripId}/leg/{legId}") { entry ->
                    val tripId = entry.arguments?.getString("tripId") ?: return@composable
                    // Unlike tripId, this has no fallback, so a missing legId reaches
                    // EditLegScreen as null.
                    val legId = entry.arguments?.getString("legId")
                    EditLegScreen(tripId, legId, { navController.popBackStack() }, { navController.popBackStack() })
                }
                composable("trip/{tripId}/packing") { entry ->
                    val tripId = entry.arguments?.getString("tripId") ?: return@composable
                    PackingScreen(tripId, onBack = { navController.popBackStack() })
                }
                composable("ticket/{tripId}/{legId}") { entry ->
                    val tripId = entry.arguments?.getString("tripId") ?: return@composable
                    // Both ids are required; if either is missing, nothing is rendered.
                    val legId = entry.arguments?.getString("legId") ?: return@composable
                    TicketScreen(tripId, legId, onBack = { navController.popBackStack() })
                }
                composable("packs") {
                    PacksScreen(
                        onBack = { navController.popBackStack() },
                        onOpen = { id -> navController.navigate(if (id == null) "pack/new" else "pack/$id") },
                    )
                }
                composable("pack/new") {
                    PackEditorScreen(null, { navController.popBackStack() }, { navController.popBackStack() })
                }
                composable("pack/{packId}") { entry ->
                    val packId = entry.arguments?.getString("packId")
                    PackEditorScreen(packId, { navController.popBackStack() }, { navController.popBackStack() })
                }
                composable("settings") {
                    SettingsScreen(
                        onBack = { navController.popBackStack() },
                        // The NavController outlives the logout: back to "trips" first, so the
                        // next login starts there rather than on Settings.
                        onLoggedOut = { navController.popBackStack("trips", inclusive = false); loggedIn = false },
                    )
                }
            }

            // Copying the delegated state into a local lets the null check smart-cast it. The
            // button lambda also keeps this exact UpdateInfo even after `update` is cleared.
            val u = update
            if (u != null) {
                // Sits inside the logged-in branch after the NavHost, so it draws over any screen
                // but never over AuthScreen. Every exit path sets `update` to null. Confirm starts
                // the download with the captured info before clearing it.
                AlertDialog(
                    onDismissRequest = { update = null },
                    title = { Text("App Update verfügbar") },
                    text = { Text("Eine neue Version ist verfügbar.") },
                    confirmButton = {
                        Button(onClick = {
                            UpdateChecker.downloadAndInstall(context, u)
                            update = null
                        }) { Text("Update herunterladen") }
                    },
                    dismissButton = {
                        TextButton(onClick = { update = null }) { Text("Später") }
                    },
                )
            }
        }
    }
}
