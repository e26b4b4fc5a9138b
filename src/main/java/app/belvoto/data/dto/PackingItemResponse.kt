/*
 * Wraps one PackingItemDto under its single property, item.
 */
package app.belvoto.data.dto

data class PackingItemResponse(val item: PackingItemDto)
