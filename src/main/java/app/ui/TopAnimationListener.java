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
    // Cancel and end are handled alike: the reference is cleared before onBarAnimationFinished runs.
    this.owner.topAnimator = null;
    this.owner.onBarAnimationFinished();
  }

  public final void onAnimationEnd(View paramView)
  {
    this.owner.topAnimator = null;
    this.owner.onBarAnimationFinished();
  }
}
