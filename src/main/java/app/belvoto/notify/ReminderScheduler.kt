package app.belvoto.notify

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.belvoto.data.SettingsStore
import app.belvoto.data.local.LegEntity
import app.belvoto.data.local.BelvotoDatabase
import app.belvoto.ui.theme.LegMode
import app.belvoto.util.TimeUtil

/**
 * Exact-time local reminders via AlarmManager, one per upcoming leg.
 *
 * [rescheduleAll] cancels every previously-scheduled reminder and re-creates
 * them from the current upcoming legs, respecting the global toggle and
 * per-leg lead times.
 */
object ReminderScheduler {
    /**
     * Holds the leg ids with alarms set, since AlarmManager cannot list pending alarms.
     */
    private const val KEY_IDS = "ids"

    /** Cancel all existing reminders and (re)schedule from upcoming legs. */
    suspend fun rescheduleAll(context: Context) {
        val am = context.getSystemService(AlarmManager::class.java) ?: return
        val store = SettingsStore(context)
        val prefs = context.getSharedPreferences("belvoto_reminders", Context.MODE_PRIVATE)

        // Cancel previously scheduled reminders by their request-code hashes.
        val oldIds = prefs.getStringSet(KEY_IDS, emptySet())?.toSet().orEmpty()
        for (legId in oldIds) {
            // Cancel the exact PendingIntent we originally scheduled. PendingIntent
            // equality ignores extras, so a filter with just the action matches it
            // regardless of the per-leg title/text/id extras it was built with.
            pendingIntent(
                context, legId, title = null, text = null, tripId = null,
                extra = PendingIntent.FLAG_NO_CREATE,
            )?.let(am::cancel)
        }

        val scheduled = mutableSetOf<String>()
        // Old alarms are already cancelled by now. Saving the empty set leaves the next run
        // nothing to cancel.
        if (!store.remindersEnabled || !Notifications.hasPermission(context)) {
            prefs.edit().putStringSet(KEY_IDS, scheduled).apply()
            return
        }

        val now = System.currentTimeMillis()
        val dao = BelvotoDatabase.get(context).legDao()
        for (leg in dao.allLegs()) {
            // A per-leg lead overrides the per-type default. A negative lead turns off that leg's
            // reminder.
            val lead = leg.reminderLead ?: store.leadFor(leg.type)
            if (lead < 0) continue
            // Estimated departure wins over the scheduled one. A leg whose time can't be read is
            // skipped.
            val depart = TimeUtil.instant(leg.estDepartAt ?: leg.departAt) ?: continue
            // Lead is in minutes: departing at 10:00 with lead 30 fires at 09:30 (depart −
            // 1,800,000 ms).
            val fireAt = depart - lead * 60_000L
            // Reminders whose time has passed are dropped, not fired late.
            if (fireAt <= now) continue

            schedule(context, am, leg, fireAt)
            // Only legs that actually got an alarm are recorded for cancelling next time.
            scheduled += leg.id
        }
        prefs.edit().putStringSet(KEY_IDS, scheduled).apply()
    }

    private fun schedule(context: Context, am: AlarmManager, leg: LegEntity, triggerAt: Long) {
        val mode = LegMode.of(leg.type)
        val name = leg.serviceNumber?.let { " $it" }.orEmpty()
        val from = leg.originName?.let { " from $it" }.orEmpty()
        val time = TimeUtil.localTime(leg.estDepartAt ?: leg.departAt)
        val title = "Time to get moving ${mode.emoji}"
        // Activities read "<title> starts at <time>"; other legs read "<label> <number> departs
        // <time> from <origin>".
        val text = if (leg.type == LegMode.ACTIVITY.type) {
            "${leg.title ?: "Your activity"} starts at $time"
        } else {
            "${mode.label}$name departs $time$from"
        }
        // Without FLAG_NO_CREATE, getBroadcast always returns a PendingIntent.
        val pi = pendingIntent(context, leg.id, title, text, leg.tripId, PendingIntent.FLAG_UPDATE_CURRENT)!!

        // setExactAndAllowWhileIdle needs SCHEDULE_EXACT_ALARM on API 31+; only take that
        // path once the user has granted it.
        // Otherwise fall back to the always-permitted inexact setAndAllowWhileIdle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi)
        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi)
        }
    }

    private fun pendingIntent(
        context: Context,
        legId: String,
        title: String?,
        text: String?,
        tripId: String?,
        extra: Int,
    ): PendingIntent? {
        val intent = Intent(context, ReminderReceiver::class.java).apply {
            action = ReminderReceiver.ACTION
            // Request code and notification id both come from legId.hashCode(), so a leg always
            // maps to the same alarm and the same notification.
            putExtra(ReminderReceiver.EXTRA_ID, legId.hashCode())
            title?.let { putExtra(ReminderReceiver.EXTRA_TITLE, it) }
            text?.let { putExtra(ReminderReceiver.EXTRA_TEXT, it) }
            tripId?.let { putExtra(ReminderReceiver.EXTRA_TRIP_ID, it) }
        }
        // FLAG_IMMUTABLE is always set; API 31+ requires an explicit mutability flag.
        return PendingIntent.getBroadcast(
            context, legId.hashCode(), intent,
            PendingIntent.FLAG_IMMUTABLE or extra,
        )
    }
}
