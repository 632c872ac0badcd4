/*
 * Keeps a crop rectangle in image coordinates, limited to image bounds, and maps it through a
 * matrix into a screen rectangle for drawing. setup or startAnimation must run first, since they
 * install the matrix, bounds, crop and aspect ratio that every other method reads. handleMotion
 * turns screen-space drags into image-space edits on a trial rectangle and keeps the edit only if
 * it passes size and bounds checks. updateDisplay then clamps the crop and remaps it into
 * displayRect. startAnimation sets a flag that makes handleMotion and refresh return early, and
 * setMode switches paint colors and marks the pressed handle.
 */
package app.ui;

import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.gartavan.android.R;

import java.util.ArrayList;

public final class CropHighlightView {
  /**
   * Edge flags are single bits so a corner combines two, e.g. HANDLE_LEFT | HANDLE_TOP = 10; NONE
   * and MOVE are compared by equality, not tested as bits.
   */
  private static final int HANDLE_BOTTOM = 16;
  private static final int HANDLE_LEFT = 2;
  private static final int HANDLE_RIGHT = 4;
  private static final int HANDLE_TOP = 8;
  private static final int MOVE = 32;
  private static final int NONE = 1;

  private int handleOffsetX = 3;
  private int handleOffsetY = 3;

  private float handleTouchSize = 30;
  final Paint outlinePaint = new Paint();
  final Paint innerStrokePaint = new Paint();
  final Paint fillPaint = new Paint();
  /**
   * Set true by startAnimation; while it is true, handleMotion, refresh and further startAnimation
   * calls return at once, and this class never clears it.
   */
  protected volatile boolean animating = false;

  /**
   * Number of ms for edge animation.
   */
  private int animationDuration = 300;   // ms

  /**
   * Private copy of the image-to-screen matrix; its MSCALE_X value serves as the scale for both
   * axes when pixel distances are converted to image units.
   */
  Matrix matrix;
  /**
   * Minimum size of the crop rectangle on screen, in pixels. This is only enforced while dragging
   * the rectangle edges, not for programmatic changes.
   */
  int minCropSize = 20;

  private Mode mode;
  /**
   * Crop in image coordinates; setup and startAnimation keep the caller's object rather than a
   * copy, so edits here are visible to the caller.
   */
  public DoubleRect cropRect;
  private DoubleRect bounds;   // the bounds on the underlying image

  private double aspectRatio;
  /**
   * cropRect mapped through matrix, with each edge rounded to whole pixels.
   */
  public Rect displayRect = new Rect();
  boolean fixedAspect = false;

  private int strokeWidth;
  private int strokeColor;
  private int strokeColor2;
  private int color1;
  private int color2;
  private int strokeWidth2;
  private int strokeColor3;
  private int strokeColor4;
  Drawable topHandle;
  Drawable bottomHandle;
  Drawable leftHandle;
  Drawable rightHandle;
  int handleHalfWidth;
  int handleHalfHeight;
  int viewWidth;
  int viewHeight;
  private Paint shadowPaint = new Paint();
  Rect drawingRect = new Rect();
  Path outlinePath = new Path();
  Path fillPath = new Path();
  Path handlePath = new Path();
  private DoubleRect scratchCrop = new DoubleRect();
  private Rect scratchRect = new Rect();
  RectF tmpRectF = new RectF();
  RectF imageRectF = new RectF();
  private RectF cropRectF = new RectF();
  // used in handleMotion
  Rect dirtyRect = new Rect();
  /**
   * Trial rectangle for handleMotion; it is copied into cropRect only when it passes the
   * minimum-size and bounds checks.
   */
  private DoubleRect candidateCrop = new DoubleRect();
  private RectF mappedRectF = new RectF();

  static {
    new Handler();
  }

