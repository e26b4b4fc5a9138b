package expo.modules.trippalive

import android.content.Context
import android.content.SharedPreferences

// The module's own store: trip route, the ended flag, and the widget's data.
object Prefs {
  fun of(ctx: Context): SharedPreferences =
    ctx.getSharedPreferences("belvoto_live", Context.MODE_PRIVATE)
}
