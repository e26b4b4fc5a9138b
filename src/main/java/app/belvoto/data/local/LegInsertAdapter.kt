/*
 * Turns one LegEntity into a row of the `legs` table for Room's insert path. Room takes the SQL
 * from createQuery and then calls bind once for each entity it writes, so the column order in the
 * SQL and the 1-based indexes in bind must stay in step. Nullable properties become SQL NULL,
 * Booleans become 0 or 1, and Ints are widened to Long. Because the statement is INSERT OR
 * REPLACE, SQLite deletes any existing row that clashes on a uniqueness constraint and writes the
 * new one in its place.
 */
package app.belvoto.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

/**
 * Holds no fields of its own, so each bind call depends only on the statement and entity passed
 * in.
 */
class LegInsertAdapter: EntityInsertAdapter<LegEntity>() {
    /**
     * There are 33 columns and 33 placeholders, and a column's position in this list is its index
     * in bind. To add a column, add its name, one more ?, and a bind at the next index, or every
     * later value lands in the wrong column.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `legs` (`id`,`tripId`,`type`,`title`,`originName`,`originCode`,`destName`,`destCode`,`departAt`,`arriveAt`,`carrier`,`serviceNumber`,`seat`,`platform`,`gate`,`terminal`,`bookingRef`,`notes`,`mapUrl`,`reminderLead`,`delayMinutes`,`delaySuppressed`,`sortKey`,`hasTicket`,`statusStatus`,`estDepartAt`,`estArriveAt`,`livePlatform`,`liveGate`,`liveTerminal`,`statusMessage`,`statusSource`,`lastCheckedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: LegEntity) {
        // id, tripId and type are bound with no null check, so they must be non-null. Indexes
        // start at 1, not 0.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tripId)
        statement.bindText(3, entity.type)
        // Nullable text follows the same pattern throughout: null binds SQL NULL, not an empty
        // string, so reads can tell a missing title from a blank one.
        val title: String? = entity.title
        if (title == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, title)
        }
        val originName: String? = entity.originName
        if (originName == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, originName)
        }
        val originCode: String? = entity.originCode
        if (originCode == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, originCode)
        }
        val destName: String? = entity.destName
        if (destName == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, destName)
        }
        val destCode: String? = entity.destCode
        if (destCode == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, destCode)
        }
        // Unlike arriveAt at index 10, departAt is bound directly, so every leg must carry a
        // departure value.
        statement.bindText(9, entity.departAt)
        val arriveAt: String? = entity.arriveAt
        if (arriveAt == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, arriveAt)
        }
        val carrier: String? = entity.carrier
        if (carrier == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, carrier)
        }
        val serviceNumber: String? = entity.serviceNumber
        if (serviceNumber == null) {
            statement.bindNull(12)
        } else {
            statement.bindText(12, serviceNumber)
        }
        val seat: String? = entity.seat
        if (seat == null) {
            statement.bindNull(13)
        } else {
            statement.bindText(13, seat)
        }
        val platform: String? = entity.platform
        if (platform == null) {
            statement.bindNull(14)
        } else {
            statement.bindText(14, platform)
        }
        val gate: String? = entity.gate
        if (gate == null) {
            statement.bindNull(15)
        } else {
            statement.bindText(15, gate)
        }
        val terminal: String? = entity.terminal
        if (terminal == null) {
            statement.bindNull(16)
        } else {
            statement.bindText(16, terminal)
        }
        val bookingRef: String? = entity.bookingRef
        if (bookingRef == null) {
            statement.bindNull(17)
        } else {
            statement.bindText(17, bookingRef)
        }
        val notes: String? = entity.notes
        if (notes == null) {
            statement.bindNull(18)
        } else {
            statement.bindText(18, notes)
        }
        val mapUrl: String? = entity.mapUrl
        if (mapUrl == null) {
            statement.bindNull(19)
        } else {
            statement.bindText(19, mapUrl)
        }
        // A null reminderLead stays NULL rather than 0, which keeps "no reminder set" apart from a
        // lead of zero. A value of 15 binds as 15L.
        val reminderLead: Int? = entity.reminderLead
        if (reminderLead == null) {
            statement.bindNull(20)
        } else {
            statement.bindLong(20, reminderLead.toLong())
        }
        // delayMinutes is always written, so a leg with no delay stores 0, never NULL.
        statement.bindLong(21, entity.delayMinutes.toLong())
        // SQLite has no boolean type, so true is stored as 1 and false as 0. Reads must map them
        // back the same way.
        val delaySuppressed: Int = if (entity.delaySuppressed) 1 else 0
        statement.bindLong(22, delaySuppressed.toLong())
        // sortKey is an Int, widened to the Long that bindLong takes.
        statement.bindLong(23, entity.sortKey.toLong())
        val hasTicket: Int = if (entity.hasTicket) 1 else 0
        statement.bindLong(24, hasTicket.toLong())
        // Indexes 25 to 33 hold status fields, all nullable. Because of REPLACE, re-inserting a
        // leg whose status fields are null clears any values stored before.
        val statusStatus: String? = entity.statusStatus
        if (statusStatus == null) {
            statement.bindNull(25)
        } else {
            statement.bindText(25, statusStatus)
        }
        val estDepartAt: String? = entity.estDepartAt
        if (estDepartAt == null) {
            statement.bindNull(26)
        } else {
            statement.bindText(26, estDepartAt)
        }
        val estArriveAt: String? = entity.estArriveAt
        if (estArriveAt == null) {
            statement.bindNull(27)
        } else {
            statement.bindText(27, estArriveAt)
        }
        val livePlatform: String? = entity.livePlatform
        if (livePlatform == null) {
            statement.bindNull(28)
        } else {
            statement.bindText(28, livePlatform)
        }
        val liveGate: String? = entity.liveGate
        if (liveGate == null) {
            statement.bindNull(29)
        } else {
            statement.bindText(29, liveGate)
        }
        val liveTerminal: String? = entity.liveTerminal
        if (liveTerminal == null) {
            statement.bindNull(30)
        } else {
            statement.bindText(30, liveTerminal)
        }
        val statusMessage: String? = entity.statusMessage
        if (statusMessage == null) {
            statement.bindNull(31)
        } else {
            statement.bindText(31, statusMessage)
        }
        val statusSource: String? = entity.statusSource
        if (statusSource == null) {
            statement.bindNull(32)
        } else {
            statement.bindText(32, statusSource)
        }
        // lastCheckedAt binds the 33rd and last parameter. The highest index used here must equal
        // the number of ? in createQuery.
        val lastCheckedAt: String? = entity.lastCheckedAt
        if (lastCheckedAt == null) {
            statement.bindNull(33)
        } else {
            statement.bindText(33, lastCheckedAt)
        }
    }
}
