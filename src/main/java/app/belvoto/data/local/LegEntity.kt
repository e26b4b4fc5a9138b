package app.belvoto.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Local mirror of a trip leg, including the client-only delay-tracking columns,
 * `sortKey` (manual ordering), the `hasTicket` flag (whether evidence exists for
 * the leg), and the live-status columns mirrored read-only from the cloud: the
 * status, the live estimated times, the live platform/gate/terminal, and the
 * message, source and freshness fields.
 */
@Entity(tableName = "legs", indices = [Index("tripId")])
data class LegEntity(
    @PrimaryKey val id: String,
    val tripId: String,
    val type: String,
    val title: String?,
    val originName: String?,
    val originCode: String?,
    val destName: String?,
    val destCode: String?,
    val departAt: String,
    val arriveAt: String?,
    val carrier: String?,
    val serviceNumber: String?,
    val seat: String?,
    val platform: String?,
    val gate: String?,
    val terminal: String?,
    val bookingRef: String?,
    val notes: String?,
    val mapUrl: String?,
    val reminderLead: Int?,
    val delayMinutes: Int,
    val delaySuppressed: Boolean,
    val sortKey: Int,
    val hasTicket: Boolean,
    val statusStatus: String?,
    val estDepartAt: String?,
    val estArriveAt: String?,
    val livePlatform: String?,
    val liveGate: String?,
    val liveTerminal: String?,
    val statusMessage: String?,
    val statusSource: String?,
    val lastCheckedAt: String?,
)