  @SuppressWarnings("deprecation")
  public CropHighlightView(CropImageView v, int styleId) {
    // A positive style id reads colors, widths and one handle drawable from the theme; otherwise
    // built-in values give transparent fill and inner stroke, and no handles, so topHandle stays
    // null.
    if (styleId > 0) {
      TypedArray a =
          v.getContext().obtainStyledAttributes(styleId, R.styleable.AviaryCropHighlightView);
      strokeWidth = a.getDimensionPixelSize(R.styleable.AviaryCropHighlightView_aviary_strokeWidth, 2);
      strokeColor = a.getColor(R.styleable.AviaryCropHighlightView_aviary_strokeColor, 0xffffffff);
      strokeColor2 = a.getColor(R.styleable.AviaryCropHighlightView_aviary_strokeColor2, 0xffffffff);
      color1 = a.getColor(R.styleable.AviaryCropHighlightView_aviary_color1, 0x99000000);
      color2 = a.getColor(R.styleable.AviaryCropHighlightView_aviary_color2, 0x99000000);
      strokeWidth2 = a.getDimensionPixelSize(R.styleable.AviaryCropHighlightView_aviary_strokeWidth2, 1);
      strokeColor3 = a.getColor(R.styleable.AviaryCropHighlightView_aviary_strokeColor3, 0xffffffff);
      strokeColor4 = a.getColor(R.styleable.AviaryCropHighlightView_aviary_strokeColor4, 0xffffffff);
      topHandle = a.getDrawable(R.styleable.AviaryCropHighlightView_android_src);
      bottomHandle = a.getDrawable(R.styleable.AviaryCropHighlightView_android_src);
      leftHandle = a.getDrawable(R.styleable.AviaryCropHighlightView_android_src);
      rightHandle = a.getDrawable(R.styleable.AviaryCropHighlightView_android_src);
      a.recycle();
    } else {
      strokeWidth = 2;
      strokeWidth2 = 1;
      strokeColor = 0xffffffff;
      strokeColor2 = 0xffffffff;
      color1 = 0x00000000;
      color2 = 0x00000000;
      strokeColor3 = 0x00000000;
      strokeColor4 = 0x00000000;
    }
    // Half-sizes are rounded up, e.g. a 25 px wide handle gives handleHalfWidth 13.
    if (topHandle != null) {
      // the handle size is taken from the top handle only
      double handleWidth = topHandle.getIntrinsicWidth();
      double handleHeight = topHandle.getIntrinsicHeight();
      handleHalfWidth = (int) Math.ceil(handleWidth / 2);
      handleHalfHeight = (int) Math.ceil(handleHeight / 2);
    }
    // The view size is read once here, and updateDisplay uses it as the screen-space clamping
    // bounds.
    v.getDrawingRect(drawingRect);
    viewWidth = v.getWidth();
    viewHeight = v.getHeight();
  }


  /**
   * When resetAnimation is true, the crop is first clamped to bounds in image space and then to
   * the view rectangle in screen space; in either case cropRect is mapped into rect.
   */
  final void updateDisplay(boolean resetAnimation, Rect rect) {
    if (resetAnimation) {
      clampCrop(cropRect);
      // use the view size as bounds for clampToBounds
      scratchCrop.left = 0;
      scratchCrop.top = 0;
      scratchCrop.right = viewWidth;
      scratchCrop.bottom = viewHeight;
      // clampToBounds mutates and returns the same object, so cropRect keeps its identity.
      cropRect = clampToBounds(matrix, cropRect, scratchCrop);
    }
    mapToRect(matrix, cropRect, rect);
  }
  
  /**
   * Shifts the crop inside bounds first, then trims only if one axis is still too large; height is
   * checked only when width fits. Example: bounds 0..100 and crop -20..130 shift to 0..150, then
   * the right edge is trimmed by dx = 50 to 0..100.
   */
  private void clampCrop(DoubleRect crop) {
    if (crop.left < bounds.left) {
      crop.offset(bounds.left - crop.left, 0);
    } else if (crop.right > bounds.right) {
      crop.offset(-(crop.right - bounds.right), 0);
    }
    if (crop.top < bounds.top) {
      crop.offset(0, bounds.top - crop.top);
    } else if (crop.bottom > bounds.bottom) {
      crop.offset(0, -(crop.bottom - bounds.bottom));
    }
    // -1 marks that no trim happened on that axis.
    double dx = -1;
    double dy = -1;
    // if cropping rectangle's size is bigger than bounds size
    if (crop.right - crop.left > bounds.right - bounds.left) {
      if (crop.left < bounds.left) {
        dx = bounds.left - crop.left;
        crop.left += dx;
      } else if (crop.right > bounds.right) {
        dx = crop.right - bounds.right;
        crop.right -= dx;
      }
    } else if (crop.bottom - crop.top > bounds.bottom - bounds.top) {
      if (crop.top < bounds.top) {
        dy = bounds.top - crop.top;
        crop.top += dy;
      } else if (crop.bottom > bounds.bottom) {
        dy = crop.bottom - bounds.bottom;
        crop.bottom -= dy;
      }
    }

    if (fixedAspect) {
      if (dy != -1) {
        // Trimming height by dy shrinks width by dy * aspectRatio, half from each side; with
        // aspect 2 and dy 10 the rect is inset 10 units horizontally.
        crop.inset(dy * aspectRatio / 2, 0);
      } else if (dx != -1) {
        crop.inset(0, dx / aspectRatio / 2);
      }
    }
    crop.normalize();
  }

