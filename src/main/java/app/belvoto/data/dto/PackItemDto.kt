/*
 * Holds an item's id, label, optional group and an integer sortKey with no range check.
 */
package app.belvoto.data.dto

data class PackItemDto(val id: String, val label: String, val group: String?, val sortKey: Int)
