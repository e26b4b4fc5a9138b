/*
 * Holds the list of trip summaries returned as one response body.
 */
package app.belvoto.data.dto

data class TripsResponse(val trips: List<TripSummaryDto>)
