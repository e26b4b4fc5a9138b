package app.belvoto.ui.packs

/** Default content type for every list item: none. */
internal val ItemsNoKey: (Any?) -> Any? = { null }
