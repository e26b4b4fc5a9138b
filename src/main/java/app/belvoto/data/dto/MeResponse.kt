/*
 * Wraps exactly one UserDto in a response object, under its single user property.
 */
package app.belvoto.data.dto

data class MeResponse(
    val user: UserDto,
)
