/*
 * Scrolls a target view automatically while a touch stays near or past its top or bottom edge.
 * onTouch turns the touch position into a signed velocity per axis and stores it in the shared
 * ScrollAnimator. It then starts a ScrollTask that reposts itself every animation frame and hands
 * the vertical step to the subclass's scrollBy. The animator ramps the speed up after a start and
 * down after requestStop. The flags scrolling, firstRun, sendCancel and pressed are shared between
 * the touch path and the task.
 */
package app.ui;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

public abstract class EdgeAutoScroller  implements View.OnTouchListener
{
  /**
   * Times one scroll run: progress goes from 0 to 0.5 while speeding up, and from the stop point
   * to 1 while slowing down.
   */
  static final class ScrollAnimator
  {
    public ScrollAnimator ()
    {
      this.startTime = Long.MIN_VALUE;
      this.stopTime = -1;
      this.lastTime = 0;
      this.scrollX = 0;
      this.scrollY = 0;
    }
    
    public final void requestStop ()
    {
      long now = AnimationUtils.currentAnimationTimeMillis ();
      // The slow-down lasts as long as the ramp-up has run, limited to [0, maxDuration]. For
      // example, stopping 200 ms after the start gives 200 ms, and stopping after 800 ms gives 500
      // ms.
      int elapsedDuration = (int)(now - this.startTime);
      if (elapsedDuration > this.maxDuration)
      {
        this.duration = this.maxDuration;
      }
      else if (elapsedDuration < 0)
      {
        this.duration = 0;
      }
      else
      {
        this.duration = elapsedDuration;
      }
      // Computed before stopTime is updated, so it captures the progress reached at the moment of
      // stopping.
      this.blend = computeProgress (now);
      this.stopTime = now;
    }
    
        
    final float computeProgress (long currentTime)
    {
      if (currentTime < this.startTime)
      {
        return 0;
      }
      else if (this.stopTime >= 0 && currentTime >= this.stopTime)
      {
        long elapsedSinceStop = currentTime - this.stopTime;
        float progress = (float)elapsedSinceStop / this.duration;
        if (progress > 1)
        {
          progress = 1;
        }
        else if (progress < 0)
        {
          progress = 0;
        }
        // Restarts from 1 - blend so the speed factor in ScrollTask stays continuous, because that
        // factor is symmetric about 0.5. For example, blend 0.25 jumps to 0.75, which gives the
        // same factor 0.75, and then rises to 1, where the factor is 0.
        return 1 - this.blend + (this.blend * progress);
      }
      else
      {
        float progress = (float)(currentTime - this.startTime) / this.rampTime;
        if (progress > 1)
        {
          progress = 1;
        }
        else if (progress < 0)
        {
          progress = 0;
        }
        return .5f * progress;
      }
    }
    
    /**
     * A stopTime of -1 means no stop has been requested; a lastTime of 0 means the run has not
     * been initialized.
     */
    long startTime;
    long stopTime;
    long lastTime;
    int duration;

    float blend;
    int rampTime;
    int maxDuration;
    
    int scrollX;
    int scrollY;

    /**
     * Signed velocities in pixels per millisecond, written by onTouch.
     */
    float deltaX;
    float deltaY;
  }
  

  /**
   * One frame: scrolls by elapsed ms times the current speed, then passes itself to ViewPoster.postOnAnimation.
   */
  final class ScrollTask implements Runnable
  {
    private EdgeAutoScroller owner = EdgeAutoScroller.this;
    
    private ScrollTask ()
    {
    }
        
    @Override
    public final void run ()
    {
      if (! this.owner.scrolling)
      {
        return;
      }
      // Initializes on the first frame, so the ramp counts from when the task actually runs rather
      // than from when it was posted.
      if (this.owner.firstRun)
      {
        this.owner.firstRun = false;
        // Start the ramp-up animation
        this.owner.scroller.startTime = AnimationUtils.currentAnimationTimeMillis ();
        this.owner.scroller.stopTime = -1;
        this.owner.scroller.lastTime = this.owner.scroller.startTime;
        this.owner.scroller.blend = 0.5f;
        this.owner.scroller.scrollX = 0;
        this.owner.scroller.scrollY = 0;
      }

      // The run ends only once the whole slow-down period after requestStop has passed.
      boolean finished = this.owner.scroller.stopTime > 0
        && AnimationUtils.currentAnimationTimeMillis () > this.owner.scroller.stopTime + this.owner.scroller.duration;

      if (finished || (! this.owner.hasScrollDirection ()))
      {
        this.owner.scrolling = false;
        return;
      }
      // Once per press, sends the target an ACTION_CANCEL before the first scroll step.
      if (this.owner.sendCancel)
      {
        this.owner.sendCancel = false;
        long now = SystemClock.uptimeMillis ();
        MotionEvent cancel = MotionEvent.obtain (now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        this.owner.target.onTouchEvent (cancel);
        cancel.recycle ();
      }
      if (this.owner.scroller.lastTime == 0)
      {
        throw new RuntimeException ("Cannot compute scroll delta before calling start()");
      }
      long now = AnimationUtils.currentAnimationTimeMillis ();
      float progress = this.owner.scroller.computeProgress (now);
      // Parabolic factor that peaks at half of the progress
      float factor = -4 * progress * progress + 4 * progress;
      long elapsed = now - this.owner.scroller.lastTime;
      this.owner.scroller.lastTime = now;
      // The step is elapsed ms times factor times velocity, truncated: 16 ms at factor 1 with
      // deltaY 0.5 gives 8 px. Only the vertical step reaches scrollBy.
      this.owner.scroller.scrollX = (int)(elapsed * factor * this.owner.scroller.deltaX);
      this.owner.scroller.scrollY = (int)(elapsed * factor * this.owner.scroller.deltaY);
      this.owner.scrollBy (this.owner.scroller.scrollY);
      ViewPoster.postOnAnimation (this.owner.target, this);
    }
  }
  
    
  private static final int tapTimeout = ViewConfiguration.getTapTimeout ();
  
  
  private final ScrollAnimator scroller = new ScrollAnimator ();
  
