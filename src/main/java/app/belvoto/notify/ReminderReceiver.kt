package app.belvoto.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Fires when an AlarmManager reminder goes off. Reads the title/body that
 * [ReminderScheduler] stored in the intent extras and posts a notification.
 */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Missing extras fall back to a generic title, an empty body and notification id 1.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: "Trip reminder"
        val text = intent.getStringExtra(EXTRA_TEXT).orEmpty()
        val id = intent.getIntExtra(EXTRA_ID, 1)
        // Null when absent; tapping then opens the app with no trip selected.
        val tripId = intent.getStringExtra(EXTRA_TRIP_ID)
        Notifications.post(context, Notifications.CHANNEL_REMINDERS, id, title, text, tripId)
    }

    companion object {
        const val ACTION = "app.belvoto.REMINDER"
        const val EXTRA_TITLE = "title"
        const val EXTRA_TEXT = "text"
        const val EXTRA_ID = "id"
        const val EXTRA_TRIP_ID = "trip_id"
    }
}
