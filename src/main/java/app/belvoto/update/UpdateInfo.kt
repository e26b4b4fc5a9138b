package app.belvoto.update

internal data class UpdateInfo(public val versionCode: Int, public val url: String)
