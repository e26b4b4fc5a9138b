/*
 * Request body for adding a packing item: a required label and an optional group that defaults to
 * null.
 */
package app.belvoto.data.dto

data class AddPackingItemRequest(val label: String, val group: String? = null)
