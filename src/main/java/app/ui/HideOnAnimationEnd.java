/*
 * Animation listener that hides the holder's view, keeping its layout space, when the animation
 * ends; start, cancel and repeat do nothing.
 */
package app.ui;

import android.view.View;

final class HideOnAnimationEnd implements AnimationBase.Listener
{
  HideOnAnimationEnd (ActionButtonHolder holder)
  {
    this.holder = holder;
  }
  
  private ActionButtonHolder holder;
  
  
  @Override
  public final void onAnimationStart (AnimationBase animation)
  {}

  @Override
  public final void onAnimationEnd (AnimationBase animation)
  {
    // The view is read when the animation ends; if it is null, nothing happens.
    if (null != this.holder.view)
    {
      this.holder.view.setVisibility (View.INVISIBLE);
    }
  }

  @Override
  public final void onAnimationCancel ()
  {}

  @Override
  public final void onAnimationRepeat ()
  {}
}
