/*
 * Request body that names, by id, the pack to apply.
 */
package app.belvoto.data.dto

data class ApplyPackRequest(val packId: String)
