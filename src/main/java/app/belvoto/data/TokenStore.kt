/*
 * Keeps the signed-in session in its own private SharedPreferences file: the access and refresh
 * token pair, plus the user's display name and id. Every getter reads the preferences again, so a
 * pair written by save is seen by the next read.
 */
package app.belvoto.data

import android.content.Context
import android.content.SharedPreferences

/** The signed-in session: the token pair and who it belongs to. */
class TokenStore(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("belvoto_auth", Context.MODE_PRIVATE)

    val accessToken: String? get() = prefs.getString(KEY_ACCESS, null)
    val refreshToken: String? get() = prefs.getString(KEY_REFRESH, null)

    var displayName: String?
        get() = prefs.getString(KEY_NAME, null)
        set(value) = prefs.edit().putString(KEY_NAME, value).apply()

    var userId: String?
        get() = prefs.getString(KEY_USER, null)
        set(value) = prefs.edit().putString(KEY_USER, value).apply()

    /**
     * Depends only on the access token; a stored refresh token without one does not count as
     * signed in.
     */
    val isLoggedIn: Boolean get() = accessToken != null

    fun save(access: String, refresh: String) {
        prefs.edit().putString(KEY_ACCESS, access).putString(KEY_REFRESH, refresh).apply()
    }

    fun clear() {
        // Removes every key in this file, so the display name and user id go along with the
        // tokens.
        prefs.edit().clear().apply()
    }

    private companion object {
        const val KEY_ACCESS = "access"
        const val KEY_REFRESH = "refresh"
        const val KEY_NAME = "displayName"
        const val KEY_USER = "userId"
    }
}
