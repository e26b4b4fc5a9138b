/*
 * Wraps exactly one TripSummaryDto under the trip field.
 */
package app.belvoto.data.dto

data class TripResponse(val trip: TripSummaryDto)
