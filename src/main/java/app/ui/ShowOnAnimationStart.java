package app.ui;

import android.view.View;

import app.ui.cn;

/**
 * Makes the holder's view visible when the animation starts, so it is shown for the whole run.
 * Skipped if the view is null.
 */
final class ShowOnAnimationStart implements Animator2.AnimatorListener
{
  ShowOnAnimationStart (ActionButtonHolder holder)
  {
    this.holder = holder;
  }
  
  private ActionButtonHolder holder;
  
  
  @Override
  public final void onAnimationStart (Animator2 animation)
  {          
    if (null != this.holder.view)
    {
      this.holder.view.setVisibility (View.VISIBLE);
  
      // Fade the view in
      cn.ˊ (holder.view, "alpha", new int[]{ 0, 255 }).ˊ ();
    } 
  }

  @Override
  public final void onAnimationEnd (Animator2 animation)
  {}

  @Override
  public final void onAnimationCancel ()
  {}

  @Override
  public final void onAnimationRepeat ()
  {}
}
