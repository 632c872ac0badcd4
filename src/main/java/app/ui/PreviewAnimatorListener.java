/*
 * Drives the owner's preview overlay from an animator. On start it copies the first animated value
 * into the overlay state and makes the overlay fully opaque. On cancel it hides the overlay, and
 * on end it resets the value to 0 and hides it. The owner is invalidated after each change so that
 * it redraws.
 */
package app.ui;

final class PreviewAnimatorListener implements AnimationBase.Listener
{
    private PreviewView owner;
    private ValueAnimators animator;
    
    PreviewAnimatorListener(final PreviewView owner, final ValueAnimators animator) {
        this.owner = owner;
        this.animator = animator;
    }
    
    @Override
    public final void onAnimationStart(final AnimationBase animator) {
        final ValueAnimators valueAnimator = this.animator;
        owner.overlay.state.value = (Float)(valueAnimator.values != null && valueAnimator.values.length > 0 ? valueAnimator.values[0].getAnimatedValue() : null);
        owner.overlay.state.alpha = 1.0f;
        owner.invalidate();
    }
    
    @Override
    public final void onAnimationCancel() {
        owner.overlay.state.alpha = 0.0f;
        owner.invalidate();
    }
    
    @Override
    public final void onAnimationEnd(final AnimationBase animator) {
        owner.overlay.state.value = 0.0f;
        owner.overlay.state.alpha = 0.0f;
        owner.invalidate();
    }
    
    @Override
    public final void onAnimationRepeat() {
    }
}
