/*
 * Runs the alert sync through WorkManager the way the app enqueues it, then checks what it left:
 * trips refreshed into Room, alerts stored, one notification per new alert, and reminder alarms
 * rescheduled. Each test makes its delayed trip straight through the API, so only the worker can
 * bring it into the cache. The @Before step marks the network validated so the CONNECTED
 * constraint lets the work start. syncNow pumps the main looper until the unique work reaches a
 * finished state.
 */
package app.belvoto.notify

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.belvoto.data.ServiceLocator
import app.belvoto.data.dto.CreateTripRequest
import app.belvoto.data.dto.DelayRequest
import app.belvoto.data.dto.LegRequest
import app.belvoto.testing.TestEnv
import app.belvoto.testing.TestEnvRule
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** AlertScheduler.syncNow → AlertWorker, run by WorkManager as the app enqueues it. */
@RunWith(AndroidJUnit4::class)
class AlertWorkerTest {
    /**
     * No user is registered by the rule. delayedTrip logs in itself, and the logged-out test logs
     * out afterwards.
     */
    @get:Rule val env = TestEnvRule()

    private val ctx get() = TestEnv.context
    private val posted get() = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Robolectric's default network is never validated, which the CONNECTED constraint asks for on
     * API 26+.
     */
    @Before fun workManagerOnline() {
        val cm = ctx.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Polls every 20 ms for up to 20 s and returns the first finished state (SUCCEEDED, FAILED or
     * CANCELLED). On timeout it fails with the last state seen, which may be null.
     */
    private fun syncNow(): WorkInfo.State {
        AlertScheduler.syncNow(ctx)
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            // WorkManager hands parts of a run to the main thread.
            shadowOf(Looper.getMainLooper()).idle()
            val state = WorkManager.getInstance(ctx)
                .getWorkInfosForUniqueWork("belvoto-alert-sync-now").get().singleOrNull()?.state
            if (state != null && state.isFinished) return state
            check(System.currentTimeMillis() < deadline) { "sync still $state" }
            Thread.sleep(20)
        }
    }

    /** Logs in and makes a trip through the API only (not cached), its train delayed on the server. */
    private fun delayedTrip(): String = runBlocking {
        TestEnv.login()
        shadowOf(ctx as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val api = ServiceLocator.api
        val trip = api.createTrip(CreateTripRequest("Alert trip", 1)).trip
        // Three hours ahead keeps the train upcoming, so the refreshed legs give one reminder
        // alarm. withNano(0) drops the fraction from the ISO string.
        val depart = OffsetDateTime.now().plusHours(3).withNano(0).toString()
        val leg = api.createLeg(trip.id, LegRequest(type = "TRAIN", serviceNumber = "ICE 71", departAt = depart)).leg
        // The 25-minute delay creates the server's DELAY alert, which becomes the "ICE 71 is
        // running 25 min late" notification text.
        api.applyDelay(leg.id, DelayRequest(25))
        trip.id
    }

    @Test fun refreshesTripsAndPostsOneNotificationPerNewAlert() {
        val tripId = delayedTrip()

        assertEquals(WorkInfo.State.SUCCEEDED, syncNow())
        val trips = runBlocking { ServiceLocator.tripRepository.observeTrips().first() }
        assertEquals(listOf(tripId), trips.map { it.id })
        val n = posted.single()
        assertEquals("Running late ⏱️", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("ICE 71 is running 25 min late", n.extras.getString(Notification.EXTRA_TEXT))
        // Reminders are rescheduled from the refreshed legs.
        assertEquals(1, shadowOf(ctx.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
    }

    @Test fun alertsOffStillSyncsButPostsNothing() {
        val tripId = delayedTrip()
        // Set after login. The sync still stores the DELAY alert for this trip, but no
        // notification may appear.
        ServiceLocator.settingsStore.alertsEnabled = false

        assertEquals(WorkInfo.State.SUCCEEDED, syncNow())
        val alerts = runBlocking { ServiceLocator.alertRepository.observeAlerts().first() }
        assertEquals(listOf("DELAY" to tripId), alerts.map { it.kind to it.tripId })
        assertTrue(posted.isEmpty())
    }

    @Test fun loggedOutSucceedsWithoutWork() = runBlocking {
        delayedTrip()
        // Caches the trip and its upcoming train first, so a worker that ran on after logout would
        // have a leg to schedule a reminder for.
        ServiceLocator.tripRepository.refreshAllForBackground()
        ServiceLocator.authRepository.logout()

        // Success is still reported when logged out. The checks below show no alarms, alerts or
        // notifications were produced.
        assertEquals(WorkInfo.State.SUCCEEDED, syncNow())
        // Had it run on, the cached upcoming train would have got its reminder.
        assertTrue(shadowOf(ctx.getSystemService(AlarmManager::class.java)).scheduledAlarms.isEmpty())
        assertTrue(ServiceLocator.alertRepository.observeAlerts().first().isEmpty())
        assertTrue(posted.isEmpty())
    }
}
