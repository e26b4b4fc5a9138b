/*
 * Has the same fields as PackItemDto plus a non-null checked flag, and only group may be null.
 */
package app.belvoto.data.dto

data class PackingItemDto(
    val id: String,
    val label: String,
    val group: String?,
    val checked: Boolean,
    val sortKey: Int,
)
