/*
 * Reads and writes trip rows in the trips table. The Flow queries re-emit as the table changes,
 * while the suspend calls run one-off reads and writes. replaceAll and deleteMissing both bring
 * the local trips in line with a given list.
 */
package app.belvoto.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface TripDao {
    /**
     * Trips sort by startDate, and updatedOrder only breaks ties between trips that share a start
     * date.
     */
    @Query("SELECT * FROM trips ORDER BY startDate, updatedOrder")
    fun observeTrips(): Flow<List<TripEntity>>

    @Query("SELECT * FROM trips WHERE id = :id")
    fun observeTrip(id: String): Flow<TripEntity?>

    @Query("SELECT * FROM trips")
    suspend fun allOnce(): List<TripEntity>

    @Upsert
    suspend fun upsert(trips: List<TripEntity>)

    @Upsert
    suspend fun upsertOne(trip: TripEntity)

    @Query("DELETE FROM trips WHERE id = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM trips")
    suspend fun clear()

    /**
     * Clearing and refilling run in one transaction, so observers of the trips flows never see the
     * table briefly empty.
     */
    @Transaction
    suspend fun replaceAll(trips: List<TripEntity>) {
        clear()
        upsert(trips)
    }

    /**
     * Keeps only trips whose id appears in ids and leaves those rows themselves unchanged.
     */
    @Query("DELETE FROM trips WHERE id NOT IN (:ids)")
    suspend fun deleteMissing(ids: List<String>)
}
