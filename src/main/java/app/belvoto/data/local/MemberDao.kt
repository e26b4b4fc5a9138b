/*
 * Room data-access interface for trip members: observers get a trip's members as a Flow, and sync
 * code can swap a trip's whole member set at once.
 */
package app.belvoto.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface MemberDao {

    @Query("select * from members where tripId = :tripId order by role, displayName")
    fun observeMembers(tripId: String): Flow<List<MemberEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(members: List<MemberEntity>)

    @Query("delete from members where tripId = :tripId")
    suspend fun clearForTrip(tripId: String)

    /**
     * Delete and insert share one transaction, so observers never see the trip emptied midway, and
     * members missing from the new list are dropped.
     */
    @Transaction
    suspend fun replaceForTrip(tripId: String, members: List<MemberEntity>) {
        clearForTrip(tripId)
        upsert(members)
    }
}
