/*
 * Pairs an integer version code with a URL string.
 */
package app.belvoto.data.dto

data class AppVersionDto(val versionCode: Int, val url: String)
