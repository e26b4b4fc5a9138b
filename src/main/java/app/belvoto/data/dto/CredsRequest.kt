package app.belvoto.data.dto

/** Username and password, the body of both login and register. */
data class CredsRequest(val username: String, val password: String)
