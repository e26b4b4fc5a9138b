/*
 * Wraps a list of PackDto entries under its single property, packs.
 */
package app.belvoto.data.dto

data class PacksResponse(val packs: List<PackDto>)
