package app.ui;

/**
 * Stand-in for the photo editor SDK's crop-frame animation end listener: when the edge animation
 * ends (or is cancelled, which ends it too) the frame stops animating, takes back its aspect lock
 * and the crop view redraws.
 */
final class AnimationEndListener implements AnimationBase.Listener {
    private final CropHighlightView owner;
    private final boolean fixedAspect;
    private final CropImageView view;

    AnimationEndListener(CropHighlightView owner, boolean fixedAspect, CropImageView view) {
        this.owner = owner;
        this.fixedAspect = fixedAspect;
        this.view = view;
    }

    @Override
    public void onAnimationStart(AnimationBase animation) {
    }

    @Override
    public void onAnimationEnd(AnimationBase animation) {
        owner.fixedAspect = fixedAspect;
        owner.animating = false;
        view.invalidate();
    }

    @Override
    public void onAnimationCancel() {
    }

    @Override
    public void onAnimationRepeat() {
    }
}
