/*
 * Carries the newer version code and download URL found by UpdateChecker.
 */
package app.belvoto.update

internal data class UpdateInfo(val versionCode: Int, val url: String)
