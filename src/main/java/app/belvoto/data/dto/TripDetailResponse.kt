/*
 * Bundles a trip header with its legs, members, packing items and a nullable share token.
 */
package app.belvoto.data.dto

data class TripDetailResponse(
    val trip: TripHeaderDto,
    val legs: List<LegDto>,
    val members: List<MemberDto>,
    val packing: List<PackingItemDto>,
    val shareToken: String?,
)
