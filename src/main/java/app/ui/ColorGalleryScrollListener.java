/*
 * When the colour gallery settles on an item, reads the colour at that position and switches the
 * panel between erasing and drawing, then refreshes the preview.
 */
package app.ui;

import android.view.View;

/**
 * The draw tool's colour gallery: colour 0 is the eraser, any other becomes the stroke colour.
 */
final class ColorGalleryScrollListener implements ItemGallery.OnItemsScrollListener {
    private final DrawPanel panel;

    ColorGalleryScrollListener(DrawPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollFinished(ItemGallery parent, View view, int position, long id) {
        final int color = panel.colors[position];
        // Choosing 0 leaves strokeColor and the paint colour as they were; only the mode changes.
        if (color == 0) {
            panel.setMode(DrawPanel.ToolMode.Erase);
        } else {
            panel.strokeColor = color;
            panel.paint.setColor(color);
            panel.setMode(DrawPanel.ToolMode.Draw);
        }
        panel.updatePreviewToast();
    }
}
