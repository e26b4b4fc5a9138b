/*
 * All three fields are nullable and default to null, so any subset of checked, label and group can
 * be set.
 */
package app.belvoto.data.dto

data class PatchPackingItemRequest(
    val checked: Boolean? = null,
    val label: String? = null,
    val group: String? = null,
)
