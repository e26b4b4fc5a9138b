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
public class PackDao_Impl(
  __db: RoomDatabase,
) : PackDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPackEntity: EntityInsertAdapter<PackEntity>

  private val __insertAdapterOfPackItemEntity: EntityInsertAdapter<PackItemEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPackEntity = object : EntityInsertAdapter<PackEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `packs` (`id`,`name`,`updatedOrder`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PackEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.updatedOrder.toLong())
      }
    }
    this.__insertAdapterOfPackItemEntity = object : EntityInsertAdapter<PackItemEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `pack_items` (`id`,`packId`,`label`,`group`,`sortKey`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PackItemEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.packId)
        statement.bindText(3, entity.label)
        val _tmpGroup: String? = entity.group
        if (_tmpGroup == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpGroup)
        }
        statement.bindLong(5, entity.sortKey.toLong())
      }
    }
  }

  public override suspend fun upsertPacks(packs: List<PackEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPackEntity.insert(_connection, packs)
  }

  public override suspend fun upsertItems(items: List<PackItemEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPackItemEntity.insert(_connection, items)
  }

  // Runs the interface's default implementation inside a single transaction
  public override suspend fun replaceAll(packs: List<PackEntity>, items: List<PackItemEntity>): Unit = performInTransactionSuspending(__db) {
    super@PackDao_Impl.replaceAll(packs, items)
  }

  public override fun observePacks(): Flow<List<PackEntity>> {
    val _sql: String = "SELECT * FROM packs ORDER BY updatedOrder ASC"
    return createFlow(__db, false, arrayOf("packs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUpdatedOrder: Int = getColumnIndexOrThrow(_stmt, "updatedOrder")
        val _result: MutableList<PackEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PackEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUpdatedOrder: Int
          _tmpUpdatedOrder = _stmt.getLong(_columnIndexOfUpdatedOrder).toInt()
          _item = PackEntity(_tmpId,_tmpName,_tmpUpdatedOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeItems(packId: String): Flow<List<PackItemEntity>> {
    val _sql: String = "SELECT * FROM pack_items WHERE packId = ? ORDER BY sortKey ASC"
    return createFlow(__db, false, arrayOf("pack_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, packId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfSortKey: Int = getColumnIndexOrThrow(_stmt, "sortKey")
        val _result: MutableList<PackItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PackItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpSortKey: Int
          _tmpSortKey = _stmt.getLong(_columnIndexOfSortKey).toInt()
          _item = PackItemEntity(_tmpId,_tmpPackId,_tmpLabel,_tmpGroup,_tmpSortKey)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun packOnce(id: String): PackEntity? {
    val _sql: String = "SELECT * FROM packs WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUpdatedOrder: Int = getColumnIndexOrThrow(_stmt, "updatedOrder")
        val _result: PackEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUpdatedOrder: Int
          _tmpUpdatedOrder = _stmt.getLong(_columnIndexOfUpdatedOrder).toInt()
          _result = PackEntity(_tmpId,_tmpName,_tmpUpdatedOrder)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun itemsOnce(packId: String): List<PackItemEntity> {
    val _sql: String = "SELECT * FROM pack_items WHERE packId = ? ORDER BY sortKey ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, packId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfSortKey: Int = getColumnIndexOrThrow(_stmt, "sortKey")
        val _result: MutableList<PackItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PackItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpSortKey: Int
          _tmpSortKey = _stmt.getLong(_columnIndexOfSortKey).toInt()
          _item = PackItemEntity(_tmpId,_tmpPackId,_tmpLabel,_tmpGroup,_tmpSortKey)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeAllItems(): Flow<List<PackItemEntity>> {
    val _sql: String = "SELECT * FROM pack_items ORDER BY sortKey ASC"
    return createFlow(__db, false, arrayOf("pack_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfSortKey: Int = getColumnIndexOrThrow(_stmt, "sortKey")
        val _result: MutableList<PackItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PackItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpSortKey: Int
          _tmpSortKey = _stmt.getLong(_columnIndexOfSortKey).toInt()
          _item = PackItemEntity(_tmpId,_tmpPackId,_tmpLabel,_tmpGroup,_tmpSortKey)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearPacks(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM packs"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun clearItems(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM pack_items"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
