package app.belvoto.data

import android.content.Context

import app.belvoto.data.dto.AddMemberRequest
import app.belvoto.data.dto.AddPackingItemRequest
import app.belvoto.data.dto.ApplyPackRequest
import app.belvoto.data.dto.CreateTripRequest
import app.belvoto.data.dto.DelayRequest
import app.belvoto.data.dto.ErrorEnvelope
import app.belvoto.data.dto.LegRequest
import app.belvoto.data.dto.PatchPackingItemRequest
import app.belvoto.data.dto.PatchTripRequest
import app.belvoto.data.dto.TicketDto
import app.belvoto.data.local.LegDao
import app.belvoto.data.local.LegEntity
import app.belvoto.data.local.MemberDao
import app.belvoto.data.local.MemberEntity
import app.belvoto.data.local.PackingDao
import app.belvoto.data.local.PackingEntity
import app.belvoto.data.local.TripDao
import app.belvoto.data.local.TripEntity
import app.belvoto.data.local.BelvotoDatabase
import app.belvoto.util.ApiResult
import app.belvoto.util.safeCall

import com.squareup.moshi.JsonAdapter

import java.io.File

import kotlinx.coroutines.flow.Flow


/**
 * Single source of truth. **Reads always come from Room.** **Writes go through the API**, and the local
 * cache is then updated from the result.
 */
