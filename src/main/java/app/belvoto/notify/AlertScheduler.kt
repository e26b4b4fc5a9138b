/*
 * Enqueues AlertWorker through WorkManager under two unique names: a repeating 15-minute chain and
 * an on-demand one-shot run. Both wait for a connected network. The periodic and one-shot requests
 * are tracked separately, so a forced sync never disturbs the periodic schedule, and cancelAll
 * stops both by name.
 */
package app.belvoto.notify

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/** Schedules the real-time delay/platform/gate sync. */
object AlertScheduler {
    /**
     * These unique work names are the only handles used to enqueue, replace or cancel each kind of
     * run.
     */
    private const val PERIODIC = "belvoto-alert-sync"
    private const val ONESHOT = "belvoto-alert-sync-now"

    private val networkConstraint = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    /** Start the 15-minute background sync (idempotent). */
    fun schedulePeriodic(context: Context) {
        // 15 minutes is the shortest repeat interval WorkManager allows.
        val request = PeriodicWorkRequestBuilder<AlertWorker>(15, TimeUnit.MINUTES)
            .setConstraints(networkConstraint)
            .build()
        // KEEP leaves any existing chain and its timing in place, so repeated calls do not restart
        // the interval.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(PERIODIC, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    /** Force an immediate refresh, replacing any pending one-shot sync. */
    fun syncNow(context: Context) {
        val request = OneTimeWorkRequestBuilder<AlertWorker>()
            .setConstraints(networkConstraint)
            .build()
        // REPLACE cancels any pending or running one-shot before enqueuing this one.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(ONESHOT, ExistingWorkPolicy.REPLACE, request)
    }

    /** Cancels the periodic chain and any forced sync still pending. */
    fun cancelAll(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(PERIODIC)
        WorkManager.getInstance(context).cancelUniqueWork(ONESHOT)
    }
}
