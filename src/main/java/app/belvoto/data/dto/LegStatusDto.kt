package app.belvoto.data.dto

// ── Status ─────────────────────────────────────────────────────────

data class LegStatusDto(
    val status: String,
    val estimatedDepartAt: String?,
    val estimatedArriveAt: String?,
    val livePlatform: String?,
    val liveGate: String?,
    val liveTerminal: String?,
    val message: String?,
    val source: String,
    val lastCheckedAt: String,
)