class TripRepository(
    internal val api: ApiService,
    private val db: BelvotoDatabase,
    /** Moshi adapter for the API's error envelope, so failures are surfaced with their real message. */
    private val errorAdapter: JsonAdapter<ErrorEnvelope>,
    /** App context — only used to locate the on-disk ticket-image cache (`filesDir/tickets/`). */
    private val appContext: Context,
) {
    private val trips: TripDao = db.tripDao()
    private val legs: LegDao = db.legDao()
    private val members: MemberDao = db.memberDao()
    private val packing: PackingDao = db.packingDao()

    // ─── Observation (Room → UI) ─────────────────────────────────────────────
    fun observeTrips(): Flow<List<TripEntity>> = trips.observeTrips()
    fun observeTrip(id: String): Flow<TripEntity?> = trips.observeTrip(id)
    fun observeLegs(tripId: String): Flow<List<LegEntity>> = legs.observeLegs(tripId)
    fun observeMembers(tripId: String): Flow<List<MemberEntity>> = members.observeMembers(tripId)
    fun observePacking(tripId: String): Flow<List<PackingEntity>> = packing.observePacking(tripId)

    // ─── Reads: GET → Room ───────────────────────────────────────────────────

    /** Paint the trip index into Room from the network and drop trips that are gone server-side. */
    suspend fun refreshTrips(): ApiResult<Unit> = safeCall(errorAdapter) {
        val serverTrips = api.trips().trips
        // The trip listing carries no share token — carry the cached value forward.
        val cachedShares: Map<String, String?> = trips.allOnce().associate { it.id to it.shareToken }
        // Upsert before pruning so surviving rows keep their cached shareToken. A trip new to this
        // device has no cached entry and gets a null token.
        trips.upsert(serverTrips.map { it.toEntity(shareToken = cachedShares[it.id]) })
        val serverIds = serverTrips.map { it.id }
        // An empty server list means no trips at all; clear() states that intent instead of
        // calling deleteMissing with an empty list.
        if (serverIds.isEmpty()) trips.clear() else trips.deleteMissing(serverIds)
    }

    /** Refresh the trip list and every cached trip's full detail (legs/members/packing). Each detail
     *  fetch is independent — one failure leaves that trip's cache as-is and never aborts the rest. */
    suspend fun refreshAllForBackground() {
        // Details are fetched only after the list refresh succeeds. The loop then reads Room
        // again, so trips just pruned are not fetched.
        if (refreshTrips() is ApiResult.Success) {
            // refreshTripDetail reports failures as a result, so one failing trip never aborts the rest.
            trips.allOnce().forEach { refreshTripDetail(it.id) }
        }
    }

    /** Refresh one trip's legs/members/packing into Room. */
    internal suspend fun refreshTripDetail(tripId: String): ApiResult<Unit> = safeCall(errorAdapter) {
        val detail = api.trip(tripId)
        // Upsert the trip row before replacing its children.
        trips.upsertOne(detail.toTripEntity())
        // replaceForTrip replaces the trip's whole set, so rows removed server-side disappear
        // locally.
        legs.replaceForTrip(tripId, detail.legs.map { it.toEntity() })
        members.replaceForTrip(tripId, detail.members.map { it.toEntity(tripId) })
        packing.replaceForTrip(tripId, detail.packing.map { it.toEntity(tripId) })
    }

    // ─── Writes: API → Room ──────────────────────────────────────────────────
    suspend fun createTrip(name: String, colorSeed: Int): ApiResult<String> = safeCall(errorAdapter) {
        val created = api.createTrip(CreateTripRequest(name, colorSeed))
        // A newly created trip has no share token yet. createShare fills it in later.
        trips.upsertOne(created.trip.toEntity(null))
        created.trip.id
    }

    suspend fun renameTrip(tripId: String, name: String, colorSeed: Int): ApiResult<Unit> = safeCall(errorAdapter) {
        api.patchTrip(tripId, PatchTripRequest(name, colorSeed))
        // The resync result is dropped: this write reports Success once the PATCH succeeds, even
        // if the refresh that follows fails.
        refreshTripDetail(tripId)
    }

    suspend fun deleteTrip(tripId: String): ApiResult<Unit> = safeCall(errorAdapter) {
        api.deleteTrip(tripId)
        // The local row is removed only after the API call returns. If it throws, the cached trip
        // stays.
        trips.delete(tripId)
    }

    suspend fun addMember(tripId: String, username: String): ApiResult<Unit> = safeCall(errorAdapter) {
        api.addMember(tripId, AddMemberRequest(username))
        refreshTripDetail(tripId)
    }

    suspend fun removeMember(tripId: String, userId: String): ApiResult<Unit> = safeCall(errorAdapter) {
        api.removeMember(tripId, userId)
        refreshTripDetail(tripId)
    }

    suspend fun getLeg(legId: String): LegEntity? = legs.leg(legId)

    suspend fun createLeg(tripId: String, body: LegRequest): ApiResult<Unit> = safeCall(errorAdapter) {
        api.createLeg(tripId, body); refreshTripDetail(tripId)
    }

    suspend fun updateLeg(legId: String, tripId: String, body: LegRequest): ApiResult<Unit> = safeCall(errorAdapter) {
        api.patchLeg(legId, body); refreshTripDetail(tripId)
    }

    suspend fun deleteLeg(legId: String, tripId: String): ApiResult<Unit> = safeCall(errorAdapter) {
        api.deleteLeg(legId); refreshTripDetail(tripId)
    }

    suspend fun applyDelay(legId: String, tripId: String, minutes: Int): ApiResult<Unit> = safeCall(errorAdapter) {
        api.applyDelay(legId, DelayRequest(minutes)); refreshTripDetail(tripId)
    }

    /** Toggle a leg's `delaySuppressed` flag (Don't-notify ↔ Notify). Optimistic: flip the local row first,
     *  then call the API, and resync the trip when that succeeds or restore the row when it fails. */
    suspend fun toggleDelaySuppress(leg: LegEntity): ApiResult<Unit> {
        val next = !leg.delaySuppressed
        // The row flips before the network call, so observers see the new value at once.
        legs.upsert(listOf(leg.copy(delaySuppressed = next))) // optimistic
        val res: ApiResult<Unit> = safeCall(errorAdapter) { api.suppressDelay(leg.id) }
        // Resync on success; on failure the row goes back to the value the server still holds.
        if (res is ApiResult.Success) refreshTripDetail(leg.tripId) else legs.upsert(listOf(leg))
        return res
    }

    /**
     * Fetched live each time and never written to Room.
     */
    suspend fun getTicket(legId: String): ApiResult<TicketDto> = safeCall(errorAdapter) { api.getTicket(legId).ticket }

    suspend fun saveTicket(
        legId: String,
        tripId: String,
        payload: String,
        format: String,
        imageBytes: ByteArray?,
    ): ApiResult<Unit> = safeCall(errorAdapter) {
        // One multipart PUT (TripRepositorySaveTicket.kt); without imageBytes no image part is sent.
        saveTicket(imageBytes, legId, payload, format, tripId)
    }

    suspend fun deleteTicket(legId: String, tripId: String): ApiResult<Unit> = safeCall(errorAdapter) {
        api.deleteTicket(legId)
        deleteCachedTicketImage(legId)
        refreshTripDetail(tripId)
    }

    /** The leg's saved ticket photo as a local file, or `null` if the leg has none (or the download failed).
     *  A file already cached on disk is returned without a network call. */
    suspend fun ticketImageFile(legId: String): File? {
        val cached = cachedTicketImage(legId)
        // A cached file is served without checking the server. Only deleteCachedTicketImage makes
        // it stale.
        if (cached.exists()) return cached
        return try {
            val body = api.ticketImage(legId)
            // Creates filesDir/tickets on first use.
            cached.parentFile?.mkdirs()
            body.byteStream().use { input -> cached.outputStream().use { out -> input.copyTo(out) } }
            cached
        } catch (_: Exception) {
            // A download cut off midway must not stay behind to be served as the cached image.
            cached.delete()
            null // no image or a failed download — caller falls back to no thumbnail
        }
    }

    /** Where a leg's ticket image is cached (`filesDir/tickets/<legId>.jpg`). */
    private fun cachedTicketImage(legId: String): File = File(File(appContext.filesDir, "tickets"), "$legId.jpg")

    /** Delete the cached ticket image so a stale copy can't outlive the ticket row. Best-effort. */
    internal fun deleteCachedTicketImage(legId: String) {
        // delete() returns false when no file exists. runCatching also absorbs I/O errors.
        runCatching { cachedTicketImage(legId).delete() }
    }

    suspend fun createShare(tripId: String): ApiResult<String> = safeCall(errorAdapter) {
        val url = api.createShare(tripId).url
        // The URL returned is the one from createShare, even if this refresh fails.
        refreshTripDetail(tripId) // pick up the new shareToken
        url
    }

    suspend fun deleteShare(tripId: String): ApiResult<Unit> = safeCall(errorAdapter) {
        api.deleteShare(tripId)
        refreshTripDetail(tripId)
    }

    /** Sync one trip's packing list from the server into Room. Writes to the packing table only. */
    suspend fun refreshPacking(tripId: String): ApiResult<Unit> = safeCall(errorAdapter) {
        val items = api.packing(tripId).packing
        packing.replaceForTrip(tripId, items.map { it.toEntity(tripId) })
    }

    // ─── Packing ─────────────────────────────────────────────────────────────
    // Write-through: call the API first, then update the local cache from its response.
    suspend fun applyPack(tripId: String, packId: String): ApiResult<Unit> = safeCall(errorAdapter) {
        // The response carries the trip's full packing list, so the whole set is replaced rather
        // than merged.
        val items = api.applyPack(tripId, ApplyPackRequest(packId)).packing
        packing.replaceForTrip(tripId, items.map { it.toEntity(tripId) })
    }

    suspend fun addPackingItem(tripId: String, label: String, group: String? = null): ApiResult<Unit> = safeCall(errorAdapter) {
        val created = api.addPackingItem(tripId, AddPackingItemRequest(label, group)).item
        packing.upsertOne(created.toEntity(tripId))
    }

    /** Toggle → API. Optimistic: the row flips + marks pendingSync *before* the PATCH, so the checkbox updates
     *  instantly; on success the server response re-stamps it. */
    suspend fun togglePackingItem(item: PackingEntity): ApiResult<Unit> {
        // pendingSync marks a local change not yet confirmed by the server.
        val flipped = item.copy(checked = !item.checked, pendingSync = true)
        packing.upsertOne(flipped) // optimistic flip
        val res = safeCall(errorAdapter) {
            // Sends the target value, not a toggle, so a retried PATCH yields the same state.
            api.patchPackingItem(item.id, PatchPackingItemRequest(checked = flipped.checked))
        }
        return when (res) {
            is ApiResult.Success -> {
                // The server's copy replaces the optimistic pendingSync row.
                packing.upsertOne(res.data.item.toEntity(item.tripId))
                ApiResult.Success(Unit)
            }
            is ApiResult.Error -> ApiResult.Error(res.message, res.code)
        }
    }

    /** Rename → API, then store the server's copy of the row. */
    suspend fun renamePackingItem(item: PackingEntity, label: String): ApiResult<Unit> = safeCall(errorAdapter) {
        // Only label is sent, so checked is left to the server's current value.
        val saved = api.patchPackingItem(item.id, PatchPackingItemRequest(label = label)).item
        packing.upsertOne(saved.toEntity(item.tripId))
    }

    /** Remove → API. Optimistically drops the row first. */
    suspend fun deletePackingItem(item: PackingEntity): ApiResult<Unit> {
        // The row is gone locally before the DELETE is sent. The API result is returned as is.
        packing.delete(item.id) // optimistic
        return safeCall(errorAdapter) { api.deletePackingItem(item.id) }
    }
}
