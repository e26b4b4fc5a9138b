/*
 * Holds one trip leg as plain values: times, places and type are strings, and id, tripId, type,
 * departAt, the counters and the flags must be present.
 */
package app.belvoto.data.dto

/**
 * Being a data class, equals, hashCode and copy cover every constructor field, status included.
 */
data class LegDto(
    val id: String, val tripId: String, val type: String,
    val title: String?, val originName: String?, val originCode: String?,
    val destName: String?, val destCode: String?,
    val departAt: String, val arriveAt: String?,
    val carrier: String?, val serviceNumber: String?,
    val seat: String?, val platform: String?, val gate: String?,
    val terminal: String?, val bookingRef: String?, val notes: String?,
    val mapUrl: String?, val reminderLead: Int?,
    val delayMinutes: Int, val delaySuppressed: Boolean,
    val sortKey: Int, val hasTicket: Boolean, val status: LegStatusDto?
)
