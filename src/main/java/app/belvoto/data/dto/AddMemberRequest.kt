package app.belvoto.data.dto

/** Adds a companion to a trip by username. */
data class AddMemberRequest(val username: String)
