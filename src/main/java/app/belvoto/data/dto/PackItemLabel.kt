/*
 * Pairs a label with a group that defaults to null when it is omitted.
 */
package app.belvoto.data.dto

data class PackItemLabel(val label: String, val group: String? = null)