  /**
   * Compares the mapped crop against bounds given in screen pixels and converts each overshoot
   * back to image units by dividing by the x scale. Example: with scale 2, a mapped left edge of
   * -10 moves the crop right by 5 units.
   */
  private DoubleRect clampToBounds(Matrix m, DoubleRect crop, DoubleRect bounds) {
    boolean clamped = false;
    mappedRectF.set((float) crop.left, (float) crop.top, (float) crop.right, (float) crop.bottom);
    m.mapRect(mappedRectF);
    float[] vals = new float[9];
    m.getValues(vals);
    float scale = vals[Matrix.MSCALE_X];
    // clamp crop box position to the bounds
    if (mappedRectF.left < bounds.left) {
      clamped = true;
      crop.offset((bounds.left - mappedRectF.left) / scale, 0);
    } else if (mappedRectF.right > bounds.right) {
      clamped = true;
      crop.offset(-(mappedRectF.right - bounds.right) / scale, 0);
    }
    if (mappedRectF.top < bounds.top) {
      clamped = true;
      crop.offset(0, (bounds.top - mappedRectF.top) / scale);
    } else if (mappedRectF.bottom > bounds.bottom) {
      clamped = true;
      crop.offset(0, -(mappedRectF.bottom - bounds.bottom) / scale);
    }
    // clamp crop box size to the bounds
    mappedRectF.set((float) crop.left, (float) crop.top, (float) crop.right, (float) crop.bottom);
    m.mapRect(mappedRectF);
    if (mappedRectF.width() > bounds.right - bounds.left) {
      clamped = true;
      if (mappedRectF.left < bounds.left) {
        crop.left += (bounds.left - mappedRectF.left) / scale;
      }
      if (mappedRectF.right > bounds.right) {
        crop.right += -(mappedRectF.right - bounds.right) / scale;
      }
    }
    if (mappedRectF.height() > bounds.bottom - bounds.top) {
      clamped = true;
      if (mappedRectF.top < bounds.top) {
        crop.top += (bounds.top - mappedRectF.top) / scale;
      }
      if (mappedRectF.bottom > bounds.bottom) {
        crop.bottom += -(mappedRectF.bottom - bounds.bottom) / scale;
      }
    }
    // With a fixed aspect, any clamp recomputes the dependent side: for a ratio of 1.5, a width of
    // 300 sets the height to 200 by moving bottom.
    if (fixedAspect && clamped) {
      if (aspectRatio >= 1) {
        double newHeight = (crop.right - crop.left) / aspectRatio;
        crop.bottom = crop.top + newHeight;
      } else {
        double newWidth = (crop.bottom - crop.top) * aspectRatio;
        crop.right = crop.left + newWidth;
      }
    }
    crop.normalize();
    return crop;
  }

  /**
   * Reuses cropRectF, so the crop passed in is not modified.
   */
  public final void mapToRect(Matrix m, DoubleRect crop, Rect rect) {
    cropRectF.set((float) crop.left, (float) crop.top, (float) crop.right, (float) crop.bottom);
    m.mapRect(cropRectF);
    rect.set(Math.round(cropRectF.left), Math.round(cropRectF.top), Math.round(cropRectF.right),
        Math.round(cropRectF.bottom));
  }


