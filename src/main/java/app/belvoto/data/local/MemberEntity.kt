package app.belvoto.data.local

import androidx.room.Entity
import androidx.room.Index

/**
 * Keyed on tripId and userId, so a user who is in several trips holds one row in each.
 */
@Entity(tableName = "members", primaryKeys = ["tripId", "userId"], indices = [Index("tripId")])
data class MemberEntity(
    val tripId: String,
    val userId: String,
    val username: String,
    val displayName: String,
    val role: String,
)
