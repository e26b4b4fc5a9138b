package app.belvoto.ui.packs

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

/** Moves a dragged item with the finger while it is being reordered. */
internal class DragTranslationLayer(
    private val dragging: Boolean,
    private val dragDelta: MutableFloatState,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Only the dragged item is offset. Every other item is drawn at zero translation.
        graphicsLayer.translationY = if (dragging) dragDelta.floatValue else 0f
    }
}
