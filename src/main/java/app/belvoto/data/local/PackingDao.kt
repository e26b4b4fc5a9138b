/*
 * Reads and writes the packing checklist rows of trips in the packing table. The Flow query
 * re-emits whenever the table changes, while the suspend calls do one-off reads and writes.
 * replaceForTrip combines the clear and upsert calls so that a trip's whole list is swapped at
 * once.
 */
package app.belvoto.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface PackingDao {
    /**
     * The CASE gives ungrouped rows 1 and grouped rows 0, so NULL groups sort last; for example,
     * groups "Bad", NULL and "Apotheke" come out as Apotheke, Bad, then the ungrouped rows. Within
     * each group, rows follow sortKey.
     */
    @Query(
        "SELECT * FROM packing WHERE tripId = :tripId " +
            "ORDER BY CASE WHEN `group` IS NULL THEN 1 ELSE 0 END, `group`, sortKey",
    )
    fun observePacking(tripId: String): Flow<List<PackingEntity>>

    @Query("SELECT * FROM packing WHERE id = :id")
    suspend fun item(id: String): PackingEntity?

    @Upsert
    suspend fun upsert(items: List<PackingEntity>)

    @Upsert
    suspend fun upsertOne(item: PackingEntity)

    @Query("DELETE FROM packing WHERE tripId = :tripId")
    suspend fun clearForTrip(tripId: String)

    @Query("DELETE FROM packing WHERE id = :id")
    suspend fun delete(id: String)

    /**
     * The transaction makes clear and upsert commit together, so readers never see the trip with
     * its list emptied but not yet refilled.
     */
    @Transaction
    suspend fun replaceForTrip(tripId: String, items: List<PackingEntity>) {
        clearForTrip(tripId)
        upsert(items)
    }
}
