/*
 * Wraps exactly one PackDto under its single property, pack.
 */
package app.belvoto.data.dto

data class PackResponse(val pack: PackDto)
