/*
 * Has the same fields as TripHeaderDto, plus leg and member counts and a nullable next leg.
 */
package app.belvoto.data.dto

data class TripSummaryDto(
    val id: String,
    val name: String,
    val startDate: String?,
    val endDate: String?,
    val colorSeed: Int,
    val ownerId: String,
    val role: String,
    val legCount: Int,
    val memberCount: Int,
    val nextLeg: NextLegDto?,
)
