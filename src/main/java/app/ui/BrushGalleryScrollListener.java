/*
 * When the brush gallery settles on an item, stores the size at that position, sets the stroke
 * width and refreshes the preview.
 */
package app.ui;

import android.view.View;

/**
 * The draw tool's brush gallery: the chosen size becomes the brush size.
 */
final class BrushGalleryScrollListener implements ItemGallery.OnItemsScrollListener {
    private final DrawPanel panel;

    BrushGalleryScrollListener(DrawPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollFinished(ItemGallery parent, View view, int position, long id) {
        panel.brushSize = panel.brushSizes[position];
        // The stroke width is twice the stored size, so a brush size of 5 draws 10-pixel strokes.
        panel.paint.setStrokeWidth(panel.brushSize * 2);
        panel.updatePreviewToast();
    }
}
