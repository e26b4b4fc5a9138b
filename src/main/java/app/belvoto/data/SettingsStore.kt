package app.belvoto.data

import android.content.Context
import android.content.SharedPreferences

/** The user's switches for reminders and alerts, and the default reminder lead per leg mode. */
class SettingsStore(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("belvoto_settings", Context.MODE_PRIVATE)

    var remindersEnabled: Boolean
        get() = prefs.getBoolean(KEY_REMINDERS, true)
        set(value) = prefs.edit().putBoolean(KEY_REMINDERS, value).apply()

    var alertsEnabled: Boolean
        get() = prefs.getBoolean(KEY_ALERTS, true)
        set(value) = prefs.edit().putBoolean(KEY_ALERTS, value).apply()

    /** Minutes before departure for a leg without its own lead; [type] is a LegMode type string. */
    fun leadFor(type: String): Int = when (type) {
        "FLIGHT" -> 120
        "TRAIN", "CAR" -> 30
        "BUS", "WALK", "ACTIVITY" -> 15
        else -> 30
    }

    private companion object {
        const val KEY_REMINDERS = "remindersEnabled"
        const val KEY_ALERTS = "alertsEnabled"
    }
}
