/*
 * Carries an optional new name and color seed for a trip; both default to null.
 */
package app.belvoto.data.dto

data class PatchTripRequest(val name: String? = null, val colorSeed: Int? = null)
