/*
 * Declares the Room database over seven entity tables and hands out six DAOs from one shared
 * instance, which get creates on first call and returns on every later call.
 */
package app.belvoto.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Local cache database. Schema changes wipe it via fallbackToDestructiveMigration.
 */
@Database(
    entities = [
        LegEntity::class,
        TripEntity::class,
        PackEntity::class,
        PackItemEntity::class,
        MemberEntity::class,
        AlertEntity::class,
        PackingEntity::class,
    ],
    version = 3,
    exportSchema = false,
)
abstract class BelvotoDatabase : RoomDatabase() {
    abstract fun legDao(): LegDao
    abstract fun tripDao(): TripDao
    abstract fun packDao(): PackDao
    abstract fun packingDao(): PackingDao
    abstract fun memberDao(): MemberDao
    abstract fun alertDao(): AlertDao

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it
         * without locking.
         */
        @Volatile private var instance: BelvotoDatabase? = null

        fun get(context: Context): BelvotoDatabase =
            instance ?: synchronized(this) {
                // The second null check stops two callers that both passed the first check from
                // building two databases.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    BelvotoDatabase::class.java,
                    "belvoto.db",
                ).fallbackToDestructiveMigration().build().also { instance = it }
            }
    }
}