  /**
   * Handles motion (dx, dy) in screen space. The "edge" parameter specifies which edges the user
   * is dragging.
   */
  final void handleMotion(int edge, float dx, float dy) {
    // Edits are ignored while the edge animation runs.
    if (animating) {
      return;
    }
    // update crop and display using current location of crop (not dirty)
    updateDisplay(false, scratchRect);
    if (edge == NONE) {
      return;
    } else if (edge == MOVE) {
      // Convert screen space to image space
      double scaleX = (cropRect.right - cropRect.left) / (scratchRect.width());
      double scaleY = (cropRect.bottom - cropRect.top) / (scratchRect.height());
      double dw = dx * scaleX;
      double dh = dy * scaleY;
      // The dirty area is the union of the old and new display rects, grown by twice the handle
      // half-sizes so that handles drawn past the edges are included.
      dirtyRect.set(displayRect);
      cropRect.offset((float) dw, (float) dh);
      // Math.max and Math.min move the crop only by the amount it overshoots: left or top first,
      // then right or bottom.
      cropRect.offset(Math.max(0, bounds.left - cropRect.left),
          Math.max(0, bounds.top - cropRect.top));
      cropRect.offset(Math.min(0, bounds.right - cropRect.right),
          Math.min(0, bounds.bottom - cropRect.bottom));
      updateDisplay(false, displayRect);
      // expand dirty region
      dirtyRect.union(displayRect);
      dirtyRect.inset(-handleHalfWidth * 2, -handleHalfHeight * 2);
    } else {
      // The axis the dragged edge does not control is zeroed, so a pure side drag changes only one
      // dimension.
      if ((edge & (HANDLE_TOP | HANDLE_BOTTOM)) == 0) {
        dy = 0;
      }
      if ((edge & (HANDLE_LEFT | HANDLE_RIGHT)) == 0) {
        dx = 0;
      }
      // Convert screen dx/dy to drawable space dx/dy
      double scaleX = (cropRect.right - cropRect.left) / (scratchRect.width());
      double scaleY = (cropRect.bottom - cropRect.top) / (scratchRect.height());
      // Drag the rect's edge(s).
      // Convert screen to image space
      double xDw = Math.round(dx * scaleX);
      double yDh = Math.round(dy * scaleY);
      if (fixedAspect) {
        // Change behavior depending on which handles are being dragged
        boolean left = (edge & HANDLE_LEFT) == HANDLE_LEFT;
        boolean right = (edge & HANDLE_RIGHT) == HANDLE_RIGHT;
        boolean top = (edge & HANDLE_TOP) == HANDLE_TOP;
        boolean bottom = (edge & HANDLE_BOTTOM) == HANDLE_BOTTOM;
        boolean horizontalEdge = left || right;
        boolean verticalEdge = top || bottom;
        boolean cornerDrag = horizontalEdge && verticalEdge;
        // Minimum crop size converted from screen space to image space
        float[] vals = new float[9];
        matrix.getValues(vals);
        // The pixel minimum becomes image units, e.g. 20 px at scale 0.5 is 40 units; the same
        // value limits both width and height.
        double minDw = (double) minCropSize / vals[Matrix.MSCALE_X];
        candidateCrop.copyFrom(cropRect);
        // On a single edge, the other dimension changes by delta split across both of its sides.
        // With aspect 2, moving left by 10 narrows the width by 10 and insets top and bottom by
        // 2.5 each.
        if (!cornerDrag) {
          // dragging one edge, so just adjust that edge & the other edge will simply change in
          // ratio
          if (horizontalEdge) {
            double delta = 0;
            if (xDw != 0) {
              delta = xDw / aspectRatio;
            }
            if (left) {
              candidateCrop.left += xDw;
              candidateCrop.inset(0, delta / 2);
            } else {
              // right edge
              candidateCrop.right += xDw;
              candidateCrop.inset(0, -delta / 2);
            }
          } else {
            double delta = 0;
            if (yDh != 0) {
              delta = yDh * aspectRatio;
            }
            if (top) {
              candidateCrop.top += yDh;
              candidateCrop.inset(delta / 2, 0);
            } else if (bottom) {
              candidateCrop.bottom += yDh;
              candidateCrop.inset(-delta / 2, 0);
            }
          }
        } else {
          // dragging a corner constrains proportions
          double delta = 0;
          if (xDw != 0) {
            delta = xDw / aspectRatio;
          }
          if (left && top) {
            candidateCrop.left += xDw;
            candidateCrop.top += delta;
          } else if (left && bottom) {
            candidateCrop.left += xDw;
            candidateCrop.bottom -= delta;
          } else if (right && top) {
            candidateCrop.right += xDw;
            candidateCrop.top -= delta;
          } else if (right && bottom) {
            candidateCrop.right += xDw;
            candidateCrop.bottom += delta;
          }
        }
        // A failing trial is dropped whole, so cropRect is never partly updated.
        if (candidateCrop.right - candidateCrop.left >= minDw &&
            candidateCrop.bottom - candidateCrop.top >= minDw &&
            bounds.contains(candidateCrop)) {
          cropRect.copyFrom(candidateCrop);
        }
        // Runs whether or not the trial was accepted, which re-clamps the crop and refreshes
        // displayRect.
        updateDisplay(true, displayRect);
      } else {

        // Change behavior depending on which handles are being dragged
        boolean left = (edge & HANDLE_LEFT) == HANDLE_LEFT;
        boolean right = (edge & HANDLE_RIGHT) == HANDLE_RIGHT;
        boolean top = (edge & HANDLE_TOP) == HANDLE_TOP;
        boolean bottom = (edge & HANDLE_BOTTOM) == HANDLE_BOTTOM;
        boolean horizontalEdge = left || right;
        boolean verticalEdge = top || bottom;
        // Minimum crop size converted from screen space to image space
        float[] vals = new float[9];
        matrix.getValues(vals);
        double minDw = (double) minCropSize / vals[Matrix.MSCALE_X];
        double minDh = minDw;
        
        candidateCrop.copyFrom(cropRect);
        // Edges are applied independently: a corner moves one horizontal and one vertical edge by
        // their own deltas, with no ratio kept.
        if (horizontalEdge) {
          if (left) {
            candidateCrop.left += xDw;
            if (!verticalEdge) {
              candidateCrop.inset(0, yDh / 2);
            }
          } else if (right) {
            candidateCrop.right += xDw;
            if (!verticalEdge) {
              candidateCrop.inset(0, -yDh / 2);
            }
          }
        }
        if (verticalEdge) {
          if (top) {
            candidateCrop.top += yDh;
            if (!horizontalEdge) {
              candidateCrop.inset(xDw / 2, 0);
            }
          } else if (bottom) {
            candidateCrop.bottom += yDh;
            if (!horizontalEdge) {
              candidateCrop.inset(-xDw / 2, 0);
            }
          }
        }
        // The same all-or-nothing acceptance as the fixed-aspect path, here with separate width
        // and height minimums of equal value.
        if (candidateCrop.right - candidateCrop.left >= minDw &&
            candidateCrop.bottom - candidateCrop.top >= minDh &&
            bounds.contains(candidateCrop)) {
          cropRect.copyFrom(candidateCrop);
        }
        updateDisplay(true, displayRect);
      }
    }
  }

