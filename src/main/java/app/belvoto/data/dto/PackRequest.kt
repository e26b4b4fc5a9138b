/*
 * Bundles a name with PackItemLabel entries, which carry no id or sortKey.
 */
package app.belvoto.data.dto

data class PackRequest(val name: String, val items: List<PackItemLabel>)
