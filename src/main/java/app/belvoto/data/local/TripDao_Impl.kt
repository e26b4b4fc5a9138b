/*
 * Implements the trip data access contract against the `trips` table of the given Room database,
 * mapping each thirteen-column row to and from a TripEntity. Both upserts go through one shared
 * insert adapter that replaces a row on key conflict. The three reads each look up column indexes
 * by name, then step the statement row by row. Two reads return Flows that re-run their query
 * whenever Room reports a change to `trips`, and the rest run once on a suspending connection.
 * Every statement this class prepares is closed in a finally block, and every write runs inside a
 * transaction.
 */
package app.belvoto.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "KotlinRedundantDiagnosticSuppress")
public class TripDao_Impl(
  __db: RoomDatabase,
) : TripDao {
  /**
   * Every method uses this database for its connections, transactions and table-change
   * notifications.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by both upsert methods, so the column list and the bind order
   * live in one place.
   */
  private val __insertAdapterOfTripEntity: EntityInsertAdapter<TripEntity>
  init {
    // The constructor parameter has the same name as the field, so `this.` is needed to assign the
    // field rather than the parameter.
    this.__db = __db
    this.__insertAdapterOfTripEntity = object : EntityInsertAdapter<TripEntity>() {
      // INSERT OR REPLACE turns each insert into an upsert. When a row conflicts with an existing
      // one on a primary key or unique constraint, SQLite deletes the old row and inserts this
      // one, so the stored row ends up exactly as the entity, with no values kept from the old
      // row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `trips` (`id`,`name`,`startDate`,`endDate`,`colorSeed`,`ownerId`,`role`,`legCount`,`memberCount`,`nextLegType`,`nextLegService`,`nextLegDepartAt`,`shareToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder positions are 1-based and must follow the column order in createQuery. Adding
      // a column means changing the column list, the placeholder count and these indexes together.
      protected override fun bind(statement: SQLiteStatement, entity: TripEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        // A null field is bound with bindNull so the column stores SQL NULL rather than text. The
        // read paths check isNull to map it back to null.
        val _tmpStartDate: String? = entity.startDate
        if (_tmpStartDate == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpStartDate)
        }
        val _tmpEndDate: String? = entity.endDate
        if (_tmpEndDate == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpEndDate)
        }
        // Int fields are widened to Long because the statement binds integers as 64-bit values.
        // The reads narrow them back with toInt.
        statement.bindLong(5, entity.colorSeed.toLong())
        statement.bindText(6, entity.ownerId)
        statement.bindText(7, entity.role)
        statement.bindLong(8, entity.legCount.toLong())
        statement.bindLong(9, entity.memberCount.toLong())
        val _tmpNextLegType: String? = entity.nextLegType
        if (_tmpNextLegType == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpNextLegType)
        }
        val _tmpNextLegService: String? = entity.nextLegService
        if (_tmpNextLegService == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpNextLegService)
        }
        val _tmpNextLegDepartAt: String? = entity.nextLegDepartAt
        if (_tmpNextLegDepartAt == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpNextLegDepartAt)
        }
        val _tmpShareToken: String? = entity.shareToken
        if (_tmpShareToken == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpShareToken)
        }
      }
    }
  }

  /**
   * Writes the whole list on a writable connection inside one transaction. If one insert fails,
   * the transaction rolls back and none of the list is kept. An empty list writes nothing.
   */
  public override suspend fun upsert(trips: List<TripEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTripEntity.insert(_connection, trips)
  }

  /**
   * Single-entity form of upsert, with the same replace-on-conflict rule and transaction.
   */
  public override suspend fun upsertOne(trip: TripEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTripEntity.insert(_connection, trip)
  }

  public override fun observeTrips(): Flow<List<TripEntity>> {
    // (startDate IS NULL) is 0 for dated rows and 1 for undated ones. Dated trips therefore come
    // first, in ascending text order of startDate, and undated trips follow in an order this query
    // does not fix.
    val _sql: String = "SELECT * FROM trips ORDER BY (startDate IS NULL), startDate ASC"
    // createFlow runs the block now and again each time Room invalidates the `trips` table, for
    // example after upsert or delete, so collectors get a fresh list after each change. The false
    // argument means the read is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("trips")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name once per query run, not once per row. A missing column
        // throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfColorSeed: Int = getColumnIndexOrThrow(_stmt, "colorSeed")
        val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "ownerId")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfLegCount: Int = getColumnIndexOrThrow(_stmt, "legCount")
        val _columnIndexOfMemberCount: Int = getColumnIndexOrThrow(_stmt, "memberCount")
        val _columnIndexOfNextLegType: Int = getColumnIndexOrThrow(_stmt, "nextLegType")
        val _columnIndexOfNextLegService: Int = getColumnIndexOrThrow(_stmt, "nextLegService")
        val _columnIndexOfNextLegDepartAt: Int = getColumnIndexOrThrow(_stmt, "nextLegDepartAt")
        val _columnIndexOfShareToken: Int = getColumnIndexOrThrow(_stmt, "shareToken")
        val _result: MutableList<TripEntity> = mutableListOf()
        // Each step advances one row and returns false once the result set is exhausted, so an
        // empty table yields an empty list.
        while (_stmt.step()) {
          val _item: TripEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStartDate: String?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmpStartDate = null
          } else {
            _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          }
          val _tmpEndDate: String?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          }
          val _tmpColorSeed: Int
          // Long.toInt keeps only the low 32 bits, so a stored value outside Int range would come
          // back changed. Values written through the adapter round-trip exactly.
          _tmpColorSeed = _stmt.getLong(_columnIndexOfColorSeed).toInt()
          val _tmpOwnerId: String
          _tmpOwnerId = _stmt.getText(_columnIndexOfOwnerId)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpLegCount: Int
          _tmpLegCount = _stmt.getLong(_columnIndexOfLegCount).toInt()
          val _tmpMemberCount: Int
          _tmpMemberCount = _stmt.getLong(_columnIndexOfMemberCount).toInt()
          val _tmpNextLegType: String?
          if (_stmt.isNull(_columnIndexOfNextLegType)) {
            _tmpNextLegType = null
          } else {
            _tmpNextLegType = _stmt.getText(_columnIndexOfNextLegType)
          }
          val _tmpNextLegService: String?
          if (_stmt.isNull(_columnIndexOfNextLegService)) {
            _tmpNextLegService = null
          } else {
            _tmpNextLegService = _stmt.getText(_columnIndexOfNextLegService)
          }
          val _tmpNextLegDepartAt: String?
          if (_stmt.isNull(_columnIndexOfNextLegDepartAt)) {
            _tmpNextLegDepartAt = null
          } else {
            _tmpNextLegDepartAt = _stmt.getText(_columnIndexOfNextLegDepartAt)
          }
          val _tmpShareToken: String?
          if (_stmt.isNull(_columnIndexOfShareToken)) {
            _tmpShareToken = null
          } else {
            _tmpShareToken = _stmt.getText(_columnIndexOfShareToken)
          }
          // The arguments are positional, so this order must match the TripEntity constructor.
          _item = TripEntity(_tmpId,_tmpName,_tmpStartDate,_tmpEndDate,_tmpColorSeed,_tmpOwnerId,_tmpRole,_tmpLegCount,_tmpMemberCount,_tmpNextLegType,_tmpNextLegService,_tmpNextLegDepartAt,_tmpShareToken)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a row read
        // throws.
        _stmt.close()
      }
    }
  }

  public override fun observeTrip(id: String): Flow<TripEntity?> {
    // The Flow emits the trip with this id, or null when no such row exists. It re-runs on any
    // change to the `trips` table, including changes to other rows.
    val _sql: String = "SELECT * FROM trips WHERE id = ?"
    return createFlow(__db, false, arrayOf("trips")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound inside the block, so each re-run binds it again on a freshly prepared
        // statement.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfColorSeed: Int = getColumnIndexOrThrow(_stmt, "colorSeed")
        val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "ownerId")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfLegCount: Int = getColumnIndexOrThrow(_stmt, "legCount")
        val _columnIndexOfMemberCount: Int = getColumnIndexOrThrow(_stmt, "memberCount")
        val _columnIndexOfNextLegType: Int = getColumnIndexOrThrow(_stmt, "nextLegType")
        val _columnIndexOfNextLegService: Int = getColumnIndexOrThrow(_stmt, "nextLegService")
        val _columnIndexOfNextLegDepartAt: Int = getColumnIndexOrThrow(_stmt, "nextLegDepartAt")
        val _columnIndexOfShareToken: Int = getColumnIndexOrThrow(_stmt, "shareToken")
        val _result: TripEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStartDate: String?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmpStartDate = null
          } else {
            _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          }
          val _tmpEndDate: String?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          }
          val _tmpColorSeed: Int
          _tmpColorSeed = _stmt.getLong(_columnIndexOfColorSeed).toInt()
          val _tmpOwnerId: String
          _tmpOwnerId = _stmt.getText(_columnIndexOfOwnerId)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpLegCount: Int
          _tmpLegCount = _stmt.getLong(_columnIndexOfLegCount).toInt()
          val _tmpMemberCount: Int
          _tmpMemberCount = _stmt.getLong(_columnIndexOfMemberCount).toInt()
          val _tmpNextLegType: String?
          if (_stmt.isNull(_columnIndexOfNextLegType)) {
            _tmpNextLegType = null
          } else {
            _tmpNextLegType = _stmt.getText(_columnIndexOfNextLegType)
          }
          val _tmpNextLegService: String?
          if (_stmt.isNull(_columnIndexOfNextLegService)) {
            _tmpNextLegService = null
          } else {
            _tmpNextLegService = _stmt.getText(_columnIndexOfNextLegService)
          }
          val _tmpNextLegDepartAt: String?
          if (_stmt.isNull(_columnIndexOfNextLegDepartAt)) {
            _tmpNextLegDepartAt = null
          } else {
            _tmpNextLegDepartAt = _stmt.getText(_columnIndexOfNextLegDepartAt)
          }
          val _tmpShareToken: String?
          if (_stmt.isNull(_columnIndexOfShareToken)) {
            _tmpShareToken = null
          } else {
            _tmpShareToken = _stmt.getText(_columnIndexOfShareToken)
          }
          _result = TripEntity(_tmpId,_tmpName,_tmpStartDate,_tmpEndDate,_tmpColorSeed,_tmpOwnerId,_tmpRole,_tmpLegCount,_tmpMemberCount,_tmpNextLegType,_tmpNextLegService,_tmpNextLegDepartAt,_tmpShareToken)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every trip once on a read-only connection without a transaction. With no ORDER BY, the
   * list comes back in whatever order SQLite returns, unlike observeTrips.
   */
  public override suspend fun allOnce(): List<TripEntity> {
    val _sql: String = "SELECT * FROM trips"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfColorSeed: Int = getColumnIndexOrThrow(_stmt, "colorSeed")
        val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "ownerId")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfLegCount: Int = getColumnIndexOrThrow(_stmt, "legCount")
        val _columnIndexOfMemberCount: Int = getColumnIndexOrThrow(_stmt, "memberCount")
        val _columnIndexOfNextLegType: Int = getColumnIndexOrThrow(_stmt, "nextLegType")
        val _columnIndexOfNextLegService: Int = getColumnIndexOrThrow(_stmt, "nextLegService")
        val _columnIndexOfNextLegDepartAt: Int = getColumnIndexOrThrow(_stmt, "nextLegDepartAt")
        val _columnIndexOfShareToken: Int = getColumnIndexOrThrow(_stmt, "shareToken")
        val _result: MutableList<TripEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TripEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStartDate: String?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmpStartDate = null
          } else {
            _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          }
          val _tmpEndDate: String?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          }
          val _tmpColorSeed: Int
          _tmpColorSeed = _stmt.getLong(_columnIndexOfColorSeed).toInt()
          val _tmpOwnerId: String
          _tmpOwnerId = _stmt.getText(_columnIndexOfOwnerId)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpLegCount: Int
          _tmpLegCount = _stmt.getLong(_columnIndexOfLegCount).toInt()
          val _tmpMemberCount: Int
          _tmpMemberCount = _stmt.getLong(_columnIndexOfMemberCount).toInt()
          val _tmpNextLegType: String?
          if (_stmt.isNull(_columnIndexOfNextLegType)) {
            _tmpNextLegType = null
          } else {
            _tmpNextLegType = _stmt.getText(_columnIndexOfNextLegType)
          }
          val _tmpNextLegService: String?
          if (_stmt.isNull(_columnIndexOfNextLegService)) {
            _tmpNextLegService = null
          } else {
            _tmpNextLegService = _stmt.getText(_columnIndexOfNextLegService)
          }
          val _tmpNextLegDepartAt: String?
          if (_stmt.isNull(_columnIndexOfNextLegDepartAt)) {
            _tmpNextLegDepartAt = null
          } else {
            _tmpNextLegDepartAt = _stmt.getText(_columnIndexOfNextLegDepartAt)
          }
          val _tmpShareToken: String?
          if (_stmt.isNull(_columnIndexOfShareToken)) {
            _tmpShareToken = null
          } else {
            _tmpShareToken = _stmt.getText(_columnIndexOfShareToken)
          }
          _item = TripEntity(_tmpId,_tmpName,_tmpStartDate,_tmpEndDate,_tmpColorSeed,_tmpOwnerId,_tmpRole,_tmpLegCount,_tmpMemberCount,_tmpNextLegType,_tmpNextLegService,_tmpNextLegDepartAt,_tmpShareToken)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun replaceAll(trips: List<TripEntity>): Unit = performInTransactionSuspending(__db) {
    // The super@TripDao_Impl qualifier targets the interface's default body. Without it, the call
    // would resolve to this override and recurse.
    super@TripDao_Impl.replaceAll(trips)
  }

  /**
   * Deletes every trip whose id is absent from ids and keeps the listed ones. The SQL is built
   * before a connection is opened because only the number of ids shapes it: for three ids the text
   * becomes DELETE FROM trips WHERE id NOT IN (?,?,?).
   */
  public override suspend fun deleteMissing(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM trips WHERE id NOT IN (")
    // For an empty list the text ends in NOT IN (). SQLite accepts that form and treats it as true
    // for every row, so the whole table is deleted.
    val _inputSize: Int = ids.size
    // Appends one comma-separated ? per id, so the placeholder count always equals the number of
    // values bound below.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids are bound in list order starting at index 1, matching the placeholders one to one.
        // Duplicate ids do no harm because NOT IN only tests membership.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step runs the DELETE. Its return value is not needed because the statement
        // yields no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clear() {
    // Removes every row in one transactional write. The trip Flows then re-run: observeTrips emits
    // an empty list and observeTrip emits null.
    val _sql: String = "DELETE FROM trips"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(id: String) {
    // Deleting an id that is not present changes nothing and raises no error.
    val _sql: String = "DELETE FROM trips WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty: no type converters are declared for this DAO, since every column is read
     * and bound directly as text or an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
