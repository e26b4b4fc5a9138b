/*
 * Wraps a list of PackingItemDto under packing, and that list may be empty.
 */
package app.belvoto.data.dto

data class PackingResponse(val packing: List<PackingItemDto>)
