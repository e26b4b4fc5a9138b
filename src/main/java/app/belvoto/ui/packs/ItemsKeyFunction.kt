package app.belvoto.ui.packs

/** Maps a list index to the key of the item at that index. */
class ItemsKeyFunction<T>(
    private val key: Function1<T, Any>,
    private val items: List<T>,
) : Function1<Int, Any> {
    /**
     * An index outside items throws, and keys must be unique in a lazy list.
     */
    override operator fun invoke(index: Int): Any = key(items[index])
}
