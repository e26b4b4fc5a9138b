package expo.modules.trippalive

import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import app.belvoto.testing.TestEnv
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Does the Expo host's part: creates BelvotoLiveModule on the application, runs OnCreate, calls each
 * Function and prints what comes back and the events sent. Robolectric plays the system, running
 * the services the module starts. Run: mvn -o test -Dtest=HostExample (output in
 * target/surefire-reports/expo.modules.trippalive.HostExample-output.txt).
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test fun run() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val module = BelvotoLiveModule().apply { appContext.reactContext = app }
        val def = module.definition()
        val service = Robolectric.setupService(TripService::class.java)
        fun system() {
            while (true) service.onStartCommand(shadowOf(app).nextStartedService ?: return, 0, 1)
        }
        fun call(name: String, vararg args: Any?) {
            println("$name(${args.joinToString()}) -> ${def.call(name, *args)}")
            system()
        }
        val api = TestEnv.server.baseUrl()
        val card = shadowOf(app.getSystemService(NotificationManager::class.java))

        println("module ${def.name}, events ${def.events}")
        def.onCreate()
        call("isSupported")
        call("supportsLiveUpdates")
        call("isTripRunning")
        call("startTrip", api, "api/plan/home", """{"title":"To work","body":"Bus 42 at 7:05am"}""")
        call("isTripRunning")
        call("updateCard", """{"title":"To work","body":"Bus 42 due"}""")
        println("card: " + card.allNotifications.map { it.extras.getCharSequence("android.text") })
        // The user taps "End trip" on the card.
        card.allNotifications.single().actions.single().actionIntent.send()
        system()
        call("isTripRunning")
        call("consumeEnded")
        call("consumeEnded")
        call("startTrip", api, "api/plan/work", null)
        call("stopTrip")
        call("isTripRunning")
        call("setWidgetData", """{"line":"Bus 42 7:05am · arrive 7:48am","sub":"To work","hasHome":true}""")
        println("events: ${module.sentEvents}")
        def.onDestroy()
    }
}
