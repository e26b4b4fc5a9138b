/*
 * Carries a single boolean flag named ok, with data-class equality and copy.
 */
package app.belvoto.data.dto

data class OkResponse(val ok: Boolean)
