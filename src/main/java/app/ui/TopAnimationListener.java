package app.ui;

import android.view.View;

final class TopAnimationListener extends AnimationListenerBase
{
  private AnimatedPanel owner;

  TopAnimationListener(AnimatedPanel panel)
  {
    this.owner = panel;
  }

  public final void onAnimationCancel(View view)
  {
    // Cancel and end are handled alike: the reference is cleared before onBarAnimationFinished runs.
    this.owner.topAnimator = null;
    this.owner.onBarAnimationFinished();
  }

  public final void onAnimationEnd(View view)
  {
    this.owner.topAnimator = null;
    this.owner.onBarAnimationFinished();
  }
}
