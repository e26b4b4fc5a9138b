package app.belvoto.ui.trips

import app.belvoto.data.local.LegEntity

/* Resolves the key of the item at an index through the indexed key lambda. */
internal class ItemKeyLambda(private val key: (Int, LegEntity) -> Any, private val items: List<LegEntity>) :
    Function1<Int, Any> {
    /**
     * Throws IndexOutOfBoundsException when index is outside the range of items.
     */
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
