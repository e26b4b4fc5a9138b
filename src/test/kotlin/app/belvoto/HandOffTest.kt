/*
 * Checks two ways data crosses the app's edge, with a logged-in test user: a posted notification
 * whose tap intent launches MainActivity straight onto the trip it names, and an export that
 * writes trips and packs to a file served through a content URI. The rule at order 0 sets the stub
 * server, an empty cache and a fresh user before the compose rule at order 1. The activity
 * launched later therefore sees them. Both tests create their data through ServiceLocator's
 * repositories, so the server and Room hold the same trips.
 */
package app.belvoto

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.belvoto.data.Exporter
import app.belvoto.data.ServiceLocator
import app.belvoto.data.dto.PackItemLabel
import app.belvoto.notify.Notifications
import app.belvoto.testing.TestEnv
import app.belvoto.testing.TestEnvRule
import app.belvoto.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Hand-offs out of and into the app: a tapped notification, and the data export. */
@RunWith(AndroidJUnit4::class)
class HandOffTest {
    @get:Rule(order = 0) val env = TestEnvRule(loggedIn = true)
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val ctx get() = TestEnv.context

    /**
     * True if any node currently shows this text. It is used inside waitUntil polls, where an
     * assert would throw while the screen is still loading.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test fun tappingANotificationOpensItsTrip() {
        // Granted in the shadow first, so posting is not refused on API levels that ask for this
        // runtime permission.
        shadowOf(ctx as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val tripId = runBlocking { (ServiceLocator.tripRepository.createTrip("Lisbon weekend", 3) as ApiResult.Success).data }
        Notifications.post(ctx, Notifications.CHANNEL_ALERTS, 7, "Running late ⏱️", "ICE 9 is running 5 min late", tripId)

        // Id 7 is the one just posted. The saved Intent inside its content PendingIntent is what a
        // tap would fire, so launching it stands in for the tap.
        val tap = shadowOf(shadowOf(ctx.getSystemService(NotificationManager::class.java)).getNotification(7).contentIntent).savedIntent
        ActivityScenario.launch<MainActivity>(tap).use {
            // The trips list ("Trips") also names the trip; the timeline has it in its top bar.
            compose.waitUntil(10_000) { shown("Lisbon weekend") && !shown("Trips") }
        }
    }

    @Test fun exportWritesTripsAndPacksForTheFileProvider() = runBlocking {
        ServiceLocator.tripRepository.createTrip("Porto export", 4)
        ServiceLocator.packRepository.createPack("Beach kit", listOf(PackItemLabel("Towel")))

        val uri = Exporter.export(ctx, "2025-05-01T10:00:00Z")!!
        assertEquals("content://com.belvoto.app.fileprovider/exports/belvoto-export.json", uri.toString())
        val json = ctx.contentResolver.openInputStream(uri)!!.use { it.reader().readText() }
        assertTrue(json, "\"Porto export\"" in json && "\"Beach kit\"" in json && "\"Towel\"" in json)

        // Logged out the API refuses, and the export fails as a whole.
        ServiceLocator.authRepository.logout()
        // Null is the export's failure signal. The first call's file is not reported as a partial
        // success.
        assertNull(Exporter.export(ctx, "2025-05-01T10:05:00Z"))
    }
}
