package app.ui;

import android.view.View;

final class BottomAnimationListener extends AnimationListenerBase
{
  private AnimatedPanel owner;

  BottomAnimationListener(AnimatedPanel paramAnimatedPanel)
  {
    this.owner = paramAnimatedPanel;
  }

  public final void onAnimationCancel(View paramView)
  {
    // Cancel and end are handled alike: the reference is cleared before onBarAnimationFinished runs.
    this.owner.bottomAnimator = null;
    this.owner.onBarAnimationFinished();
  }

  public final void onAnimationEnd(View paramView)
  {
    this.owner.bottomAnimator = null;
    this.owner.onBarAnimationFinished();
  }
}
