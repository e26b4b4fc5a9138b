package app.belvoto.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed on userId alone, so each user holds one row across all trips.
 */
@Entity(tableName = "members")
data class MemberEntity(
    val tripId: String,
    @PrimaryKey val userId: String,
    val username: String,
    val displayName: String,
    val role: String,
)