  public final boolean isAnimating() {
    return animating;
  }

  /**
   * Installs the new matrix, bounds and crop at once, then animates the four screen edges from the
   * current displayRect to the new mapped rect over animationDuration ms.
   */
  public final void startAnimation(final CropImageView v, Matrix matrix, DoubleRect bounds,
      DoubleRect croppedRect, boolean fixedAspect) {
    if (animating) {
      return;
    }
    animating = true;
    setMode(Mode.None, NONE);
    v.postInvalidate();
    this.matrix = new Matrix(matrix);
    cropRect = croppedRect;
    this.bounds = new DoubleRect(bounds);
    // The field stays false while the animation runs; the fixedAspect argument is handed to the
    // end listener instead.
    this.fixedAspect = false;
    // Width over height, e.g. 300 x 200 gives 1.5.
    aspectRatio = (cropRect.right - cropRect.left) / (cropRect.bottom - cropRect.top);

    // animate each edge from the current display rect to the new one
    Rect from = displayRect;
    Rect to = new Rect();
    // Maps without clamping, so the target is the new crop exactly as given.
    updateDisplay(false, to);
    ValueAnimators leftAn = ValueAnimators.ofInt(new int[] {from.left, to.left});
    ValueAnimators rightAn = ValueAnimators.ofInt(new int[] {from.right, to.right});
    ValueAnimators topAn = ValueAnimators.ofInt(new int[] {from.top, to.top});
    ValueAnimators bottomAn = ValueAnimators.ofInt(new int[] {from.bottom, to.bottom});
    // A single update listener on bottomAn receives all four animators, and since all four play
    // together with one duration, one callback per frame covers every edge.
    EdgeBoundsListener listener =
        new EdgeBoundsListener(this, leftAn, rightAn, topAn, bottomAn, v);
    if (bottomAn.updateListeners == null) {
      bottomAn.updateListeners = new ArrayList<>();
    }
    bottomAn.updateListeners.add(listener);

    AnimatorSet as = new AnimatorSet();
    as.playTogether(leftAn, rightAn, topAn, bottomAn);
    as.setDuration(animationDuration);
    as.setInterpolator(new EasingInterpolator(EasingType.INOUT));
    AnimationEndListener endListener = new AnimationEndListener(this, fixedAspect, v);
    if (as.listeners == null) {
      as.listeners = new ArrayList<>();
    }
    as.listeners.add(endListener);
    as.start();
  }


