/*
 * Listener for an animation's end: it calls advanceStage on the blemish hint overlay stored at
 * construction. The start, cancel and repeat callbacks do nothing.
 */
package app.ui;

final class FlipAnimationEndListener implements AnimationBase.Listener
{
    
    FlipAnimationEndListener(final BlemishHintOverlay overlay) {
        this.overlay = overlay;
    }
    private BlemishHintOverlay overlay;
    @Override
    public final void onAnimationStart(final AnimationBase animation) {
    }
    
    @Override
    public final void onAnimationEnd(final AnimationBase animation) {
        this.overlay.advanceStage();
    }
    
    @Override
    public final void onAnimationCancel() {
    }
    
    @Override
    public final void onAnimationRepeat() {
    }
}
