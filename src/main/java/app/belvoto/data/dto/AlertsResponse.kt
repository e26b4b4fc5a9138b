/*
 * Wraps a list of AlertDto values, which may be empty.
 */
package app.belvoto.data.dto

data class AlertsResponse(val alerts: List<AlertDto>)
