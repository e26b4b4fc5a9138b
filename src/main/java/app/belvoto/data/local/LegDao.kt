/*
 * Declares Room queries for trip legs: a reactive per-trip list ordered by departure, one-shot
 * reads, and a transactional replace that deletes a trip's legs before inserting new ones.
 */
package app.belvoto.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface LegDao {

    @Query("SELECT * FROM legs WHERE tripId = :tripId ORDER BY departAt")
    fun observeLegs(tripId: String): Flow<List<LegEntity>>

    /** Plain one-shot reads (no reactive machinery). */
    @Query("SELECT * FROM legs")
    suspend fun allLegs(): List<LegEntity>

    @Query("SELECT * FROM legs WHERE id = :id")
    suspend fun leg(id: String): LegEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(legs: List<LegEntity>)

    @Query("DELETE FROM legs WHERE tripId = :tripId")
    suspend fun clearForTrip(tripId: String)

    /**
     * Replaces the trip's legs: clears the existing ones, then inserts [legs].
     */
    @Transaction
    suspend fun replaceForTrip(tripId: String, legs: List<LegEntity>) {
        // Clearing first removes legs missing from the new list, which upsert alone would keep.
        clearForTrip(tripId)
        upsert(legs)
    }
}
