/*
 * Exercises TripRepository over the stub API and the test's Room database. Each write goes to the
 * server and then resyncs the cached rows that the observe flows read. The tests cover pruning on
 * refresh while keeping cached share tokens, leg ordering by departure, the optimistic packing
 * toggle, and a truncated ticket download. The last test builds its own repository over a raw
 * socket server instead of using ServiceLocator's.
 */
package app.belvoto.data

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.belvoto.data.dto.LegRequest
import app.belvoto.data.local.BelvotoDatabase
import app.belvoto.data.local.PackingEntity
import app.belvoto.data.local.TripEntity
import app.belvoto.testing.TestEnv
import app.belvoto.testing.TestEnvRule
import app.belvoto.util.ApiResult
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit

/** TripRepository against the stub API: reads come from Room, writes go through the API and resync Room. */
@RunWith(AndroidJUnit4::class)
class TripRepositoryTest {
    @get:Rule val env = TestEnvRule(loggedIn = true)

    private val repo get() = ServiceLocator.tripRepository
    private val db get() = BelvotoDatabase.get(TestEnv.context)

    /**
     * Unwraps a Success. Anything else fails the test with the actual result in the
     * IllegalStateException message.
     */
    private fun <T> ok(res: ApiResult<T>): T {
        check(res is ApiResult.Success) { "expected success, got $res" }
        return res.data
    }

    @Test
    fun refreshPrunesGoneTripsAndKeepsCachedShareTokens() = runBlocking {
        val shared = ok(repo.createTrip("Lisbon", 1))
        ok(repo.createTrip("Porto", 2))
        ok(repo.createShare(shared))
        // createShare stores the token in the cached trip row, which is why it can be read back
        // from Room here.
        val token = repo.observeTrip(shared).first()?.shareToken
        assertNotNull(token)
        // A cached trip that the server no longer has.
        db.tripDao().upsertOne(
            TripEntity("gone", "Gone", null, null, 0, "u0", "OWNER", 0, 0, null, null, null, null),
        )

        // The refresh must drop the "gone" row the server lacks and keep the share token cached
        // for Lisbon, as the two checks below assert.
        ok(repo.refreshTrips())

        val cached = repo.observeTrips().first()
        assertEquals(setOf("Lisbon", "Porto"), cached.map { it.name }.toSet())
        assertEquals(token, cached.single { it.id == shared }.shareToken)
    }

    @Test
    fun legWritesResyncTheTripsLegsInDepartureOrder() = runBlocking {
        val trip = ok(repo.createTrip("Alps", 3))
        ok(repo.createLeg(trip, LegRequest(type = "TRAIN", serviceNumber = "EC 7", departAt = "2031-05-03T10:00+02:00")))
        ok(repo.createLeg(trip, LegRequest(type = "FLIGHT", serviceNumber = "LX 1", departAt = "2031-05-02T08:30+02:00")))
        // Order follows departure, not creation: LX 1 leaves on 2 May at 08:30, before EC 7 on 3
        // May at 10:00, though it was added second.
        assertEquals(listOf("LX 1", "EC 7"), repo.observeLegs(trip).first().map { it.serviceNumber })

        // Moving the train before the flight reorders the cached legs.
        val train = repo.observeLegs(trip).first().last()
        // Moved to 1 May at 07:00, the train now departs before the flight's 2 May, so the
        // resynced list puts EC 7 first.
        ok(repo.updateLeg(train.id, trip, LegRequest(type = "TRAIN", serviceNumber = "EC 7", departAt = "2031-05-01T07:00+02:00")))
        assertEquals(listOf("EC 7", "LX 1"), repo.observeLegs(trip).first().map { it.serviceNumber })

        ok(repo.deleteLeg(train.id, trip))
        assertEquals(listOf("LX 1"), repo.observeLegs(trip).first().map { it.serviceNumber })
    }

    @Test
    fun packingToggleIsOptimisticThenTakesTheServersCopy() = runBlocking {
        val trip = ok(repo.createTrip("Beach", 4))
        ok(repo.addPackingItem(trip, "Sunscreen", "Care"))
        val item = repo.observePacking(trip).first().single()

        ok(repo.togglePackingItem(item))
        // After a successful toggle the row is checked and pendingSync is cleared, since the
        // server's copy replaced the optimistic one.
        val stored = db.packingDao().item(item.id)!!
        assertTrue(stored.checked)
        assertFalse(stored.pendingSync)

        // The server has no such item: the error carries the envelope's message, and the
        // optimistic flip stays marked as not yet synced.
        val ghost = PackingEntity("ghost", trip, "Towel", null, checked = false, sortKey = 9)
        // "ghost" is not in Room before this call, yet it is found afterwards, so the optimistic
        // write stores the flipped row before the API call fails.
        val res = repo.togglePackingItem(ghost)
        assertEquals(ApiResult.Error("No such packing item", "not_found"), res)
        val kept = db.packingDao().item("ghost")!!
        assertTrue(kept.checked && kept.pendingSync)
    }

    @Test
    fun aTicketImageCutOffMidDownloadIsNotKeptAsTheCachedImage() = runBlocking {
        // A server that promises 1000 bytes of image, sends 10 and hangs up.
        ServerSocket(0).use { server ->
            thread(isDaemon = true) {
                runCatching {
                    // Each connection reads the request once, sends headers promising 1000 bytes
                    // with only 10 of body, and is closed by use. runCatching ends the loop when
                    // the server socket closes.
                    while (true) server.accept().use { c ->
                        c.getInputStream().read(ByteArray(8192))
                        c.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".toByteArray())
                    }
                }
            }
            // Port 0 gave a free local port. This ApiService points only at the truncating server,
            // not the stub.
            val api = Retrofit.Builder().baseUrl("http://localhost:${server.localPort}/").build().create(ApiService::class.java)
            val cutOff = TripRepository(api, db, ServiceLocator.errorAdapter, TestEnv.context)

            // Null means no image file: the body ends before its Content-Length, so the download
            // fails instead of yielding 10 bytes.
            assertNull(cutOff.ticketImageFile("leg-1"))
            // Asked again, the download is tried again rather than the 10 bytes served from the cache.
            assertNull(cutOff.ticketImageFile("leg-1"))
        }
    }
}
