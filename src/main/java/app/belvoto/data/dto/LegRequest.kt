package app.belvoto.data.dto

// ── Leg ────────────────────────────────────────────────────────────

data class LegRequest(
    val type: String,
    val title: String? = null,
    val originName: String? = null,
    val originCode: String? = null,
    val destName: String? = null,
    val destCode: String? = null,
    val departAt: String,
    val arriveAt: String? = null,
    val carrier: String? = null,
    val serviceNumber: String? = null,
    val seat: String? = null,
    val platform: String? = null,
    val gate: String? = null,
    val terminal: String? = null,
    val bookingRef: String? = null,
    val notes: String? = null,
    val mapUrl: String? = null,
    val reminderLead: Int? = null,
)
