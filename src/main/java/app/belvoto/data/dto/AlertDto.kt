/*
 * Holds one alert tied to a trip and a leg, with its kind, message and creation time kept as
 * strings.
 */
package app.belvoto.data.dto

data class AlertDto(
    val id: String,
    val tripId: String,
    val legId: String,
    val kind: String,
    val message: String,
    val createdAt: String,
)
