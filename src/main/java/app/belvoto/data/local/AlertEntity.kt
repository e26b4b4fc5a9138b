package app.belvoto.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A locally stored alert.
 *
 * [seen] marks whether the alert has been viewed; unseen alerts are counted
 * by [AlertDao.observeUnseenCount].
 */
@Entity(tableName = "alerts")
data class AlertEntity(
    @PrimaryKey val id: String,
    val tripId: String,
    val legId: String,
    val kind: String,
    val message: String,
    val createdAt: String,
    val seen: Boolean = false,
)
