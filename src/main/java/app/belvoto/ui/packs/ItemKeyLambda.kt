/*
 * Maps a list index to a key by passing the index and its item to key.
 */
package app.belvoto.ui.packs

private class ItemKeyLambda(
    private val key: (index: Int, item: EditItem) -> Any,
    private val items: List<EditItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
