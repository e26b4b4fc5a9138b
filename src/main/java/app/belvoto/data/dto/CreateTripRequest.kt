/*
 * Request body for a new trip: a name plus an optional colour seed that defaults to null.
 */
package app.belvoto.data.dto

data class CreateTripRequest(val name: String, val colorSeed: Int? = null)
