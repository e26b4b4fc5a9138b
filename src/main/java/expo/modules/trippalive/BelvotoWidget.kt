package expo.modules.trippalive

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * Home-screen widget showing the next departure of the daily route, with tap
 * targets that open the app on the home, work or main screen.
 */
class BelvotoWidget : AppWidgetProvider() {
  override fun onUpdate(ctx: Context, mgr: AppWidgetManager, ids: IntArray) {
    // Draw from the cached prefs first, so the widget shows something even if the fetch below
    // fails or never runs.
    render(ctx, mgr, ids)
    // Best-effort refresh: pull the outbound (before noon) or return route and stamp
    // the next-leg line into prefs. The fetch runs on a background thread, kept alive
    // via goAsync, and the widget is re-rendered once it is done.
    val p = Prefs.of(ctx)
    // Missing or malformed prefs JSON skips the refresh; the cached render above stays.
    val w = runCatching { JSONObject(p.getString("widget", "{}")!!) }.getOrNull() ?: return
    val api = w.optString("apiBase")
    val morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12
    val plan = w.optString(if (morning) "planOut" else "planBack")
      .ifBlank { w.optString("planBack") }
    val routeLabel = w.optString(if (morning) "labelOut" else "labelBack", "Daily route")
    if (api.isBlank() || plan.isBlank()) return
    // goAsync keeps the broadcast alive past onUpdate; finish() must run on every path, so it sits
    // outside runCatching.
    val pending = goAsync()
    thread {
      runCatching {
        val line = nextJourneyLine(api + plan)
        // With no usable journey, the previous line and stamp are kept rather than cleared.
        if (line != null) {
          w.put("line", line); w.put("sub", routeLabel)
          Prefs.of(ctx).edit().putString("widget", w.toString()).putLong("widgetAt", System.currentTimeMillis()).apply()
        }
      }
      render(ctx, mgr, ids)
      pending.finish()
    }
  }

  companion object {
    /**
     * Fetches the journeys JSON at [url] and returns the next one still to come as a line, or null when
     * none is left. Throws when the fetch or the JSON fails. Shared by the widget and [TripService]'s card.
     */
    fun nextJourneyLine(url: String): String? {
      val conn = (URL(url).openConnection() as HttpURLConnection).apply {
        connectTimeout = 4000; readTimeout = 5000; setRequestProperty("Accept", "application/json")
      }
      val data = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
      val journeys = data.optJSONArray("journeys")
      val now = System.currentTimeMillis() / 1000
      var line: String? = null
      if (journeys != null) {
        for (i in 0 until journeys.length()) {
          val j = journeys.getJSONObject(i)
          // Journeys that left more than 30 s ago are skipped, giving a short grace period.
          if (j.optLong("leave") < now - 30) continue
          var ride: JSONObject? = null
          val legs = j.optJSONArray("legs")
          // Only the first "ride" leg names the service; with none, the line reads "Walk" and
          // uses the journey's leave time.
          if (legs != null) for (k in 0 until legs.length()) { val l = legs.getJSONObject(k); if (l.optString("type") == "ride") { ride = l; break } }
          val fmt = SimpleDateFormat("h:mma", Locale.US)
          val who = ride?.let { if (it.optString("mode") == "vline") "V/Line" else "Bus ${it.optString("routeName")}" } ?: "Walk"
          // Times are epoch seconds, so ×1000 for Date. Example: "Bus 42 7:05am · arrive
          // 7:48am".
          val dep = fmt.format(Date((ride?.optLong("dep") ?: j.optLong("leave")) * 1000)).lowercase()
          val arr = fmt.format(Date(j.optLong("arrive") * 1000)).lowercase()
          line = "$who $dep · arrive $arr"
          break
        }
      }
      return line
    }

    fun render(ctx: Context, mgr: AppWidgetManager, ids: IntArray) {
      val p = Prefs.of(ctx)
      val w = runCatching { JSONObject(p.getString("widget", "{}")!!) }.getOrNull() ?: JSONObject()
      val stamp = p.getLong("widgetAt", 0L)
      for (id in ids) {
        val v = RemoteViews(ctx.packageName, R.layout.belvoto_widget)
        v.setTextViewText(R.id.tw_line, w.optString("line").ifBlank {
          if (w.optBoolean("hasHome")) "Tap to go home — live times on your lock screen"
          else "Open Belvoto to set your home address"
        })
        val base = w.optString("sub").ifBlank { "Belvoto" }
        // A stamp of 0 means no fetch has succeeded, so no time suffix is shown.
        val t = if (stamp > 0) " · " + SimpleDateFormat("h:mma", Locale.US).format(Date(stamp)).lowercase() else ""
        v.setTextViewText(R.id.tw_sub, base + t)
        v.setOnClickPendingIntent(R.id.tw_home, link(ctx, "belvoto://trip/home", 11))
        v.setOnClickPendingIntent(R.id.tw_root, link(ctx, "belvoto://", 12))
        if (w.optBoolean("hasWork")) {
          v.setViewVisibility(R.id.tw_work, android.view.View.VISIBLE)
          v.setOnClickPendingIntent(R.id.tw_work, link(ctx, "belvoto://trip/work", 13))
        } else {
          v.setViewVisibility(R.id.tw_work, android.view.View.GONE)
        }
        mgr.updateAppWidget(id, v)
      }
    }

    /**
     * setPackage keeps the deep link within this app.
     */
    private fun link(ctx: Context, url: String, code: Int): PendingIntent =
      PendingIntent.getActivity(
        ctx, code,
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(ctx.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
      )
  }
}
