package app.belvoto.data

import app.belvoto.data.dto.ErrorEnvelope
import app.belvoto.data.dto.PackItemLabel
import app.belvoto.data.dto.PackRequest
import app.belvoto.data.local.PackEntity
import app.belvoto.data.local.PackItemEntity
import app.belvoto.data.local.BelvotoDatabase
import app.belvoto.util.ApiResult
import app.belvoto.util.safeCall

import com.squareup.moshi.JsonAdapter

import kotlinx.coroutines.flow.Flow

/**
 * Reusable packing templates. Client reads the full cache; writes are online-only — after a
 * successful mutation, [refreshPacks] replaces the cache with the server's current state.
 */
class PackRepository(
    private val api: ApiService,
    private val db: BelvotoDatabase,
    private val errorAdapter: JsonAdapter<ErrorEnvelope>,
) {
    private val dao = db.packDao()

    fun observePacks(): Flow<List<PackEntity>> = dao.observePacks()
    fun observeAllItems(): Flow<List<PackItemEntity>> = dao.observeAllItems()
    fun observeItems(packId: String): Flow<List<PackItemEntity>> = dao.observeItems(packId)

    /**
     * Two separate reads. The pack is null when it isn't cached, and its item list can be empty.
     */
    suspend fun loadPack(id: String): Pair<PackEntity?, List<PackItemEntity>> =
        dao.packOnce(id) to dao.itemsOnce(id)

    /**
     * Replaces the whole pack cache. updatedOrder follows the response order, and each item is tied to
     * its enclosing pack's id.
     */
    suspend fun refreshPacks(): ApiResult<Unit> = safeCall(errorAdapter) {
        val resp = api.packs()
        dao.replaceAll(
            resp.packs.mapIndexed { i, d -> d.toEntity(i) },
            resp.packs.flatMap { it.toItemEntities() },
        )
    }

    suspend fun createPack(name: String, items: List<PackItemLabel>): ApiResult<Unit> =
        safeCall(errorAdapter) {
            // The refresh only runs after the server call returns. If the call throws, safeCall
            // returns before the cache is touched.
            api.createPack(PackRequest(name, items))
            refreshPacks()
        }

    suspend fun updatePack(id: String, name: String, items: List<PackItemLabel>): ApiResult<Unit> =
        safeCall(errorAdapter) {
            api.updatePack(id, PackRequest(name, items))
            refreshPacks()
        }

    suspend fun deletePack(id: String): ApiResult<Unit> = safeCall(errorAdapter) {
        api.deletePack(id)
        refreshPacks()
    }
}
