package app.belvoto.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val muted = Color(0xFF6B7280)
val okGreen = Color(0xFF16A34A)
val surfaceSoft = Color(0xFFF1F3F7)

private val accents = listOf(
    Color(0xFF3B6EF5), Color(0xFFE4572E), Color(0xFF17A398),
    Color(0xFF8E44AD), Color(0xFFF2A541), Color(0xFFD63E7A),
)

/** The six trip colours; any index (negative too) maps onto one of them. */
fun tripAccent(index: Int): Color = accents[Math.floorMod(index, accents.size)]

/** Kinds of leg; [type] is the value stored and sent to the API. */
enum class LegMode(val emoji: String, val label: String, val color: Color) {
    FLIGHT("✈️", "Flight", Color(0xFF3B6EF5)),
    TRAIN("🚆", "Train", Color(0xFF17A398)),
    BUS("🚌", "Bus", Color(0xFFF2A541)),
    CAR("🚗", "Car", Color(0xFF8E44AD)),
    WALK("🚶", "Walk", Color(0xFF16A34A)),
    ACTIVITY("📍", "Activity", Color(0xFFD63E7A));

    val type: String get() = name

    companion object {
        /** The mode for a stored type; an unknown type shows as an activity. */
        fun of(type: String?): LegMode = entries.firstOrNull { it.type.equals(type, ignoreCase = true) } ?: ACTIVITY
    }
}

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(primary = Color(0xFF3B6EF5), secondary = Color(0xFF17A398)),
        content = content,
    )
}
