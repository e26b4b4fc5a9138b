package app.belvoto.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class BelvotoDatabase_Impl : BelvotoDatabase() {
  private val _tripDao: Lazy<TripDao> = lazy {
    TripDao_Impl(this)
  }

  private val _legDao: Lazy<LegDao> = lazy {
    LegDao_Impl(this)
  }

  private val _memberDao: Lazy<MemberDao> = lazy {
    MemberDao_Impl(this)
  }

  private val _packingDao: Lazy<PackingDao> = lazy {
    PackingDao_Impl(this)
  }

  private val _packDao: Lazy<PackDao> = lazy {
    PackDao_Impl(this)
  }

  private val _alertDao: Lazy<AlertDao> = lazy {
    AlertDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "c69bb5fc50f90fcf8a88ffec6a78c823", "e84d237145b59081c72e13ad86be6ba3") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `trips` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `startDate` TEXT, `endDate` TEXT, `colorSeed` INTEGER NOT NULL, `ownerId` TEXT NOT NULL, `role` TEXT NOT NULL, `legCount` INTEGER NOT NULL, `memberCount` INTEGER NOT NULL, `nextLegType` TEXT, `nextLegService` TEXT, `nextLegDepartAt` TEXT, `shareToken` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `legs` (`id` TEXT NOT NULL, `tripId` TEXT NOT NULL, `type` TEXT NOT NULL, `title` TEXT, `originName` TEXT, `originCode` TEXT, `destName` TEXT, `destCode` TEXT, `departAt` TEXT NOT NULL, `arriveAt` TEXT, `carrier` TEXT, `serviceNumber` TEXT, `seat` TEXT, `platform` TEXT, `gate` TEXT, `terminal` TEXT, `bookingRef` TEXT, `notes` TEXT, `mapUrl` TEXT, `reminderLead` INTEGER, `delayMinutes` INTEGER NOT NULL, `delaySuppressed` INTEGER NOT NULL, `sortKey` INTEGER NOT NULL, `hasTicket` INTEGER NOT NULL, `statusStatus` TEXT, `estDepartAt` TEXT, `estArriveAt` TEXT, `livePlatform` TEXT, `liveGate` TEXT, `liveTerminal` TEXT, `statusMessage` TEXT, `statusSource` TEXT, `lastCheckedAt` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_legs_tripId` ON `legs` (`tripId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `members` (`tripId` TEXT NOT NULL, `userId` TEXT NOT NULL, `username` TEXT NOT NULL, `displayName` TEXT NOT NULL, `role` TEXT NOT NULL, PRIMARY KEY(`tripId`, `userId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_members_tripId` ON `members` (`tripId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `packing` (`id` TEXT NOT NULL, `tripId` TEXT NOT NULL, `label` TEXT NOT NULL, `group` TEXT, `checked` INTEGER NOT NULL, `sortKey` INTEGER NOT NULL, `pendingSync` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_packing_tripId` ON `packing` (`tripId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `packs` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `updatedOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pack_items` (`id` TEXT NOT NULL, `packId` TEXT NOT NULL, `label` TEXT NOT NULL, `group` TEXT, `sortKey` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pack_items_packId` ON `pack_items` (`packId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `alerts` (`id` TEXT NOT NULL, `tripId` TEXT NOT NULL, `legId` TEXT NOT NULL, `kind` TEXT NOT NULL, `message` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `seen` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_alerts_tripId` ON `alerts` (`tripId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c69bb5fc50f90fcf8a88ffec6a78c823')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `trips`")
        connection.execSQL("DROP TABLE IF EXISTS `legs`")
        connection.execSQL("DROP TABLE IF EXISTS `members`")
        connection.execSQL("DROP TABLE IF EXISTS `packing`")
        connection.execSQL("DROP TABLE IF EXISTS `packs`")
        connection.execSQL("DROP TABLE IF EXISTS `pack_items`")
        connection.execSQL("DROP TABLE IF EXISTS `alerts`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsTrips: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTrips.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("startDate", TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("endDate", TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("colorSeed", TableInfo.Column("colorSeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("ownerId", TableInfo.Column("ownerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("legCount", TableInfo.Column("legCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("memberCount", TableInfo.Column("memberCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("nextLegType", TableInfo.Column("nextLegType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("nextLegService", TableInfo.Column("nextLegService", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("nextLegDepartAt", TableInfo.Column("nextLegDepartAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("shareToken", TableInfo.Column("shareToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrips: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTrips: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTrips: TableInfo = TableInfo("trips", _columnsTrips, _foreignKeysTrips, _indicesTrips)
        val _existingTrips: TableInfo = read(connection, "trips")
        if (!_infoTrips.equals(_existingTrips)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |trips(app.belvoto.data.local.TripEntity).
              | Expected:
              |""".trimMargin() + _infoTrips + """
              |
              | Found:
              |""".trimMargin() + _existingTrips)
        }
        val _columnsLegs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLegs.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("tripId", TableInfo.Column("tripId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("originName", TableInfo.Column("originName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("originCode", TableInfo.Column("originCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("destName", TableInfo.Column("destName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("destCode", TableInfo.Column("destCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("departAt", TableInfo.Column("departAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("arriveAt", TableInfo.Column("arriveAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("carrier", TableInfo.Column("carrier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("serviceNumber", TableInfo.Column("serviceNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("seat", TableInfo.Column("seat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("platform", TableInfo.Column("platform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("gate", TableInfo.Column("gate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("terminal", TableInfo.Column("terminal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("bookingRef", TableInfo.Column("bookingRef", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("mapUrl", TableInfo.Column("mapUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("reminderLead", TableInfo.Column("reminderLead", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("delayMinutes", TableInfo.Column("delayMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("delaySuppressed", TableInfo.Column("delaySuppressed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("sortKey", TableInfo.Column("sortKey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("hasTicket", TableInfo.Column("hasTicket", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("statusStatus", TableInfo.Column("statusStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("estDepartAt", TableInfo.Column("estDepartAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("estArriveAt", TableInfo.Column("estArriveAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("livePlatform", TableInfo.Column("livePlatform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("liveGate", TableInfo.Column("liveGate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("liveTerminal", TableInfo.Column("liveTerminal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("statusMessage", TableInfo.Column("statusMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("statusSource", TableInfo.Column("statusSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLegs.put("lastCheckedAt", TableInfo.Column("lastCheckedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLegs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLegs: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLegs.add(TableInfo.Index("index_legs_tripId", false, listOf("tripId"),
            listOf("ASC")))
        val _infoLegs: TableInfo = TableInfo("legs", _columnsLegs, _foreignKeysLegs, _indicesLegs)
        val _existingLegs: TableInfo = read(connection, "legs")
        if (!_infoLegs.equals(_existingLegs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |legs(app.belvoto.data.local.LegEntity).
              | Expected:
              |""".trimMargin() + _infoLegs + """
              |
              | Found:
              |""".trimMargin() + _existingLegs)
        }
        val _columnsMembers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMembers.put("tripId", TableInfo.Column("tripId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("userId", TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMembers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMembers: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesMembers.add(TableInfo.Index("index_members_tripId", false, listOf("tripId"),
            listOf("ASC")))
        val _infoMembers: TableInfo = TableInfo("members", _columnsMembers, _foreignKeysMembers,
            _indicesMembers)
        val _existingMembers: TableInfo = read(connection, "members")
        if (!_infoMembers.equals(_existingMembers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |members(app.belvoto.data.local.MemberEntity).
              | Expected:
              |""".trimMargin() + _infoMembers + """
              |
              | Found:
              |""".trimMargin() + _existingMembers)
        }
        val _columnsPacking: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPacking.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacking.put("tripId", TableInfo.Column("tripId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacking.put("label", TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacking.put("group", TableInfo.Column("group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacking.put("checked", TableInfo.Column("checked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacking.put("sortKey", TableInfo.Column("sortKey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacking.put("pendingSync", TableInfo.Column("pendingSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPacking: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPacking: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPacking.add(TableInfo.Index("index_packing_tripId", false, listOf("tripId"),
            listOf("ASC")))
        val _infoPacking: TableInfo = TableInfo("packing", _columnsPacking, _foreignKeysPacking,
            _indicesPacking)
        val _existingPacking: TableInfo = read(connection, "packing")
        if (!_infoPacking.equals(_existingPacking)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |packing(app.belvoto.data.local.PackingEntity).
              | Expected:
              |""".trimMargin() + _infoPacking + """
              |
              | Found:
              |""".trimMargin() + _existingPacking)
        }
        val _columnsPacks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPacks.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("updatedOrder", TableInfo.Column("updatedOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPacks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPacks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPacks: TableInfo = TableInfo("packs", _columnsPacks, _foreignKeysPacks, _indicesPacks)
        val _existingPacks: TableInfo = read(connection, "packs")
        if (!_infoPacks.equals(_existingPacks)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |packs(app.belvoto.data.local.PackEntity).
              | Expected:
              |""".trimMargin() + _infoPacks + """
              |
              | Found:
              |""".trimMargin() + _existingPacks)
        }
        val _columnsPackItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPackItems.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPackItems.put("packId", TableInfo.Column("packId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPackItems.put("label", TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPackItems.put("group", TableInfo.Column("group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPackItems.put("sortKey", TableInfo.Column("sortKey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPackItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPackItems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPackItems.add(TableInfo.Index("index_pack_items_packId", false, listOf("packId"),
            listOf("ASC")))
        val _infoPackItems: TableInfo = TableInfo("pack_items", _columnsPackItems,
            _foreignKeysPackItems, _indicesPackItems)
        val _existingPackItems: TableInfo = read(connection, "pack_items")
        if (!_infoPackItems.equals(_existingPackItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pack_items(app.belvoto.data.local.PackItemEntity).
              | Expected:
              |""".trimMargin() + _infoPackItems + """
              |
              | Found:
              |""".trimMargin() + _existingPackItems)
        }
        val _columnsAlerts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAlerts.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlerts.put("tripId", TableInfo.Column("tripId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlerts.put("legId", TableInfo.Column("legId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlerts.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlerts.put("message", TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlerts.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlerts.put("seen", TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAlerts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAlerts: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAlerts.add(TableInfo.Index("index_alerts_tripId", false, listOf("tripId"),
            listOf("ASC")))
        val _infoAlerts: TableInfo = TableInfo("alerts", _columnsAlerts, _foreignKeysAlerts,
            _indicesAlerts)
        val _existingAlerts: TableInfo = read(connection, "alerts")
        if (!_infoAlerts.equals(_existingAlerts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |alerts(app.belvoto.data.local.AlertEntity).
              | Expected:
              |""".trimMargin() + _infoAlerts + """
              |
              | Found:
              |""".trimMargin() + _existingAlerts)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "trips", "legs", "members",
        "packing", "packs", "pack_items", "alerts")
  }

  public override fun clearAllTables() {
    super.performClear(false, "trips", "legs", "members", "packing", "packs", "pack_items",
        "alerts")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(TripDao::class, TripDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LegDao::class, LegDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MemberDao::class, MemberDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PackingDao::class, PackingDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PackDao::class, PackDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AlertDao::class, AlertDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun tripDao(): TripDao = _tripDao.value

  public override fun legDao(): LegDao = _legDao.value

  public override fun memberDao(): MemberDao = _memberDao.value

  public override fun packingDao(): PackingDao = _packingDao.value

  public override fun packDao(): PackDao = _packDao.value

  public override fun alertDao(): AlertDao = _alertDao.value
}
