/*
 * Describes a ticket by id, with nullable payload and format plus an image flag.
 */
package app.belvoto.data.dto

data class TicketDto(val id: String, val payload: String?, val format: String?, val hasImage: Boolean)
