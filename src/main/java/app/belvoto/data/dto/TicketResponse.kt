/*
 * Wraps exactly one TicketDto under the ticket field.
 */
package app.belvoto.data.dto

data class TicketResponse(val ticket: TicketDto)
