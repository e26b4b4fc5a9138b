package app.belvoto

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import app.belvoto.data.ServiceLocator
import app.belvoto.notify.Notifications
import app.belvoto.ui.App

class MainActivity : ComponentActivity() {

    /**
     * Trip id waiting to be opened by the UI. App clears it through onDeepLinkConsumed so that
     * recomposition does not open the same trip again.
     */
    private val openTrip = mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.init(applicationContext)
        Notifications.createChannels(this)
        openTrip.value = intent?.getStringExtra("open_trip_id")
        setContent { App(openTripId = openTrip.value, onDeepLinkConsumed = { openTrip.value = null }) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of `intent` see this launch, not the one
        // that created the activity.
        setIntent(intent)
        // The pending id is overwritten only when the extra is present. An intent without it
        // leaves any unconsumed id in place.
        intent.getStringExtra("open_trip_id")?.let { openTrip.value = it }
    }
}
