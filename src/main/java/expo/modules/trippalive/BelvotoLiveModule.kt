/*
 * Exposes a JS-callable native module that starts, updates and stops a trip service and pushes
 * data to home-screen widgets. Trip settings go into shared preferences before the service is
 * started with an action intent. Card updates and stops are sent only while the service reports it
 * is running. An "ended" flag in the same preferences is reset on start and read by consumeEnded.
 */
package expo.modules.trippalive

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.content.ContextCompat

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * Resolves the React context on each use and throws if it is absent, so the functions below fail
 * instead of acting without a context.
 */
private val Module.ctx: Context
  get() = appContext.reactContext ?: throw IllegalStateException("no context")

class BelvotoLiveModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("BelvotoLive")

    Events("onTripAction")
    // Set on create and cleared on destroy, so the service stops holding this module once it is
    // torn down.
    OnCreate { TripService.listener = TripActionListener(this@BelvotoLiveModule) }
    OnDestroy { TripService.listener = null }

    Function("isSupported") { true }
    // Live Updates need API 36.
    Function("supportsLiveUpdates") { Build.VERSION.SDK_INT >= 36 }
    Function("isTripRunning") { TripService.running }

    Function("startTrip") { apiBase: String, path: String, card: String? ->
      Prefs.of(ctx).edit()
        .putString("apiBase", apiBase)
        .putString("path", path)
        .putBoolean("ended", false)
        .apply()
      val intent = Intent(ctx, TripService::class.java).setAction("belvoto.START")
      card?.let { intent.putExtra("card", it) }
      // On API 26 and above, the service must then call startForeground promptly or the system
      // stops it.
      ContextCompat.startForegroundService(ctx, intent)
    }

    Function("updateCard") { card: String ->
      if (TripService.running) {
        // When the service is not running, the card is dropped, not queued.
        ctx.startService(
          Intent(ctx, TripService::class.java)
            .setAction("belvoto.CARD")
            .putExtra("card", card)
        )
      }
    }

    Function("stopTrip") {
      // The path is removed even when the service has already stopped.
      Prefs.of(ctx).edit().remove("path").apply()
      if (TripService.running) {
        ctx.startService(Intent(ctx, TripService::class.java).setAction("belvoto.STOP"))
      }
    }

    // Returns whether the trip has ended and clears the flag, so it is reported only once.
    Function("consumeEnded") {
      val prefs = Prefs.of(ctx)
      val ended = prefs.getBoolean("ended", false)
      if (ended) prefs.edit().putBoolean("ended", false).apply()
      ended
    }

    Function("setWidgetData") { json: String ->
      Prefs.of(ctx).edit()
        .putString("widget", json)
        .putLong("widgetAt", System.currentTimeMillis())
        .apply()
      val mgr = AppWidgetManager.getInstance(ctx)
      val ids = mgr.getAppWidgetIds(ComponentName(ctx, BelvotoWidget::class.java))
      // With no widgets placed, only the stored JSON and timestamp change; otherwise widgets are
      // drawn at once and also sent the standard update broadcast.
      if (ids.isNotEmpty()) {
        BelvotoWidget.render(ctx, mgr, ids)
        ctx.sendBroadcast(
          Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setClass(ctx, BelvotoWidget::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        )
      }
    }
  }
}
