package app.ui;

import android.view.View;

final class TopAnimationListener extends AnimationListenerBase
{
  private AnimatedPanel owner;

  TopAnimationListener(AnimatedPanel paramAnimatedPanel)
  {
    this.owner = paramAnimatedPanel;
  }

  public final void onAnimationCancel(View paramView)
  {
    // Cancel and end are handled alike: the reference is cleared before access$3300 runs.
    this.owner.topAnimator = null;
    AnimatedPanel.access$3300(this.owner);
  }

  public final void onAnimationEnd(View paramView)
  {
    this.owner.topAnimator = null;
    AnimatedPanel.access$3300(this.owner);
  }
}
