/*
 * Checks that rescheduling reminders sets one alarm per future leg that has a lead, at its
 * departure minus that lead, and that firing the earliest alarm posts a notification. Legs go in
 * through the trip repository against the stub server, and ReminderScheduler.rescheduleAll turns
 * them into alarms. Robolectric's shadow AlarmManager and NotificationManager are then read back.
 * Once reminders are turned off, rescheduling must leave no alarms.
 */
package app.belvoto.notify

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.belvoto.data.ServiceLocator
import app.belvoto.data.dto.LegRequest
import app.belvoto.testing.TestEnv
import app.belvoto.testing.TestEnvRule
import app.belvoto.util.ApiResult
import app.belvoto.util.TimeUtil
import java.time.OffsetDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** ReminderScheduler.rescheduleAll sets the alarms; a fired alarm reaches ReminderReceiver. */
@RunWith(AndroidJUnit4::class)
class ReminderTest {
    @get:Rule val env = TestEnvRule(loggedIn = true)

    private val ctx get() = TestEnv.context
    private val alarms get() = shadowOf(ctx.getSystemService(AlarmManager::class.java))

    /**
     * Returns an ISO-8601 time m minutes from now at whole seconds. The expected trigger times
     * below are derived from these same strings.
     */
    private fun inMinutes(m: Long) = OffsetDateTime.now().plusMinutes(m).withNano(0).toString()

    @Test fun oneAlarmPerUpcomingLegAtDepartureMinusLead() = runBlocking {
        shadowOf(ctx as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val repo = ServiceLocator.tripRepository
        val tripId = (repo.createTrip("Reminder trip", 2) as ApiResult.Success).data
        val train = inMinutes(180)
        val flight = inMinutes(300)
        // The train takes its type's lead, the flight its own; the bus has none; the activity's time is past.
        repo.createLeg(tripId, LegRequest(type = "TRAIN", serviceNumber = "ICE 9", originName = "Berlin", departAt = train))
        repo.createLeg(tripId, LegRequest(type = "FLIGHT", departAt = flight, reminderLead = 45))
        repo.createLeg(tripId, LegRequest(type = "BUS", departAt = inMinutes(240), reminderLead = -1))
        // Departing in 10 minutes with a 30-minute lead, its alarm would fall 20 minutes in the
        // past, so it gets none.
        repo.createLeg(tripId, LegRequest(type = "ACTIVITY", departAt = inMinutes(10), reminderLead = 30))

        ReminderScheduler.rescheduleAll(ctx)
        val trainLead = ServiceLocator.settingsStore.leadFor("TRAIN")
        // The trigger times are sorted, so the order the shadow keeps alarms in does not matter,
        // and exactly two entries means the bus and the activity got none. For example, with a
        // 30-minute train lead the alarms are 150 and 255 minutes from now.
        assertEquals(
            listOf(TimeUtil.instant(train)!! - trainLead * 60_000L, TimeUtil.instant(flight)!! - 45 * 60_000L),
            alarms.scheduledAlarms.map { it.triggerAtTime }.sorted(),
        )

        // The train's alarm goes off: the receiver posts the reminder, which opens the trip.
        alarms.fireAlarm(alarms.scheduledAlarms.minBy { it.triggerAtTime })
        // Runs the broadcast queued on the main looper, so the receiver has posted before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle()
        val n = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Time to get moving 🚆", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Train ICE 9 departs ${TimeUtil.localTime(train)} from Berlin", n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(tripId, shadowOf(n.contentIntent).savedIntent.getStringExtra(Notifications.EXTRA_OPEN_TRIP))

        ServiceLocator.settingsStore.remindersEnabled = false
        ReminderScheduler.rescheduleAll(ctx)
        // An empty list shows that rescheduling with reminders off removes the alarms set earlier.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
