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
public class LegDao_Impl(
  __db: RoomDatabase,
) : LegDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfLegEntity: EntityInsertAdapter<LegEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfLegEntity = LegInsertAdapter()
  }

  public override fun observeLegs(tripId: String): Flow<List<LegEntity>> {
    val _sql: String = "SELECT * FROM legs WHERE tripId = ? ORDER BY departAt"
    return createFlow(__db, false, arrayOf("legs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tripId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTripId: Int = getColumnIndexOrThrow(_stmt, "tripId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfOriginName: Int = getColumnIndexOrThrow(_stmt, "originName")
        val _columnIndexOfOriginCode: Int = getColumnIndexOrThrow(_stmt, "originCode")
        val _columnIndexOfDestName: Int = getColumnIndexOrThrow(_stmt, "destName")
        val _columnIndexOfDestCode: Int = getColumnIndexOrThrow(_stmt, "destCode")
        val _columnIndexOfDepartAt: Int = getColumnIndexOrThrow(_stmt, "departAt")
        val _columnIndexOfArriveAt: Int = getColumnIndexOrThrow(_stmt, "arriveAt")
        val _columnIndexOfCarrier: Int = getColumnIndexOrThrow(_stmt, "carrier")
        val _columnIndexOfServiceNumber: Int = getColumnIndexOrThrow(_stmt, "serviceNumber")
        val _columnIndexOfSeat: Int = getColumnIndexOrThrow(_stmt, "seat")
        val _columnIndexOfPlatform: Int = getColumnIndexOrThrow(_stmt, "platform")
        val _columnIndexOfGate: Int = getColumnIndexOrThrow(_stmt, "gate")
        val _columnIndexOfTerminal: Int = getColumnIndexOrThrow(_stmt, "terminal")
        val _columnIndexOfBookingRef: Int = getColumnIndexOrThrow(_stmt, "bookingRef")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfMapUrl: Int = getColumnIndexOrThrow(_stmt, "mapUrl")
        val _columnIndexOfReminderLead: Int = getColumnIndexOrThrow(_stmt, "reminderLead")
        val _columnIndexOfDelayMinutes: Int = getColumnIndexOrThrow(_stmt, "delayMinutes")
        val _columnIndexOfDelaySuppressed: Int = getColumnIndexOrThrow(_stmt, "delaySuppressed")
        val _columnIndexOfSortKey: Int = getColumnIndexOrThrow(_stmt, "sortKey")
        val _columnIndexOfHasTicket: Int = getColumnIndexOrThrow(_stmt, "hasTicket")
        val _columnIndexOfStatusStatus: Int = getColumnIndexOrThrow(_stmt, "statusStatus")
        val _columnIndexOfEstDepartAt: Int = getColumnIndexOrThrow(_stmt, "estDepartAt")
        val _columnIndexOfEstArriveAt: Int = getColumnIndexOrThrow(_stmt, "estArriveAt")
        val _columnIndexOfLivePlatform: Int = getColumnIndexOrThrow(_stmt, "livePlatform")
        val _columnIndexOfLiveGate: Int = getColumnIndexOrThrow(_stmt, "liveGate")
        val _columnIndexOfLiveTerminal: Int = getColumnIndexOrThrow(_stmt, "liveTerminal")
        val _columnIndexOfStatusMessage: Int = getColumnIndexOrThrow(_stmt, "statusMessage")
        val _columnIndexOfStatusSource: Int = getColumnIndexOrThrow(_stmt, "statusSource")
        val _columnIndexOfLastCheckedAt: Int = getColumnIndexOrThrow(_stmt, "lastCheckedAt")
        val _result: MutableList<LegEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LegEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTripId: String
          _tmpTripId = _stmt.getText(_columnIndexOfTripId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpOriginName: String?
          if (_stmt.isNull(_columnIndexOfOriginName)) {
            _tmpOriginName = null
          } else {
            _tmpOriginName = _stmt.getText(_columnIndexOfOriginName)
          }
          val _tmpOriginCode: String?
          if (_stmt.isNull(_columnIndexOfOriginCode)) {
            _tmpOriginCode = null
          } else {
            _tmpOriginCode = _stmt.getText(_columnIndexOfOriginCode)
          }
          val _tmpDestName: String?
          if (_stmt.isNull(_columnIndexOfDestName)) {
            _tmpDestName = null
          } else {
            _tmpDestName = _stmt.getText(_columnIndexOfDestName)
          }
          val _tmpDestCode: String?
          if (_stmt.isNull(_columnIndexOfDestCode)) {
            _tmpDestCode = null
          } else {
            _tmpDestCode = _stmt.getText(_columnIndexOfDestCode)
          }
          val _tmpDepartAt: String
          _tmpDepartAt = _stmt.getText(_columnIndexOfDepartAt)
          val _tmpArriveAt: String?
          if (_stmt.isNull(_columnIndexOfArriveAt)) {
            _tmpArriveAt = null
          } else {
            _tmpArriveAt = _stmt.getText(_columnIndexOfArriveAt)
          }
          val _tmpCarrier: String?
          if (_stmt.isNull(_columnIndexOfCarrier)) {
            _tmpCarrier = null
          } else {
            _tmpCarrier = _stmt.getText(_columnIndexOfCarrier)
          }
          val _tmpServiceNumber: String?
          if (_stmt.isNull(_columnIndexOfServiceNumber)) {
            _tmpServiceNumber = null
          } else {
            _tmpServiceNumber = _stmt.getText(_columnIndexOfServiceNumber)
          }
          val _tmpSeat: String?
          if (_stmt.isNull(_columnIndexOfSeat)) {
            _tmpSeat = null
          } else {
            _tmpSeat = _stmt.getText(_columnIndexOfSeat)
          }
          val _tmpPlatform: String?
          if (_stmt.isNull(_columnIndexOfPlatform)) {
            _tmpPlatform = null
          } else {
            _tmpPlatform = _stmt.getText(_columnIndexOfPlatform)
          }
          val _tmpGate: String?
          if (_stmt.isNull(_columnIndexOfGate)) {
            _tmpGate = null
          } else {
            _tmpGate = _stmt.getText(_columnIndexOfGate)
          }
          val _tmpTerminal: String?
          if (_stmt.isNull(_columnIndexOfTerminal)) {
            _tmpTerminal = null
          } else {
            _tmpTerminal = _stmt.getText(_columnIndexOfTerminal)
          }
          val _tmpBookingRef: String?
          if (_stmt.isNull(_columnIndexOfBookingRef)) {
            _tmpBookingRef = null
          } else {
            _tmpBookingRef = _stmt.getText(_columnIndexOfBookingRef)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpMapUrl: String?
          if (_stmt.isNull(_columnIndexOfMapUrl)) {
            _tmpMapUrl = null
          } else {
            _tmpMapUrl = _stmt.getText(_columnIndexOfMapUrl)
          }
          val _tmpReminderLead: Int?
          if (_stmt.isNull(_columnIndexOfReminderLead)) {
            _tmpReminderLead = null
          } else {
            _tmpReminderLead = _stmt.getLong(_columnIndexOfReminderLead).toInt()
          }
          val _tmpDelayMinutes: Int
          _tmpDelayMinutes = _stmt.getLong(_columnIndexOfDelayMinutes).toInt()
          val _tmpDelaySuppressed: Boolean
          val _tmp_delaySuppressed: Int
          _tmp_delaySuppressed = _stmt.getLong(_columnIndexOfDelaySuppressed).toInt()
          _tmpDelaySuppressed = _tmp_delaySuppressed != 0
          val _tmpSortKey: Int
          _tmpSortKey = _stmt.getLong(_columnIndexOfSortKey).toInt()
          val _tmpHasTicket: Boolean
          val _tmp_hasTicket: Int
          _tmp_hasTicket = _stmt.getLong(_columnIndexOfHasTicket).toInt()
          _tmpHasTicket = _tmp_hasTicket != 0
          val _tmpStatusStatus: String?
          if (_stmt.isNull(_columnIndexOfStatusStatus)) {
            _tmpStatusStatus = null
          } else {
            _tmpStatusStatus = _stmt.getText(_columnIndexOfStatusStatus)
          }
          val _tmpEstDepartAt: String?
          if (_stmt.isNull(_columnIndexOfEstDepartAt)) {
            _tmpEstDepartAt = null
          } else {
            _tmpEstDepartAt = _stmt.getText(_columnIndexOfEstDepartAt)
          }
          val _tmpEstArriveAt: String?
          if (_stmt.isNull(_columnIndexOfEstArriveAt)) {
            _tmpEstArriveAt = null
          } else {
            _tmpEstArriveAt = _stmt.getText(_columnIndexOfEstArriveAt)
          }
          val _tmpLivePlatform: String?
          if (_stmt.isNull(_columnIndexOfLivePlatform)) {
            _tmpLivePlatform = null
          } else {
            _tmpLivePlatform = _stmt.getText(_columnIndexOfLivePlatform)
          }
          val _tmpLiveGate: String?
          if (_stmt.isNull(_columnIndexOfLiveGate)) {
            _tmpLiveGate = null
          } else {
            _tmpLiveGate = _stmt.getText(_columnIndexOfLiveGate)
          }
          val _tmpLiveTerminal: String?
          if (_stmt.isNull(_columnIndexOfLiveTerminal)) {
            _tmpLiveTerminal = null
          } else {
            _tmpLiveTerminal = _stmt.getText(_columnIndexOfLiveTerminal)
          }
          val _tmpStatusMessage: String?
          if (_stmt.isNull(_columnIndexOfStatusMessage)) {
            _tmpStatusMessage = null
          } else {
            _tmpStatusMessage = _stmt.getText(_columnIndexOfStatusMessage)
          }
          val _tmpStatusSource: String?
          if (_stmt.isNull(_columnIndexOfStatusSource)) {
            _tmpStatusSource = null
          } else {
            _tmpStatusSource = _stmt.getText(_columnIndexOfStatusSource)
          }
          val _tmpLastCheckedAt: String?
          if (_stmt.isNull(_columnIndexOfLastCheckedAt)) {
            _tmpLastCheckedAt = null
          } else {
            _tmpLastCheckedAt = _stmt.getText(_columnIndexOfLastCheckedAt)
          }
          _item = LegEntity(_tmpId,_tmpTripId,_tmpType,_tmpTitle,_tmpOriginName,_tmpOriginCode,_tmpDestName,_tmpDestCode,_tmpDepartAt,_tmpArriveAt,_tmpCarrier,_tmpServiceNumber,_tmpSeat,_tmpPlatform,_tmpGate,_tmpTerminal,_tmpBookingRef,_tmpNotes,_tmpMapUrl,_tmpReminderLead,_tmpDelayMinutes,_tmpDelaySuppressed,_tmpSortKey,_tmpHasTicket,_tmpStatusStatus,_tmpEstDepartAt,_tmpEstArriveAt,_tmpLivePlatform,_tmpLiveGate,_tmpLiveTerminal,_tmpStatusMessage,_tmpStatusSource,_tmpLastCheckedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun allLegs(): List<LegEntity> {
    val _sql: String = "SELECT * FROM legs"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTripId: Int = getColumnIndexOrThrow(_stmt, "tripId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfOriginName: Int = getColumnIndexOrThrow(_stmt, "originName")
        val _columnIndexOfOriginCode: Int = getColumnIndexOrThrow(_stmt, "originCode")
        val _columnIndexOfDestName: Int = getColumnIndexOrThrow(_stmt, "destName")
        val _columnIndexOfDestCode: Int = getColumnIndexOrThrow(_stmt, "destCode")
        val _columnIndexOfDepartAt: Int = getColumnIndexOrThrow(_stmt, "departAt")
        val _columnIndexOfArriveAt: Int = getColumnIndexOrThrow(_stmt, "arriveAt")
        val _columnIndexOfCarrier: Int = getColumnIndexOrThrow(_stmt, "carrier")
        val _columnIndexOfServiceNumber: Int = getColumnIndexOrThrow(_stmt, "serviceNumber")
        val _columnIndexOfSeat: Int = getColumnIndexOrThrow(_stmt, "seat")
        val _columnIndexOfPlatform: Int = getColumnIndexOrThrow(_stmt, "platform")
        val _columnIndexOfGate: Int = getColumnIndexOrThrow(_stmt, "gate")
        val _columnIndexOfTerminal: Int = getColumnIndexOrThrow(_stmt, "terminal")
        val _columnIndexOfBookingRef: Int = getColumnIndexOrThrow(_stmt, "bookingRef")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfMapUrl: Int = getColumnIndexOrThrow(_stmt, "mapUrl")
        val _columnIndexOfReminderLead: Int = getColumnIndexOrThrow(_stmt, "reminderLead")
        val _columnIndexOfDelayMinutes: Int = getColumnIndexOrThrow(_stmt, "delayMinutes")
        val _columnIndexOfDelaySuppressed: Int = getColumnIndexOrThrow(_stmt, "delaySuppressed")
        val _columnIndexOfSortKey: Int = getColumnIndexOrThrow(_stmt, "sortKey")
        val _columnIndexOfHasTicket: Int = getColumnIndexOrThrow(_stmt, "hasTicket")
        val _columnIndexOfStatusStatus: Int = getColumnIndexOrThrow(_stmt, "statusStatus")
        val _columnIndexOfEstDepartAt: Int = getColumnIndexOrThrow(_stmt, "estDepartAt")
        val _columnIndexOfEstArriveAt: Int = getColumnIndexOrThrow(_stmt, "estArriveAt")
        val _columnIndexOfLivePlatform: Int = getColumnIndexOrThrow(_stmt, "livePlatform")
        val _columnIndexOfLiveGate: Int = getColumnIndexOrThrow(_stmt, "liveGate")
        val _columnIndexOfLiveTerminal: Int = getColumnIndexOrThrow(_stmt, "liveTerminal")
        val _columnIndexOfStatusMessage: Int = getColumnIndexOrThrow(_stmt, "statusMessage")
        val _columnIndexOfStatusSource: Int = getColumnIndexOrThrow(_stmt, "statusSource")
        val _columnIndexOfLastCheckedAt: Int = getColumnIndexOrThrow(_stmt, "lastCheckedAt")
        val _result: MutableList<LegEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LegEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTripId: String
          _tmpTripId = _stmt.getText(_columnIndexOfTripId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpOriginName: String?
          if (_stmt.isNull(_columnIndexOfOriginName)) {
            _tmpOriginName = null
          } else {
            _tmpOriginName = _stmt.getText(_columnIndexOfOriginName)
          }
          val _tmpOriginCode: String?
          if (_stmt.isNull(_columnIndexOfOriginCode)) {
            _tmpOriginCode = null
          } else {
            _tmpOriginCode = _stmt.getText(_columnIndexOfOriginCode)
          }
          val _tmpDestName: String?
          if (_stmt.isNull(_columnIndexOfDestName)) {
            _tmpDestName = null
          } else {
            _tmpDestName = _stmt.getText(_columnIndexOfDestName)
          }
          val _tmpDestCode: String?
          if (_stmt.isNull(_columnIndexOfDestCode)) {
            _tmpDestCode = null
          } else {
            _tmpDestCode = _stmt.getText(_columnIndexOfDestCode)
          }
          val _tmpDepartAt: String
          _tmpDepartAt = _stmt.getText(_columnIndexOfDepartAt)
          val _tmpArriveAt: String?
          if (_stmt.isNull(_columnIndexOfArriveAt)) {
            _tmpArriveAt = null
          } else {
            _tmpArriveAt = _stmt.getText(_columnIndexOfArriveAt)
          }
          val _tmpCarrier: String?
          if (_stmt.isNull(_columnIndexOfCarrier)) {
            _tmpCarrier = null
          } else {
            _tmpCarrier = _stmt.getText(_columnIndexOfCarrier)
          }
          val _tmpServiceNumber: String?
          if (_stmt.isNull(_columnIndexOfServiceNumber)) {
            _tmpServiceNumber = null
          } else {
            _tmpServiceNumber = _stmt.getText(_columnIndexOfServiceNumber)
          }
          val _tmpSeat: String?
          if (_stmt.isNull(_columnIndexOfSeat)) {
            _tmpSeat = null
          } else {
            _tmpSeat = _stmt.getText(_columnIndexOfSeat)
          }
          val _tmpPlatform: String?
          if (_stmt.isNull(_columnIndexOfPlatform)) {
            _tmpPlatform = null
          } else {
            _tmpPlatform = _stmt.getText(_columnIndexOfPlatform)
          }
          val _tmpGate: String?
          if (_stmt.isNull(_columnIndexOfGate)) {
            _tmpGate = null
          } else {
            _tmpGate = _stmt.getText(_columnIndexOfGate)
          }
          val _tmpTerminal: String?
          if (_stmt.isNull(_columnIndexOfTerminal)) {
            _tmpTerminal = null
          } else {
            _tmpTerminal = _stmt.getText(_columnIndexOfTerminal)
          }
          val _tmpBookingRef: String?
          if (_stmt.isNull(_columnIndexOfBookingRef)) {
            _tmpBookingRef = null
          } else {
            _tmpBookingRef = _stmt.getText(_columnIndexOfBookingRef)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpMapUrl: String?
          if (_stmt.isNull(_columnIndexOfMapUrl)) {
            _tmpMapUrl = null
          } else {
            _tmpMapUrl = _stmt.getText(_columnIndexOfMapUrl)
          }
          val _tmpReminderLead: Int?
          if (_stmt.isNull(_columnIndexOfReminderLead)) {
            _tmpReminderLead = null
          } else {
            _tmpReminderLead = _stmt.getLong(_columnIndexOfReminderLead).toInt()
          }
          val _tmpDelayMinutes: Int
          _tmpDelayMinutes = _stmt.getLong(_columnIndexOfDelayMinutes).toInt()
          val _tmpDelaySuppressed: Boolean
          val _tmp_delaySuppressed: Int
          _tmp_delaySuppressed = _stmt.getLong(_columnIndexOfDelaySuppressed).toInt()
          _tmpDelaySuppressed = _tmp_delaySuppressed != 0
          val _tmpSortKey: Int
          _tmpSortKey = _stmt.getLong(_columnIndexOfSortKey).toInt()
          val _tmpHasTicket: Boolean
          val _tmp_hasTicket: Int
          _tmp_hasTicket = _stmt.getLong(_columnIndexOfHasTicket).toInt()
          _tmpHasTicket = _tmp_hasTicket != 0
          val _tmpStatusStatus: String?
          if (_stmt.isNull(_columnIndexOfStatusStatus)) {
            _tmpStatusStatus = null
          } else {
            _tmpStatusStatus = _stmt.getText(_columnIndexOfStatusStatus)
          }
          val _tmpEstDepartAt: String?
          if (_stmt.isNull(_columnIndexOfEstDepartAt)) {
            _tmpEstDepartAt = null
          } else {
            _tmpEstDepartAt = _stmt.getText(_columnIndexOfEstDepartAt)
          }
          val _tmpEstArriveAt: String?
          if (_stmt.isNull(_columnIndexOfEstArriveAt)) {
            _tmpEstArriveAt = null
          } else {
            _tmpEstArriveAt = _stmt.getText(_columnIndexOfEstArriveAt)
          }
          val _tmpLivePlatform: String?
          if (_stmt.isNull(_columnIndexOfLivePlatform)) {
            _tmpLivePlatform = null
          } else {
            _tmpLivePlatform = _stmt.getText(_columnIndexOfLivePlatform)
          }
          val _tmpLiveGate: String?
          if (_stmt.isNull(_columnIndexOfLiveGate)) {
            _tmpLiveGate = null
          } else {
            _tmpLiveGate = _stmt.getText(_columnIndexOfLiveGate)
          }
          val _tmpLiveTerminal: String?
          if (_stmt.isNull(_columnIndexOfLiveTerminal)) {
            _tmpLiveTerminal = null
          } else {
            _tmpLiveTerminal = _stmt.getText(_columnIndexOfLiveTerminal)
          }
          val _tmpStatusMessage: String?
          if (_stmt.isNull(_columnIndexOfStatusMessage)) {
            _tmpStatusMessage = null
          } else {
            _tmpStatusMessage = _stmt.getText(_columnIndexOfStatusMessage)
          }
          val _tmpStatusSource: String?
          if (_stmt.isNull(_columnIndexOfStatusSource)) {
            _tmpStatusSource = null
          } else {
            _tmpStatusSource = _stmt.getText(_columnIndexOfStatusSource)
          }
          val _tmpLastCheckedAt: String?
          if (_stmt.isNull(_columnIndexOfLastCheckedAt)) {
            _tmpLastCheckedAt = null
          } else {
            _tmpLastCheckedAt = _stmt.getText(_columnIndexOfLastCheckedAt)
          }
          _item = LegEntity(_tmpId,_tmpTripId,_tmpType,_tmpTitle,_tmpOriginName,_tmpOriginCode,_tmpDestName,_tmpDestCode,_tmpDepartAt,_tmpArriveAt,_tmpCarrier,_tmpServiceNumber,_tmpSeat,_tmpPlatform,_tmpGate,_tmpTerminal,_tmpBookingRef,_tmpNotes,_tmpMapUrl,_tmpReminderLead,_tmpDelayMinutes,_tmpDelaySuppressed,_tmpSortKey,_tmpHasTicket,_tmpStatusStatus,_tmpEstDepartAt,_tmpEstArriveAt,_tmpLivePlatform,_tmpLiveGate,_tmpLiveTerminal,_tmpStatusMessage,_tmpStatusSource,_tmpLastCheckedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun leg(id: String): LegEntity? {
    val _sql: String = "SELECT * FROM legs WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTripId: Int = getColumnIndexOrThrow(_stmt, "tripId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfOriginName: Int = getColumnIndexOrThrow(_stmt, "originName")
        val _columnIndexOfOriginCode: Int = getColumnIndexOrThrow(_stmt, "originCode")
        val _columnIndexOfDestName: Int = getColumnIndexOrThrow(_stmt, "destName")
        val _columnIndexOfDestCode: Int = getColumnIndexOrThrow(_stmt, "destCode")
        val _columnIndexOfDepartAt: Int = getColumnIndexOrThrow(_stmt, "departAt")
        val _columnIndexOfArriveAt: Int = getColumnIndexOrThrow(_stmt, "arriveAt")
        val _columnIndexOfCarrier: Int = getColumnIndexOrThrow(_stmt, "carrier")
        val _columnIndexOfServiceNumber: Int = getColumnIndexOrThrow(_stmt, "serviceNumber")
        val _columnIndexOfSeat: Int = getColumnIndexOrThrow(_stmt, "seat")
        val _columnIndexOfPlatform: Int = getColumnIndexOrThrow(_stmt, "platform")
        val _columnIndexOfGate: Int = getColumnIndexOrThrow(_stmt, "gate")
        val _columnIndexOfTerminal: Int = getColumnIndexOrThrow(_stmt, "terminal")
        val _columnIndexOfBookingRef: Int = getColumnIndexOrThrow(_stmt, "bookingRef")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfMapUrl: Int = getColumnIndexOrThrow(_stmt, "mapUrl")
        val _columnIndexOfReminderLead: Int = getColumnIndexOrThrow(_stmt, "reminderLead")
        val _columnIndexOfDelayMinutes: Int = getColumnIndexOrThrow(_stmt, "delayMinutes")
        val _columnIndexOfDelaySuppressed: Int = getColumnIndexOrThrow(_stmt, "delaySuppressed")
        val _columnIndexOfSortKey: Int = getColumnIndexOrThrow(_stmt, "sortKey")
        val _columnIndexOfHasTicket: Int = getColumnIndexOrThrow(_stmt, "hasTicket")
        val _columnIndexOfStatusStatus: Int = getColumnIndexOrThrow(_stmt, "statusStatus")
        val _columnIndexOfEstDepartAt: Int = getColumnIndexOrThrow(_stmt, "estDepartAt")
        val _columnIndexOfEstArriveAt: Int = getColumnIndexOrThrow(_stmt, "estArriveAt")
        val _columnIndexOfLivePlatform: Int = getColumnIndexOrThrow(_stmt, "livePlatform")
        val _columnIndexOfLiveGate: Int = getColumnIndexOrThrow(_stmt, "liveGate")
        val _columnIndexOfLiveTerminal: Int = getColumnIndexOrThrow(_stmt, "liveTerminal")
        val _columnIndexOfStatusMessage: Int = getColumnIndexOrThrow(_stmt, "statusMessage")
        val _columnIndexOfStatusSource: Int = getColumnIndexOrThrow(_stmt, "statusSource")
        val _columnIndexOfLastCheckedAt: Int = getColumnIndexOrThrow(_stmt, "lastCheckedAt")
        val _result: LegEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTripId: String
          _tmpTripId = _stmt.getText(_columnIndexOfTripId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpOriginName: String?
          if (_stmt.isNull(_columnIndexOfOriginName)) {
            _tmpOriginName = null
          } else {
            _tmpOriginName = _stmt.getText(_columnIndexOfOriginName)
          }
          val _tmpOriginCode: String?
          if (_stmt.isNull(_columnIndexOfOriginCode)) {
            _tmpOriginCode = null
          } else {
            _tmpOriginCode = _stmt.getText(_columnIndexOfOriginCode)
          }
          val _tmpDestName: String?
          if (_stmt.isNull(_columnIndexOfDestName)) {
            _tmpDestName = null
          } else {
            _tmpDestName = _stmt.getText(_columnIndexOfDestName)
          }
          val _tmpDestCode: String?
          if (_stmt.isNull(_columnIndexOfDestCode)) {
            _tmpDestCode = null
          } else {
            _tmpDestCode = _stmt.getText(_columnIndexOfDestCode)
          }
          val _tmpDepartAt: String
          _tmpDepartAt = _stmt.getText(_columnIndexOfDepartAt)
          val _tmpArriveAt: String?
          if (_stmt.isNull(_columnIndexOfArriveAt)) {
            _tmpArriveAt = null
          } else {
            _tmpArriveAt = _stmt.getText(_columnIndexOfArriveAt)
          }
          val _tmpCarrier: String?
          if (_stmt.isNull(_columnIndexOfCarrier)) {
            _tmpCarrier = null
          } else {
            _tmpCarrier = _stmt.getText(_columnIndexOfCarrier)
          }
          val _tmpServiceNumber: String?
          if (_stmt.isNull(_columnIndexOfServiceNumber)) {
            _tmpServiceNumber = null
          } else {
            _tmpServiceNumber = _stmt.getText(_columnIndexOfServiceNumber)
          }
          val _tmpSeat: String?
          if (_stmt.isNull(_columnIndexOfSeat)) {
            _tmpSeat = null
          } else {
            _tmpSeat = _stmt.getText(_columnIndexOfSeat)
          }
          val _tmpPlatform: String?
          if (_stmt.isNull(_columnIndexOfPlatform)) {
            _tmpPlatform = null
          } else {
            _tmpPlatform = _stmt.getText(_columnIndexOfPlatform)
          }
          val _tmpGate: String?
          if (_stmt.isNull(_columnIndexOfGate)) {
            _tmpGate = null
          } else {
            _tmpGate = _stmt.getText(_columnIndexOfGate)
          }
          val _tmpTerminal: String?
          if (_stmt.isNull(_columnIndexOfTerminal)) {
            _tmpTerminal = null
          } else {
            _tmpTerminal = _stmt.getText(_columnIndexOfTerminal)
          }
          val _tmpBookingRef: String?
          if (_stmt.isNull(_columnIndexOfBookingRef)) {
            _tmpBookingRef = null
          } else {
            _tmpBookingRef = _stmt.getText(_columnIndexOfBookingRef)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpMapUrl: String?
          if (_stmt.isNull(_columnIndexOfMapUrl)) {
            _tmpMapUrl = null
          } else {
            _tmpMapUrl = _stmt.getText(_columnIndexOfMapUrl)
          }
          val _tmpReminderLead: Int?
          if (_stmt.isNull(_columnIndexOfReminderLead)) {
            _tmpReminderLead = null
          } else {
            _tmpReminderLead = _stmt.getLong(_columnIndexOfReminderLead).toInt()
          }
          val _tmpDelayMinutes: Int
          _tmpDelayMinutes = _stmt.getLong(_columnIndexOfDelayMinutes).toInt()
          val _tmpDelaySuppressed: Boolean
          val _tmp_delaySuppressed: Int
          _tmp_delaySuppressed = _stmt.getLong(_columnIndexOfDelaySuppressed).toInt()
          _tmpDelaySuppressed = _tmp_delaySuppressed != 0
          val _tmpSortKey: Int
          _tmpSortKey = _stmt.getLong(_columnIndexOfSortKey).toInt()
          val _tmpHasTicket: Boolean
          val _tmp_hasTicket: Int
          _tmp_hasTicket = _stmt.getLong(_columnIndexOfHasTicket).toInt()
          _tmpHasTicket = _tmp_hasTicket != 0
          val _tmpStatusStatus: String?
          if (_stmt.isNull(_columnIndexOfStatusStatus)) {
            _tmpStatusStatus = null
          } else {
            _tmpStatusStatus = _stmt.getText(_columnIndexOfStatusStatus)
          }
          val _tmpEstDepartAt: String?
          if (_stmt.isNull(_columnIndexOfEstDepartAt)) {
            _tmpEstDepartAt = null
          } else {
            _tmpEstDepartAt = _stmt.getText(_columnIndexOfEstDepartAt)
          }
          val _tmpEstArriveAt: String?
          if (_stmt.isNull(_columnIndexOfEstArriveAt)) {
            _tmpEstArriveAt = null
          } else {
            _tmpEstArriveAt = _stmt.getText(_columnIndexOfEstArriveAt)
          }
          val _tmpLivePlatform: String?
          if (_stmt.isNull(_columnIndexOfLivePlatform)) {
            _tmpLivePlatform = null
          } else {
            _tmpLivePlatform = _stmt.getText(_columnIndexOfLivePlatform)
          }
          val _tmpLiveGate: String?
          if (_stmt.isNull(_columnIndexOfLiveGate)) {
            _tmpLiveGate = null
          } else {
            _tmpLiveGate = _stmt.getText(_columnIndexOfLiveGate)
          }
          val _tmpLiveTerminal: String?
          if (_stmt.isNull(_columnIndexOfLiveTerminal)) {
            _tmpLiveTerminal = null
          } else {
            _tmpLiveTerminal = _stmt.getText(_columnIndexOfLiveTerminal)
          }
          val _tmpStatusMessage: String?
          if (_stmt.isNull(_columnIndexOfStatusMessage)) {
            _tmpStatusMessage = null
          } else {
            _tmpStatusMessage = _stmt.getText(_columnIndexOfStatusMessage)
          }
          val _tmpStatusSource: String?
          if (_stmt.isNull(_columnIndexOfStatusSource)) {
            _tmpStatusSource = null
          } else {
            _tmpStatusSource = _stmt.getText(_columnIndexOfStatusSource)
          }
          val _tmpLastCheckedAt: String?
          if (_stmt.isNull(_columnIndexOfLastCheckedAt)) {
            _tmpLastCheckedAt = null
          } else {
            _tmpLastCheckedAt = _stmt.getText(_columnIndexOfLastCheckedAt)
          }
          _result = LegEntity(_tmpId,_tmpTripId,_tmpType,_tmpTitle,_tmpOriginName,_tmpOriginCode,_tmpDestName,_tmpDestCode,_tmpDepartAt,_tmpArriveAt,_tmpCarrier,_tmpServiceNumber,_tmpSeat,_tmpPlatform,_tmpGate,_tmpTerminal,_tmpBookingRef,_tmpNotes,_tmpMapUrl,_tmpReminderLead,_tmpDelayMinutes,_tmpDelaySuppressed,_tmpSortKey,_tmpHasTicket,_tmpStatusStatus,_tmpEstDepartAt,_tmpEstArriveAt,_tmpLivePlatform,_tmpLiveGate,_tmpLiveTerminal,_tmpStatusMessage,_tmpStatusSource,_tmpLastCheckedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun upsert(legs: List<LegEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLegEntity.insert(_connection, legs)
  }

  public override suspend fun clearForTrip(tripId: String) {
    val _sql: String = "DELETE FROM legs WHERE tripId = ?"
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
  public override suspend fun replaceForTrip(tripId: String, legs: List<LegEntity>): Unit = performInTransactionSuspending(__db) {
    super@LegDao_Impl.replaceForTrip(tripId, legs)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
