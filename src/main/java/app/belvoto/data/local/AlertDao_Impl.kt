/*
 * Implements AlertDao on a RoomDatabase by running each method as a prepared SQL statement on a
 * connection. Inserts go through one EntityInsertAdapter built in init, which binds an
 * AlertEntity's seven fields and stores seen as 1 or 0. The two observe methods wrap their queries
 * in createFlow keyed to the alerts table, so they run again whenever that table changes. The
 * suspend methods run once through performSuspending. Every statement is closed in a finally
 * block, whether reading succeeds or throws.
 */
package app.belvoto.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:annotation", "ktlint:standard:blank-line-between-annotations")
class AlertDao_Impl(__db: RoomDatabase) : AlertDao {
    private val __db: RoomDatabase

    /**
     * Built once in init and reused by every insert call, so the insert SQL and binding logic are
     * defined in one place.
     */
    private val __insertAdapterOfAlertEntity: EntityInsertAdapter<AlertEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfAlertEntity =
            object : EntityInsertAdapter<AlertEntity>() {
                // INSERT OR IGNORE skips a row whose id already exists instead of overwriting it;
                // the column order here must match the bind indices below.
                protected override fun createQuery(): String =
                    "INSERT OR IGNORE INTO `alerts` (`id`,`tripId`,`legId`,`kind`,`message`,`createdAt`,`seen`) VALUES (?,?,?,?,?,?,?)"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: AlertEntity,
                ) {
                    // Placeholder indices are 1-based and follow the column list in createQuery: 1
                    // is id through 7 is seen.
                    statement.bindText(1, entity.id)
                    statement.bindText(2, entity.tripId)
                    statement.bindText(3, entity.legId)
                    statement.bindText(4, entity.kind)
                    statement.bindText(5, entity.message)
                    statement.bindText(6, entity.createdAt)
                    // SQLite has no boolean type, so seen is stored as an integer: true becomes 1
                    // and false becomes 0.
                    val _tmp: Int = if (entity.seen) 1 else 0
                    statement.bindLong(7, _tmp.toLong())
                }
            }
    }

    override suspend fun insert(alerts: List<AlertEntity>) {
        // The flags mark a write (not read-only) run inside a transaction, so the whole list of
        // alerts is inserted as one unit.
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfAlertEntity.insert(_connection, alerts)
        }
    }

    override fun observeAlerts(): Flow<List<AlertEntity>> {
        val _sql = "SELECT * FROM alerts ORDER BY createdAt DESC LIMIT 100"
        // Naming the alerts table makes the flow run this query again and emit a fresh list after
        // writes to that table, such as insert or markAllSeen.
        return createFlow(__db, false, arrayOf<String>("alerts")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column indices are resolved once before the row loop; a missing column throws
                // here rather than on each row.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTripId: Int = getColumnIndexOrThrow(_stmt, "tripId")
                val _columnIndexOfLegId: Int = getColumnIndexOrThrow(_stmt, "legId")
                val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
                val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfSeen: Int = getColumnIndexOrThrow(_stmt, "seen")
                val _result: MutableList<AlertEntity> = mutableListOf<AlertEntity>()
                // step returns true for each row and false after the last, so an empty table
                // yields an empty list, and the LIMIT caps the list at 100 rows.
                while (_stmt.step()) {
                    val _item: AlertEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTripId: String
                    _tmpTripId = _stmt.getText(_columnIndexOfTripId)
                    val _tmpLegId: String
                    _tmpLegId = _stmt.getText(_columnIndexOfLegId)
                    val _tmpKind: String
                    _tmpKind = _stmt.getText(_columnIndexOfKind)
                    val _tmpMessage: String
                    _tmpMessage = _stmt.getText(_columnIndexOfMessage)
                    val _tmpCreatedAt: String
                    _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
                    val _tmpSeen: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfSeen).toInt()
                    // Any nonzero stored value reads back as seen; for example, 1 gives true and 0
                    // gives false.
                    _tmpSeen = _tmp != 0
                    _item = AlertEntity(_tmpId, _tmpTripId, _tmpLegId, _tmpKind, _tmpMessage, _tmpCreatedAt, _tmpSeen)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override fun observeUnseenCount(): Flow<Int> {
        val _sql = "SELECT COUNT(*) FROM alerts WHERE seen = 0"
        return createFlow(__db, false, arrayOf<String>("alerts")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Int
                // COUNT(*) without GROUP BY returns exactly one row, and the else branch falls
                // back to 0 if no row comes back.
                if (_stmt.step()) {
                    val _tmp: Int
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp
                } else {
                    _result = 0
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun latestCreatedAt(): String? {
        val _sql = "SELECT createdAt FROM alerts ORDER BY createdAt DESC LIMIT 1"
        // Runs read-only and outside a transaction as a one-shot read, with no flow or table
        // tracking.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: String?
                if (_stmt.step()) {
                    val _tmp: String?
                    if (_stmt.isNull(0)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(0)
                    }
                    _result = _tmp
                } else {
                    // No rows means the table is empty, so callers get null rather than an
                    // exception.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun markAllSeen() {
        val _sql = "UPDATE alerts SET seen = 1"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // One step executes the UPDATE; its return value is ignored because an UPDATE
                // produces no result rows.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * The list is empty because every AlertEntity field binds directly as text or an integer,
         * so no type converters are needed.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
