/*
 * Declares the Room queries for packs and their items. Inserts replace any row with the same key,
 * reads come either as flows that re-emit when their table changes or as one-shot suspend calls,
 * and replaceAll swaps both tables' contents together.
 */
package app.belvoto.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface PackDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsertPacks(packs: List<PackEntity>)
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsertItems(items: List<PackItemEntity>)

    @Transaction
    suspend fun replaceAll(packs: List<PackEntity>, items: List<PackItemEntity>) {
        // Clearing first drops rows absent from the new lists; because this runs as one
        // transaction, readers see either the old or the new set.
        clearPacks()
        clearItems()
        upsertPacks(packs)
        upsertItems(items)
    }

    @Query("SELECT * FROM packs ORDER BY updatedOrder ASC")
    fun observePacks(): Flow<List<PackEntity>>

    @Query("SELECT * FROM pack_items WHERE packId = :packId ORDER BY sortKey ASC")
    fun observeItems(packId: String): Flow<List<PackItemEntity>>

    /**
     * Returns null when no pack has that id.
     */
    @Query("SELECT * FROM packs WHERE id = :id") suspend fun packOnce(id: String): PackEntity?
    @Query("SELECT * FROM pack_items WHERE packId = :packId ORDER BY sortKey ASC")
    suspend fun itemsOnce(packId: String): List<PackItemEntity>

    @Query("SELECT * FROM pack_items ORDER BY sortKey ASC")
    fun observeAllItems(): Flow<List<PackItemEntity>>

    @Query("DELETE FROM packs") suspend fun clearPacks()
    @Query("DELETE FROM pack_items") suspend fun clearItems()
}
