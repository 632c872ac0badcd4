/*
 * Animation listener that, when an animation starts, shows the holder's view and animates its
 * alpha from 0 to 255; the other callbacks do nothing.
 */
package app.ui;

import android.view.View;


final class ShowOnAnimationStart implements AnimationBase.Listener
{
  ShowOnAnimationStart (ActionButtonHolder holder)
  {
    this.holder = holder;
  }
  
  private ActionButtonHolder holder;
  
  
  @Override
  public final void onAnimationStart (AnimationBase animation)
  {          
    // The view is read at start time, so the listener uses whatever view the holder has then; if
    // it is null, nothing happens.
    if (null != this.holder.view)
    {
      this.holder.view.setVisibility (View.VISIBLE);
  
      // Fade the view in
      PropertyAnimation.ofInt (holder.view, "alpha", new int[]{ 0, 255 }).start ();
    } 
  }

  @Override
  public final void onAnimationEnd (AnimationBase animation)
  {}

  @Override
  public final void onAnimationCancel ()
  {}

  @Override
  public final void onAnimationRepeat ()
  {}
}
