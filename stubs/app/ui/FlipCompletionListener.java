package app.ui;

/**
 * Stand-in for the photo editor SDK's sticker-frame flip listener: when the flip animation ends,
 * the frame's view redraws.
 */
final class FlipCompletionListener implements AnimationBase.Listener {
    private final HighlightView owner;

    FlipCompletionListener(HighlightView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(AnimationBase animation) {
    }

    @Override
    public void onAnimationEnd(AnimationBase animation) {
        owner.view.invalidate();
    }

    @Override
    public void onAnimationCancel() {
    }

    @Override
    public void onAnimationRepeat() {
    }
}
