/*
 * Registers the two high-importance channels and posts notifications on them, gated on the runtime
 * notification permission. post builds an auto-cancelling big-text notification whose tap reopens
 * MainActivity with the trip id as an extra. Callers pass an id derived from a hashCode. That id
 * doubles as the notification id and the PendingIntent request code.
 */
package app.belvoto.notify

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.belvoto.MainActivity
import app.belvoto.R

/**
 * Notification channels, posting, and permission check.
 */
object Notifications {
    const val CHANNEL_REMINDERS = "reminders"
    const val CHANNEL_ALERTS = "alerts"

    /** Intent extra carrying the trip id to deep-link to on tap. */
    const val EXTRA_OPEN_TRIP = "open_trip_id"

    /**
     * Repeat calls are allowed: Android keeps an existing channel's importance and updates only
     * its name and description.
     */
    fun createChannels(context: Context) {
        // The double-bang throws if the system service is unavailable.
        val nm = context.getSystemService(NotificationManager::class.java)!!
        nm.createNotificationChannel(
            NotificationChannel(
                CHANNEL_REMINDERS, "Trip reminders", NotificationManager.IMPORTANCE_HIGH,
            ).apply { description = "Nudges to head off in time for your trips." },
        )
        nm.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ALERTS, "Delays & changes", NotificationManager.IMPORTANCE_HIGH,
            ).apply {
                description = "Delays, platform and gate changes for your trains and flights."
            },
        )
    }

    /** Notifications can be posted only if POST_NOTIFICATIONS is granted (API 33+). */
    fun hasPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED

    fun post(
        context: Context,
        channel: String,
        id: Int,
        title: String,
        text: String,
        tripId: String? = null,
    ) {
        // Without permission it returns silently, before building anything.
        if (!hasPermission(context)) return
        val notification = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.drawable.ic_stat_belvoto)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .apply {
                // Tapping opens the app; EXTRA_OPEN_TRIP carries the trip to open.
                val open = Intent(context, MainActivity::class.java).apply {
                    // If MainActivity is already on top, it receives the intent through
                    // onNewIntent instead of a new instance being created. Any activities above it
                    // are cleared.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    if (tripId != null) putExtra(EXTRA_OPEN_TRIP, tripId)
                }
                // Using id as the request code gives each notification its own PendingIntent.
                // PendingIntent matching ignores extras, so a shared code would let
                // FLAG_UPDATE_CURRENT overwrite another notification's trip id. FLAG_IMMUTABLE is
                // mandatory on API 31+.
                setContentIntent(
                    PendingIntent.getActivity(
                        context, id, open,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                    ),
                )
            }
            .build()
        // The permission can still be revoked after the earlier check, which makes notify throw
        // SecurityException.
        try {
            NotificationManagerCompat.from(context).notify(id, notification)
        } catch (_: SecurityException) {
            // Permission revoked between check and notify — ignore.
        }
    }
}
