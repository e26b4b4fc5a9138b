/*
 * Keeps locally stored alerts in step with the server. Callers observe the alert list and the
 * unseen count as DAO flows, while sync fetches only newer alerts into the same table, so those
 * flows update.
 */
package app.belvoto.data

import app.belvoto.data.local.AlertDao
import app.belvoto.data.local.AlertEntity
import app.belvoto.data.local.BelvotoDatabase
import app.belvoto.data.dto.ErrorEnvelope
import app.belvoto.util.ApiResult
import app.belvoto.util.safeCall
import com.squareup.moshi.JsonAdapter
import kotlinx.coroutines.flow.Flow

class AlertRepository(
    private val api: ApiService,
    private val db: BelvotoDatabase,
    private val errorAdapter: JsonAdapter<ErrorEnvelope>,
) {
    private val dao: AlertDao = db.alertDao()

    fun observeAlerts(): Flow<List<AlertEntity>> = dao.observeAlerts()
    fun observeUnseenCount(): Flow<Int> = dao.observeUnseenCount()

    /** Fetches alerts newer than the latest stored one and saves them locally. */
    suspend fun sync(): ApiResult<List<AlertEntity>> = safeCall(errorAdapter) {
        // This is null when nothing is stored, and Retrofit then leaves the since query out of the
        // request.
        val since = dao.latestCreatedAt()
        val list = api.alerts(since = since).alerts.map { it.toEntity() }
        // An empty fetch skips the insert but still comes back as a successful empty list.
        if (list.isNotEmpty()) dao.insert(list)
        list
    }

    suspend fun markAllSeen() {
        dao.markAllSeen()
    }
}
