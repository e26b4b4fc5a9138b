/*
 * Holds a trip's id, name, nullable dates, color seed, owner id and role string.
 */
package app.belvoto.data.dto

data class TripHeaderDto(
    val id: String,
    val name: String,
    val startDate: String?,
    val endDate: String?,
    val colorSeed: Int,
    val ownerId: String,
    val role: String,
)
