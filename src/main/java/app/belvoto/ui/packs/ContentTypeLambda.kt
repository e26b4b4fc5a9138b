package app.belvoto.ui.packs

private class ContentTypeLambda(private val items: List<EditItem>) : (Int) -> Any? {
    // All items share the same (null) content type.
    override fun invoke(index: Int): Any? {
        // The lookup is kept so an out-of-range index still throws, even though the item is
        // discarded.
        items[index]
        return null
    }
}
