package app.belvoto.ui.packs

/** Maps a list index to the content type of the item at that index. */
class ItemsContentTypeFunction<T>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>,
) : Function1<Int, Any?> {
    /**
     * Same index rule as ItemsKeyFunction; a null content type is allowed.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
