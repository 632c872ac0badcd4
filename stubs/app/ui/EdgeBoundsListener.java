package app.ui;

/**
 * Stand-in for the photo editor SDK's crop-frame edge animation listener: on every frame the
 * frame's display rect takes the four animated edges, and the crop view redraws.
 */
final class EdgeBoundsListener implements ValueAnimators.UpdateListener {
    private final CropHighlightView owner;
    private final ValueAnimators left, right, top, bottom;
    private final CropImageView view;

    EdgeBoundsListener(CropHighlightView owner, ValueAnimators left, ValueAnimators right, ValueAnimators top,
            ValueAnimators bottom, CropImageView view) {
        this.owner = owner;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimators animation) {
        owner.displayRect.set((Integer) left.getAnimatedValue(), (Integer) top.getAnimatedValue(),
                (Integer) right.getAnimatedValue(), (Integer) bottom.getAnimatedValue());
        view.invalidate();
    }
}
