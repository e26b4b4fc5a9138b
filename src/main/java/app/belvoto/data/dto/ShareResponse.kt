/*
 * Pairs a share token with its URL; neither string may be null.
 */
package app.belvoto.data.dto

data class ShareResponse(val token: String, val url: String)
