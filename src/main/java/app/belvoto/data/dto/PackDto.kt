/*
 * Groups an id and a name with an ordered list of PackItemDto entries.
 */
package app.belvoto.data.dto

data class PackDto(val id: String, val name: String, val items: List<PackItemDto>)
