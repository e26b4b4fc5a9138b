/*
 * Runs one background sync pass. It refreshes trips, then fetches alerts and posts each one as a
 * notification if alerts are enabled, then rebuilds every reminder alarm through
 * ReminderScheduler. A failed alert fetch is absorbed, but an exception thrown anywhere in the
 * pass asks WorkManager to retry the whole run later.
 */
package app.belvoto.notify

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.belvoto.data.ServiceLocator
import app.belvoto.util.ApiResult

/**
 * Background job: refreshes all trips, pulls real-time delay/platform/gate alerts
 * from the server, posts them as notifications, and reschedules reminders.
 */
class AlertWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Called first because every store and repository used below comes from ServiceLocator.
        ServiceLocator.init(applicationContext)
        // Logged-out runs report success, so WorkManager does not retry them.
        if (!ServiceLocator.tokenStore.isLoggedIn) return Result.success()
        val settings = ServiceLocator.settingsStore

        try {
            ServiceLocator.tripRepository.refreshAllForBackground()

            // Poll the server for current delay/platform/gate alerts and notify.
            when (val res = ServiceLocator.alertRepository.sync()) {
                is ApiResult.Success -> {
                    if (settings.alertsEnabled) {
                        // The notification id comes from the alert id's hash, so reposting the
                        // same alert replaces its earlier notification instead of stacking.
                        res.data.forEach { a ->
                            Notifications.post(
                                applicationContext,
                                Notifications.CHANNEL_ALERTS,
                                a.id.hashCode(),
                                titleFor(a.kind),
                                a.message,
                                a.tripId,
                            )
                        }
                    }
                }
                is ApiResult.Error -> { /* soft-fail; still reschedule reminders below */ }
            }

            // Reached after both the success and error branches, so reminders are rebuilt even
            // when alerts could not be fetched.
            ReminderScheduler.rescheduleAll(applicationContext)
        } catch (e: Exception) {
            return Result.retry()
        }
        return Result.success()
    }

    /**
     * Unrecognised kinds fall back to a generic title.
     */
    private fun titleFor(kind: String): String = when (kind) {
        "DELAY" -> "Running late ⏱️"
        "BACK_ON_TIME" -> "Back on time ✅"
        "CANCELLED" -> "Cancelled ❌"
        "PLATFORM" -> "Platform change 🚆"
        "GATE" -> "Gate change ✈️"
        else -> "Trip update"
    }
}
