package app.belvoto.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Locally cached trip row, including the leg/member counts and the next-leg preview.
 */
@Entity(tableName = "trips")
data class TripEntity(
    @PrimaryKey val id: String,
    val name: String,
    val startDate: String?,
    val endDate: String?,
    val colorSeed: Int,
    val ownerId: String,
    val role: String,
    val legCount: Int,
    val memberCount: Int,
    val nextLegType: String?,
    val nextLegService: String?,
    val nextLegDepartAt: String?,
    val shareToken: String?,
)
