/*
 * Drives BelvotoLiveModule through definition().call(name, args), and Robolectric stands in for
 * the system. Module calls only queue service starts, and runServiceStarts hands each queued
 * intent to one shared TripService. So after any call that changes a trip, run it before looking
 * at notifications. The tests cover the ongoing trip notification, the End trip action reaching JS
 * as an onTripAction event, the one-shot consumeEnded flag, and the home-screen widget, either
 * filled directly or fetched from the stub's plan route. Every test runs onCreate first and
 * onDestroy last.
 */
package expo.modules.trippalive

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.belvoto.testing.TestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** BelvotoLive driven as the Expo host drives it, through the host stand-in's call(name, args). */
@RunWith(RobolectricTestRunner::class)
class BelvotoLiveModuleTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The React context is set as the module is built, before definition() and onCreate use it.
     */
    private val module = BelvotoLiveModule().apply { appContext.reactContext = app }
    private val def = module.definition()
    /**
     * The service is created on the first start and reused, so start, update and stop reach one
     * instance, as they would on a device.
     */
    private var service: TripService? = null

    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before fun create() {
        // TripService.running lives on the class, not on this test instance, so it is reset before
        // each test.
        TripService.running = false
        def.onCreate()
    }

    @After fun destroy() = def.onDestroy()

    /** The system's part: hands each service start the app asked for to one TripService. */
    private fun runServiceStarts() {
        while (true) {
            // nextStartedService removes intents from the queue in order, and the loop returns
            // once the queue is empty.
            val intent = shadowOf(app).nextStartedService ?: return
            val s = service ?: Robolectric.setupService(TripService::class.java).also { service = it }
            s.onStartCommand(intent, 0, 1)
        }
    }

    private fun startTrip(card: String) {
        def.call("startTrip", "http://api.example/", "api/plan/home", card)
        runServiceStarts()
    }

    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    @Test fun startTripShowsTheCardAndUpdateCardChangesIt() {
        startTrip("""{"title":"To work","body":"Bus 42 in 5 min"}""")

        assertEquals(true, def.call("isTripRunning"))
        // single() also fails the test unless exactly one notification is showing.
        val n = notifications.single()
        assertEquals("To work", n.title())
        assertEquals("Bus 42 in 5 min", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertTrue(n.flags and Notification.FLAG_ONGOING_EVENT != 0)

        def.call("updateCard", """{"title":"Change at Central"}""")
        runServiceStarts()
        assertEquals("Change at Central", notifications.single().title())
    }

    @Test fun updateCardWhileStoppedStartsNothing() {
        def.call("updateCard", """{"title":"To work"}""")

        // With no trip running, updateCard queues no service start, so the queue is still empty.
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(false, def.call("isTripRunning"))
        assertTrue(notifications.isEmpty())
    }

    @Test fun stopTripRemovesTheCard() {
        startTrip("""{"title":"To work"}""")

        def.call("stopTrip")
        runServiceStarts()

        assertEquals(false, def.call("isTripRunning"))
        assertTrue(notifications.isEmpty())
        // The service must have stopped itself in response to stopTrip.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test fun endTripOnTheCardReachesJsAndIsConsumedOnce() {
        startTrip("{}")
        assertEquals(false, def.call("consumeEnded"))

        // Fires the PendingIntent of the action titled End trip, as a tap would; its start is
        // delivered by runServiceStarts.
        notifications.single().actions.single { it.title == "End trip" }.actionIntent.send()
        runServiceStarts()

        assertEquals(listOf("onTripAction" to mapOf("action" to "end")), module.sentEvents)
        assertEquals(false, def.call("isTripRunning"))
        assertTrue(notifications.isEmpty())
        // Reading the flag clears it, so the second call returns false.
        assertEquals(true, def.call("consumeEnded"))
        assertEquals(false, def.call("consumeEnded"))
    }

    @Test fun aTripWithARouteShowsItsNextJourneyUntilStopped() {
        // With a null card the notification shows the default title, and the text comes from the
        // stub's api/plan/home route.
        def.call("startTrip", TestEnv.server.baseUrl(), "api/plan/home", null)
        runServiceStarts()
        assertEquals("Trip in progress", notifications.single().title())

        // The service fetches on a thread of its own and posts the line to the main thread.
        val line = Regex("Bus 42 \\d{1,2}:\\d\\d[ap]m · arrive \\d{1,2}:\\d\\d[ap]m")
        // When there is no notification, toString yields "null", which fails the match, so polling
        // continues.
        val text = { notifications.singleOrNull()?.extras?.getCharSequence(Notification.EXTRA_TEXT).toString() }
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s. Each pass idles the main looper so the line posted from the fetch
        // thread gets applied.
        while (!text().matches(line) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(text(), text().matches(line))
        assertEquals("Trip in progress", notifications.single().title())

        def.call("stopTrip")
        runServiceStarts()
        assertEquals(false, def.call("isTripRunning"))
        assertTrue(notifications.isEmpty())
    }

    /**
     * Returns the views last rendered for the placed widget with this id.
     */
    private fun widget(id: Int) = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id)

    private fun View.text(view: Int) = findViewById<TextView>(view)!!.text.toString()

    @Test fun setWidgetDataRendersThePlacedWidget() {
        // Places one instance of the widget provider with its layout and returns the new widget
        // id.
        val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(BelvotoWidget::class.java, R.layout.belvoto_widget)

        def.call("setWidgetData", """{"line":"Bus 42 7:05am · arrive 7:48am","sub":"To work","hasHome":true}""")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Bus 42 7:05am · arrive 7:48am", widget(id).text(R.id.tw_line))
        // The given sub text is shown with a clock time appended after " · ".
        assertTrue(widget(id).text(R.id.tw_sub).matches(Regex("To work · \\d{1,2}:\\d\\d[ap]m")))
        // With hasHome true, the tw_work view is hidden.
        assertEquals(View.GONE, widget(id).findViewById<View>(R.id.tw_work)!!.visibility)
    }

    @Test fun widgetUpdateShowsTheNextJourneyFromTheApi() {
        val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(BelvotoWidget::class.java, R.layout.belvoto_widget)
        // trimMargin removes the "|" margin, leaving a single JSON object for setWidgetData.
        val data = """{"apiBase":"${TestEnv.server.baseUrl()}","planOut":"api/plan/home","planBack":"api/plan/home",
            |"labelOut":"Home","labelBack":"Home","hasHome":true}""".trimMargin()

        // setWidgetData broadcasts APPWIDGET_UPDATE; BelvotoWidget.onUpdate fetches on a thread of its own.
        def.call("setWidgetData", data)
        val line = Regex("Bus 42 \\d{1,2}:\\d\\d[ap]m · arrive \\d{1,2}:\\d\\d[ap]m")
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, because the widget fetch runs on a thread that Robolectric does
        // not control.
        while (!widget(id).text(R.id.tw_line).matches(line) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        assertTrue(widget(id).text(R.id.tw_line), widget(id).text(R.id.tw_line).matches(line))
        // sub starts with the label "Home" and is followed by the same " · " and time suffix seen
        // above.
        assertTrue(widget(id).text(R.id.tw_sub).startsWith("Home · "))
    }
}
