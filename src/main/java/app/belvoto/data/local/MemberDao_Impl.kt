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
public class MemberDao_Impl(
  __db: RoomDatabase,
) : MemberDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfMemberEntity: EntityInsertAdapter<MemberEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfMemberEntity = MemberEntityInsertAdapter()
  }

  public override fun observeMembers(tripId: String): Flow<List<MemberEntity>> {
    val _sql: String = "select * from members where tripId = ? order by role, displayName"
    return createFlow(__db, false, arrayOf("members")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tripId)
        val _columnIndexOfTripId: Int = getColumnIndexOrThrow(_stmt, "tripId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _result: MutableList<MemberEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: MemberEntity
          val _tmpTripId: String
          _tmpTripId = _stmt.getText(_columnIndexOfTripId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          _item = MemberEntity(_tmpTripId,_tmpUserId,_tmpUsername,_tmpDisplayName,_tmpRole)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun upsert(members: List<MemberEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMemberEntity.insert(_connection, members)
  }

  public override suspend fun clearForTrip(tripId: String) {
    val _sql: String = "delete from members where tripId = ?"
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

  // Runs the interface's default implementation inside a single transaction
  public override suspend fun replaceForTrip(tripId: String, members: List<MemberEntity>): Unit = performInTransactionSuspending(__db) {
    super@MemberDao_Impl.replaceForTrip(tripId, members)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
