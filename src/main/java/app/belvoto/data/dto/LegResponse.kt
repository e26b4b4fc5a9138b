/*
 * Wraps exactly one LegDto in a response object, under its single leg property.
 */
package app.belvoto.data.dto

data class LegResponse(
    val leg: LegDto,
)