  /**
   * Sets the highlight view to the specified mode's drawing properties.
   */
  public final void setMode(Mode newMode, int edge) {
    if (newMode == mode) {
      return;
    }
    mode = newMode;
    outlinePaint.setColor(mode == Mode.None ? strokeColor : strokeColor2);
    innerStrokePaint.setColor(mode == Mode.None ? strokeColor3 : strokeColor4);
    // 102 of 255 alpha shows the shadow in None; every other mode hides it.
    shadowPaint.setAlpha(mode == Mode.None ? 102 : 0);
    fillPaint.setColor(mode == Mode.None ? color1 : color2);
    // Without a style there are no handles to mark.
    if (topHandle == null) {
      return;
    }
    // All handles are cleared before at most one is marked pressed. Traced: left+top marks top,
    // left or left+bottom marks left, top or right+top marks top, bottom or right+bottom marks
    // bottom, and right marks right.
    rightHandle.setState(HighlightView.EMPTY_STATE);
    leftHandle.setState(HighlightView.EMPTY_STATE);
    topHandle.setState(HighlightView.EMPTY_STATE);
    bottomHandle.setState(HighlightView.EMPTY_STATE);
    if (edge != NONE && edge != MOVE) {
      if ((edge & HANDLE_LEFT) == HANDLE_LEFT) {
        if ((edge & HANDLE_TOP) == HANDLE_TOP) {
          topHandle.setState(HighlightView.SELECTED_PRESSED_STATE);
        } else {
          leftHandle.setState(HighlightView.SELECTED_PRESSED_STATE);
        }
      } else if ((edge & HANDLE_TOP) == HANDLE_TOP) {
        topHandle.setState(HighlightView.SELECTED_PRESSED_STATE);
      } else if ((edge & HANDLE_BOTTOM) == HANDLE_BOTTOM) {
        bottomHandle.setState(HighlightView.SELECTED_PRESSED_STATE);
      } else {
        rightHandle.setState(HighlightView.SELECTED_PRESSED_STATE);
      }
    }
  }

  /**
   * Refresh the crop display.
   */
  public final void refresh() {
    if (!animating) {
      updateDisplay(true, displayRect);
    }
  }

  /**
   * Copies the matrix and bounds but keeps the crop object itself, takes the aspect ratio from
   * that crop, and clamps and maps it before setting up the paints.
   */
  public final void setup(Matrix newMatrix, DoubleRect newBounds, DoubleRect newCropRect,
      boolean newFixedAspect) {
    matrix = new Matrix(newMatrix);
    cropRect = newCropRect;
    bounds = new DoubleRect(newBounds);
    fixedAspect = newFixedAspect;
    aspectRatio = (cropRect.right - cropRect.left) / (cropRect.bottom - cropRect.top);
    updateDisplay(true, displayRect);

    outlinePaint.setStrokeWidth(strokeWidth);
    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setAntiAlias(false);
    // setHinting is called by reflection, and a failure leaves hinting unchanged.
    try {
      BackStackRecord.Op.invokeMethod(outlinePaint, null, "setHinting", new Class[] { int.class },
          new Object[] { Paint.HINTING_OFF });
    } catch (ReflectionException e) {
      // ignore
    }

    innerStrokePaint.setStrokeWidth(strokeWidth2);
    innerStrokePaint.setStyle(Paint.Style.STROKE);
    innerStrokePaint.setAntiAlias(false);
    innerStrokePaint.setColor(strokeColor3);
    try {
      BackStackRecord.Op.invokeMethod(innerStrokePaint, null, "setHinting", new Class[] { int.class },
          new Object[] { Paint.HINTING_OFF });
    } catch (ReflectionException e) {}

    fillPaint.setColor(color1);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setAntiAlias(false);
    fillPaint.setDither(true);
    try {
      BackStackRecord.Op.invokeMethod(fillPaint, null, "setHinting", new Class[] { int.class },
          new Object[] { Paint.HINTING_OFF });
    } catch (ReflectionException e) {}

    shadowPaint.setStrokeWidth(strokeWidth2);
    shadowPaint.setAntiAlias(true);
    shadowPaint.setColor(Color.BLACK);
    shadowPaint.setStyle(Paint.Style.STROKE);
    // Blurs the black stroke by a 2 px radius to draw a soft shadow.
    shadowPaint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL));

    // mode starts null, so the first setup always applies the None colors.
    setMode(Mode.None, NONE);
  }

  /**
   * setMode checks only None against the other values: Move and Grow get the same paints.
   */
  enum Mode {
    None, Move, Grow
  }
}
