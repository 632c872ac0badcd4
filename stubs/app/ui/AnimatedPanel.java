package app.ui;

/**
 * Stand-in for the photo editor SDK's panel that slides its top and bottom bars in and out (a
 * whole screen of the editor, not rebuilt here): its two bar animators, and the step it takes when
 * a bar's animation ends, which does nothing here.
 */
public class AnimatedPanel {
    public ViewAnimatorCompat topAnimator;
    public ViewAnimatorCompat bottomAnimator;

    public void onBarAnimationFinished() {
    }
}
