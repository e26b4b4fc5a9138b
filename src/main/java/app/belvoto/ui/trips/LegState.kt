package app.belvoto.ui.trips

/** Whether a leg is already past, currently underway, or still ahead. */
internal enum class LegState { PAST, CURRENT, FUTURE }
