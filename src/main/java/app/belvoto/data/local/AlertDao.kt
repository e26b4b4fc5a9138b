package app.belvoto.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface AlertDao {

    /** Newest first, capped at 100. */
    @Query("SELECT * FROM alerts ORDER BY createdAt DESC LIMIT 100")
    fun observeAlerts(): Flow<List<AlertEntity>>

    /**
     * Counts every unseen row, not only the 100 that observeAlerts returns.
     */
    @Query("SELECT COUNT(*) FROM alerts WHERE seen = 0")
    fun observeUnseenCount(): Flow<Int>

    /**
     * Ordering compares createdAt as text, so its format must sort chronologically.
     */
    @Query("SELECT createdAt FROM alerts ORDER BY createdAt DESC LIMIT 1")
    suspend fun latestCreatedAt(): String?

    /**
     * IGNORE on id conflict: the alert id is the dedup key, so an alert that
     * is inserted twice simply doesn't duplicate.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(alerts: List<AlertEntity>)

    @Query("UPDATE alerts SET seen = 1")
    suspend fun markAllSeen()
}
