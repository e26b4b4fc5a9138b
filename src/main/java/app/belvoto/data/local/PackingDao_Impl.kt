package app.belvoto.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PackingDao_Impl(
  __db: RoomDatabase,
) : PackingDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPackingEntity: EntityInsertAdapter<PackingEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPackingEntity = PackingInsertAdapter()
  }

  public override fun observePacking(tripId: String): Flow<List<PackingEntity>> {
    val _sql: String = "SELECT * FROM packing WHERE tripId = ? ORDER BY CASE WHEN `group` IS NULL THEN 1 ELSE 0 END, `group`, sortKey"
    return createFlow(__db, false, arrayOf("packing")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tripId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTripId: Int = getColumnIndexOrThrow(_stmt, "tripId")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfChecked: Int = getColumnIndexOrThrow(_stmt, "checked")
        val _columnIndexOfSortKey: Int = getColumnIndexOrThrow(_stmt, "sortKey")
        val _columnIndexOfPendingSync: Int = getColumnIndexOrThrow(_stmt, "pendingSync")
        val _result: MutableList<PackingEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PackingEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTripId: String
          _tmpTripId = _stmt.getText(_columnIndexOfTripId)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpChecked: Boolean
          val _tmp_checked: Int
          _tmp_checked = _stmt.getLong(_columnIndexOfChecked).toInt()
          _tmpChecked = _tmp_checked != 0
          val _tmpSortKey: Int
          _tmpSortKey = _stmt.getLong(_columnIndexOfSortKey).toInt()
          val _tmpPendingSync: Boolean
          val _tmp_pendingSync: Int
          _tmp_pendingSync = _stmt.getLong(_columnIndexOfPendingSync).toInt()
          _tmpPendingSync = _tmp_pendingSync != 0
          _item = PackingEntity(_tmpId,_tmpTripId,_tmpLabel,_tmpGroup,_tmpChecked,_tmpSortKey,_tmpPendingSync)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun item(id: String): PackingEntity? {
    val _sql: String = "SELECT * FROM packing WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTripId: Int = getColumnIndexOrThrow(_stmt, "tripId")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfChecked: Int = getColumnIndexOrThrow(_stmt, "checked")
        val _columnIndexOfSortKey: Int = getColumnIndexOrThrow(_stmt, "sortKey")
        val _columnIndexOfPendingSync: Int = getColumnIndexOrThrow(_stmt, "pendingSync")
        val _result: PackingEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTripId: String
          _tmpTripId = _stmt.getText(_columnIndexOfTripId)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpChecked: Boolean
          val _tmp_checked: Int
          _tmp_checked = _stmt.getLong(_columnIndexOfChecked).toInt()
          _tmpChecked = _tmp_checked != 0
          val _tmpSortKey: Int
          _tmpSortKey = _stmt.getLong(_columnIndexOfSortKey).toInt()
          val _tmpPendingSync: Boolean
          val _tmp_pendingSync: Int
          _tmp_pendingSync = _stmt.getLong(_columnIndexOfPendingSync).toInt()
          _tmpPendingSync = _tmp_pendingSync != 0
          _result = PackingEntity(_tmpId,_tmpTripId,_tmpLabel,_tmpGroup,_tmpChecked,_tmpSortKey,_tmpPendingSync)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // @Upsert through the INSERT OR REPLACE adapter: an existing id has its whole row replaced
  public override suspend fun upsert(items: List<PackingEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPackingEntity.insert(_connection, items)
  }

  public override suspend fun upsertOne(item: PackingEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPackingEntity.insert(_connection, item)
  }

  public override suspend fun clearForTrip(tripId: String) {
    val _sql: String = "DELETE FROM packing WHERE tripId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tripId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(id: String) {
    val _sql: String = "DELETE FROM packing WHERE id = ?"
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

  // Runs the interface's default implementation inside a single transaction
  public override suspend fun replaceForTrip(tripId: String, items: List<PackingEntity>): Unit = performInTransactionSuspending(__db) {
    super@PackingDao_Impl.replaceForTrip(tripId, items)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
