package app.belvoto.ui.trips

import app.belvoto.data.local.LegEntity

/* Every item has a null content type. */
internal class ItemContentTypeLambda(private val items: List<LegEntity>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Indexing keeps the bounds check, so an out-of-range index still throws.
        items[index]
        return null
    }
}