  private final AccelerateInterpolator interpolator = new AccelerateInterpolator ();
  
  private final View target;
  
  private ScrollTask scrollTask;
  
  private boolean enabled;
 
  private boolean scrolling;
  
  private boolean firstRun;
  
  private boolean sendCancel;
  
  private boolean pressed;

  private int edgeType;
  
  private int runDelay;
  
  /**
   * Per-axis arrays, with index 0 horizontal and 1 vertical: the edge zone as a fraction of view
   * size, its pixel cap, velocity per pixel of target size, and velocity bounds in px/ms.
   */
  private float[] relativeEdge = new float[] { 0, 0 };
  private float[] maxScroll = new float[] { Float.MAX_VALUE, Float.MAX_VALUE };
  
  private float[] velocityScale = new float[] { 0, 0 };
  private float[] minVelocity = new float[] { 0, 0 };
  private float[] maxVelocity = new float[] { Float.MAX_VALUE, Float.MAX_VALUE };


  public EdgeAutoScroller (View target)
  {
    this.target = target;
    
    DisplayMetrics metrics = Resources.getSystem ().getDisplayMetrics ();
    // Density-scaled and rounded, then divided by 1000 to give px/ms. At density 2.0 the bounds
    // are 3.15 and 0.63 px/ms.
    int maxVelocityPixels = (int)(1575 * metrics.density + 0.5f);
    int minVelocityPixels = (int)(315 * metrics.density + 0.5f);

    int horizontal = 0, vertical = 1;
    
    this.maxVelocity[horizontal] = maxVelocityPixels / 1000f;
    this.maxVelocity[vertical] = maxVelocityPixels / 1000f;
    
    this.minVelocity[horizontal] = minVelocityPixels / 1000f;
    this.minVelocity[vertical] = minVelocityPixels / 1000f;
    
    edgeType = 1;
    maxScroll[horizontal] = Float.MAX_VALUE;
    maxScroll[vertical] = Float.MAX_VALUE;
    
    this.relativeEdge[horizontal] = 0.2f;
    this.relativeEdge[vertical] = 0.2f;
    
    this.velocityScale[horizontal] = 0.001f;
    this.velocityScale[vertical] = 0.001f;
    
    this.runDelay = tapTimeout;
    
    this.scroller.rampTime = 500;
    this.scroller.maxDuration = 500;
  }

  
  public final EdgeAutoScroller setEnabled (boolean enabled)
  {  
    // When disabling an active scroller, a run that has already started ramps down. A run still
    // waiting for its first frame is dropped by clearing scrolling, which makes the task return.
    if (this.enabled && !enabled)
    {
      if (! this.firstRun)
      {
        this.scroller.requestStop ();
      }
      else
      {
        this.scrolling = false;
      }
    }
    this.enabled = enabled;
    return this;
  }

  
  /**
   * Gets the vertical step in pixels, negative when the touch is near the top edge.
   */
  public abstract void scrollBy (int vertical);
  
