/*
 * Checks that AlertRepository.sync fetches only alerts newer than the latest one in Room and
 * stores each once. Applying a delay to a leg on the server is what creates an alert. Each sync
 * returns just the alerts it added, so a second sync with nothing new returns an empty list.
 */
package app.belvoto.data

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.belvoto.data.dto.LegRequest
import app.belvoto.data.local.AlertEntity
import app.belvoto.testing.TestEnvRule
import app.belvoto.util.ApiResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** AlertRepository.sync: the server's alerts after the latest stored one, into Room. */
@RunWith(AndroidJUnit4::class)
class AlertRepositoryTest {
    @get:Rule val env = TestEnvRule(loggedIn = true)

    private fun kinds(res: ApiResult<List<AlertEntity>>) =
        (res as ApiResult.Success).data.map { it.kind }

    @Test
    fun syncAsksSinceTheLatestStoredAlertAndStoresEachOnce() = runBlocking {
        val trips = ServiceLocator.tripRepository
        val alerts = ServiceLocator.alertRepository
        val trip = (trips.createTrip("Rome", 5) as ApiResult.Success).data
        trips.createLeg(trip, LegRequest(type = "TRAIN", serviceNumber = "FR 9", departAt = "2031-06-01T09:00+02:00"))
        val leg = trips.observeLegs(trip).first().single()

        trips.applyDelay(leg.id, trip, 20)
        assertEquals(listOf("DELAY"), kinds(alerts.sync()))
        // Nothing newer than the stored alert.
        assertEquals(emptyList<String>(), kinds(alerts.sync()))

        trips.applyDelay(leg.id, trip, 0)
        assertEquals(listOf("BACK_ON_TIME"), kinds(alerts.sync()))
        assertEquals(listOf("BACK_ON_TIME", "DELAY"), alerts.observeAlerts().first().map { it.kind })
        // Both synced alerts still count as unseen because nothing marks them seen in between.
        // observeAlerts lists the newest, BACK_ON_TIME, first.
        assertEquals(2, alerts.observeUnseenCount().first())
    }
}
