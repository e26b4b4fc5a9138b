package app.belvoto.data.dto

/** A delay duration in minutes. */
data class DelayRequest(val minutes: Int)
