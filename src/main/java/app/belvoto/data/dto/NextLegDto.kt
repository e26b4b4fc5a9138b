/*
 * Holds four string fields, of which only serviceNumber may be null.
 */
package app.belvoto.data.dto

data class NextLegDto(val id: String, val type: String, val serviceNumber: String?, val departAt: String)