  public abstract boolean canScroll (int direction);

  
  @Override
  public boolean onTouch (View view, MotionEvent event)
  {
    if (! this.enabled)
    {
      return false;
    }
    switch (event.getActionMasked ())
    {
      // There is no break, so a down event records a new press and then falls into the move
      // handling.
      case MotionEvent.ACTION_DOWN:
      {
        this.sendCancel = true;
        this.pressed = false;
      }
      case MotionEvent.ACTION_MOVE:
      {
        float vx = computeAxisVelocity (0, event.getX (), view.getWidth (), target.getWidth ());
        float vy = computeAxisVelocity (1, event.getY (), view.getHeight (), target.getHeight ());
  
        scroller.deltaX = vx;
        scroller.deltaY = vy;
        
        // Only starts a run when none is active; while scrolling, moves just update the velocities
        // that the task reads each frame.
        if (! scrolling && hasScrollDirection ())
        {
          if (this.scrollTask == null)
          {
            this.scrollTask = new ScrollTask ();
          }
          this.scrolling = true;
          this.firstRun = true;
          // The first start in a press waits for the tap timeout; later starts in the same press
          // run at once.
          if (this.pressed || this.runDelay <= 0)
          {
            this.scrollTask.run ();
          }
          else
          {
            ViewPoster.postOnAnimationDelayed (this.target, this.scrollTask, this.runDelay);
          }
          this.pressed = true;
        }
        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      {
        // If the task has not run yet, clearing scrolling drops it; otherwise the run ramps down.
        if (firstRun)
        {
          scrolling = false;
        }
        else
        {
          scroller.requestStop ();
        }
        break;
      }
    }
    // Returns false, so the event is not consumed and the view still handles it.
    return false;
  }

  
  private boolean hasScrollDirection ()
  {
    // Dividing by the absolute value gives -1 or 1; a zero velocity gives NaN, which casts to 0,
    // and only the vertical result decides.
    int vertical = (int)(scroller.deltaY / Math.abs (scroller.deltaY));
    int horizontal = (int)(scroller.deltaX / Math.abs (scroller.deltaX));
    
    if (vertical != 0 && this.canScroll (vertical))
    {
      return true;
    }

    return false;
  }
  
  private float computeAxisVelocity (int axis, float pos, float scroll, float range)
  {
    float delta = computeScrollDelta (this.relativeEdge[axis], scroll, this.maxScroll[axis], pos);
    
    if (delta == 0f)
    {
      return 0;
    }
    
    float timeScale = this.velocityScale[axis];
    float velocity = 0, minVelocity = this.minVelocity[axis], maxVelocity = this.maxVelocity[axis];
    
    // The magnitude is |delta| × range × velocityScale, clamped to the bounds, then given delta's
    // sign. For example, range 1000 px and delta -0.5 give 0.5, raised to 0.63 at density 2, and
    // returned as -0.63.
    velocity = range * timeScale;
    
    if (delta > 0)
    {
      velocity = delta * velocity;
  
      if (velocity > maxVelocity)
      {
        velocity = maxVelocity;
      }
      else if (velocity < minVelocity)
      {
        velocity = minVelocity;
      }
    }
    else
    {
      velocity = -delta * velocity;
  
      if (velocity > maxVelocity)
      {
        velocity = maxVelocity;
      }
      else if (velocity < minVelocity)
      {
        velocity = minVelocity;
      }
      
      velocity = -velocity;
    }

    return velocity;
  }
  
  private float computeScrollDelta (float relative, float size, float maxNormal, float pos)
  {
    // The zone size: 0.2 of a 1000 px view is 200 px, capped by maxNormal.
    float normal = relative * size;
    
    if (normal > maxNormal)
    {
      normal = maxNormal;
    }
    else if (normal < 0)
    {
      normal = 0;
    }
    
    float distance1 = computeEdgeFactor (pos, normal);
    float distance2 = computeEdgeFactor (size - pos, normal);
    // The start edge counts as negative and the end edge as positive. At pos 50 in a 1000 px view
    // the values are 0.75 and 0, giving -0.75; the accelerate curve (t squared) makes this
    // -0.5625.
    float deltaOutside = distance2 - distance1;
    float value;
    
    if (deltaOutside < 0)
    {
      value = -this.interpolator.getInterpolation (-deltaOutside);
    }
    else if (deltaOutside > 0)
    {
      value = this.interpolator.getInterpolation (deltaOutside);
    }
    else
    {
      return 0;
    }
    
    // Clamp to [-1, 1]
    if (value > 1)
    {
      return 1;
    }
    if (value < -1)
    {
      return -1;
    }
    return value;
  }
  
  private float computeEdgeFactor (float p, float normal)
  {
    if (normal == 0f)
    {
      return 0;
    }
    
    switch (this.edgeType)
    {
      // In this case the edgeType == 1 test fails, so points past the edge give 0.
      case 0:
      {
        if (p < normal)
        {
          if (p >= 0)
          {
            return 1 - p / normal;
          }
          else if (this.scrolling && this.edgeType == 1)
          {
            return 1;
          }
        }
        break;
      }
      case 1:
      {
        if (p < normal)
        {
          if (p >= 0)
          {
            return 1 - p / normal;
          }
          else if (this.scrolling && this.edgeType == 1)
          {
            return 1;
          }
        }
        break;
      }
      case 2:
      {
        // Grows with the distance past the edge: p = -100 with normal 200 gives 0.5.
        if (p < 0)
        {
          return p / -normal;
        }
        break;
      }
    }
    return 0;
  }
}
