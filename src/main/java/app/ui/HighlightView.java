/*
 * Interactive frame around a drawable item on a target view. It keeps the item's rectangle in base
 * coordinates, maps it through a base matrix to a display rectangle, and rotates that about its
 * own center. getHitMode turns a touch into mode bits for edges, rotate, move, delete or opacity,
 * and focus, edit mode and mode together set the state of the handle drawables. When resizable
 * content reports new bounds, fitToContent resizes the base rectangle to match and the view is
 * invalidated. setBaseTransform must run before hit tests, resizing or invalidation, because it
 * sets the matrix and rectangles those steps read.
 */
package app.ui;

import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.gartavan.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class HighlightView implements ResizableContent.BoundsListener, Drawable.Callback
{
    /**
     * State sets that updateDrawableStates hands to the background and handle drawables.
     */
    static final int[] EMPTY_STATE = new int[0];
    private static int[] SELECTED_STATE = new int[] { android.R.attr.state_selected };
    static final int[] SELECTED_PRESSED_STATE = new int[] { android.R.attr.state_selected, android.R.attr.state_pressed };
    private static int[] FOCUSED_STATE = new int[] { android.R.attr.state_focused };
    public HandleRef topHandle;
    public ContentRef bottomHandle;
    public WeakReference<ViewRef> parentRef;
    /**
     * baseRect mapped through baseMatrix without rotation; rebuilt by updateDisplayRect.
     */
    RectF displayRect;
    /**
     * Frame rectangle in coordinates before baseMatrix is applied; resizing edits this rectangle.
     */
    public RectF baseRect;
    Matrix baseMatrix;
    public boolean enabled;
    /**
     * Mode bits use the values getHitMode returns: 1 idle, 2/4/8/16 left/right/top/bottom edge, 32
     * rotate, 64 move, 128 delete, 256 opacity. updateDrawableStates reads bits 0x20, 0x80 and
     * 0x100.
     */
    int mode;
    public ContentDrawable contentItem;
    /**
     * Bit 0x2 marks focus and bit 0x4 edit mode; bit 0x1 is set at construction.
     */
    public int flags;
    final RectF tempRect;
    final float[] scratchPoint;
    private RectF tempBounds;
    private Rect invalidRect;
    TargetView view;
    /**
     * Rotation in degrees, applied about the display rectangle's center.
     */
    public float rotation;
    float aspectRatio;
    /**
     * Rotation about the display rectangle's center, rebuilt by updateDisplayRect and used to
     * bound the area that is invalidated.
     */
    Matrix rotateMatrix;
    /**
     * Pixels added around the frame for hit tests and invalidation.
     */
    int padding;
    boolean active;
    public Anchor anchor;
    boolean focused;
    public int opacity;
    public int maxOpacity;
    ResizableContent contentDelegate;
    Drawable rotateDrawable;
    Drawable deleteDrawable;
    Drawable opacityDrawable;
    Drawable backgroundDrawable;
    /**
     * Bitmask of the edges that may be dragged to resize: 0x2 left, 0x4 right, 0x8 top, 0x10
     * bottom.
     */
    private int resizeEdgeMode;
    boolean moveEnabled;
    boolean rotateEnabled;
    boolean resizeEnabled;
    /**
     * Handle sizes are a third of each drawable's intrinsic size, and zero when that drawable is
     * absent.
     */
    int rotateWidth;
    int rotateHeight;
    int deleteWidth;
    int deleteHeight;
    int opacityWidth;
    int opacityHeight;
    
    /**
     * When styleId <= 0 no style attributes are read. Then there are no handle drawables, padding is 0,
     * move/rotate/resize stay false and no minimum size is set.
     */
    public HighlightView(final TargetView targetView, final int styleId, final ContentDrawable contentItem) {
        this.flags = 1;
        this.tempRect = new RectF();
        this.scratchPoint = new float[] { 0.0f, 0.0f };
        this.tempBounds = new RectF();
        this.invalidRect = new Rect();
        this.rotation = 0.0f;
        this.aspectRatio = 1.0f;
        this.rotateMatrix = new Matrix();
        this.padding = 0;
        this.active = true;
        this.anchor = Anchor.Center;
        this.focused = true;
        this.opacity = 255;
        this.maxOpacity = 255;
        this.contentItem = contentItem;
        this.view = targetView;
        // Registers as the item's drawable callback so that the item's invalidations redraw the
        // target view.
        this.contentItem.setCallback(this);
        // Only resizable content reports bound changes back through onBoundsChanged, and only it
        // makes fitToContent act.
        if (contentItem instanceof ResizableContent) {
            (this.contentDelegate = (ResizableContent)contentItem).setBoundsListener(this);
        }
        else {
            this.contentDelegate = null;
        }
        float dimension = -1.0f;
        if (styleId > 0) {
            final TypedArray array = targetView.getContext().obtainStyledAttributes(styleId, R.styleable.AviaryDrawableHighlightView);
            this.rotateDrawable = array.getDrawable(R.styleable.AviaryDrawableHighlightView_aviary_rotateDrawable);
            this.deleteDrawable = array.getDrawable(R.styleable.AviaryDrawableHighlightView_aviary_deleteDrawable);
            this.opacityDrawable = array.getDrawable(R.styleable.AviaryDrawableHighlightView_aviary_opacityDrawable);
            this.backgroundDrawable = array.getDrawable(R.styleable.AviaryDrawableHighlightView_android_background);
            // Defaults apply when the style omits an attribute: padding 10 px, edge mode 0 (no
            // edge resizing), move, rotate and resize enabled, and a minimum size of 20.
            this.padding = array.getDimensionPixelSize(R.styleable.AviaryDrawableHighlightView_android_padding, 10);
            this.resizeEdgeMode = array.getInteger(R.styleable.AviaryDrawableHighlightView_aviary_resizeEdgeMode, 0);
            this.moveEnabled = array.getBoolean(R.styleable.AviaryDrawableHighlightView_aviary_moveEnabled, true);
            this.rotateEnabled = array.getBoolean(R.styleable.AviaryDrawableHighlightView_aviary_rotateEnabled, true);
            this.resizeEnabled = array.getBoolean(R.styleable.AviaryDrawableHighlightView_aviary_resizeEnabled, true);
            dimension = array.getDimension(R.styleable.AviaryDrawableHighlightView_aviary_minSize, 20.0f);
            array.recycle();
        }
        if (this.rotateDrawable != null) {
            this.rotateWidth = this.rotateDrawable.getIntrinsicWidth() / 3;
            this.rotateHeight = this.rotateDrawable.getIntrinsicHeight() / 3;
        }
        if (this.deleteDrawable != null) {
            this.deleteWidth = this.deleteDrawable.getIntrinsicWidth() / 3;
            this.deleteHeight = this.deleteDrawable.getIntrinsicHeight() / 3;
        }
        if (this.opacityDrawable != null) {
            this.opacityWidth = this.opacityDrawable.getIntrinsicWidth() / 3;
            this.opacityHeight = this.opacityDrawable.getIntrinsicHeight() / 3;
        }
        // Width over height as floats; for example, an item 200 by 100 gives 2.
        this.aspectRatio = this.contentItem.getCurrentWidth() / this.contentItem.getCurrentHeight();
        // The minimum size keeps the aspect ratio on the longer side. With a dimension of 20, a
        // ratio of 2 gives a 20 by 10 minimum, and a ratio of 0.5 gives 10 by 20.
        if (dimension > 0.0f) {
            if (this.aspectRatio >= 1.0f) {
                this.contentItem.setMinSize(dimension, dimension / this.aspectRatio);
            }
            else {
                this.contentItem.setMinSize(this.aspectRatio * dimension, dimension);
            }
        }
    }
    
    /**
     * Losing focus also leaves editState mode 3 by restoring the owner's previous mode. Bit 0x2 is
     * toggled only when it differs from the request, so repeated calls don't refresh the
     * drawables.
     */
    public final void setFocused(final boolean focused) {
        if (!focused) {
            this.focused = false;
            if (this.bottomHandle != null) {
                final ContentRef contentRef = this.bottomHandle;
                if (contentRef.target.editState.mode == 3) {
                    contentRef.target.editState.setMode(contentRef.target.editState.previousMode);
                }
            }
        }
        if ((this.flags & 0x2) == 0x2 != focused) {
            this.flags ^= 0x2;
            this.updateDrawableStates();
        }
    }
    
    /**
     * While in mode 1 with focus, the background shows focused in edit mode and selected
     * otherwise. In any other mode the background is selected and pressed, and each handle is
     * pressed only while its mode bit is set. Without focus, every drawable gets the empty state.
     */
    final void updateDrawableStates() {
        final boolean hasFocus = (this.flags & 0x2) == 0x2;
        final boolean inEditMode = (this.flags & 0x4) == 0x4;
        int[] rotateState = HighlightView.EMPTY_STATE;
        int[] opacityState = HighlightView.EMPTY_STATE;
        int[] deleteState = HighlightView.EMPTY_STATE;
        int[] backgroundState;
        if (hasFocus) {
            if (this.mode == 1) {
                if (inEditMode) {
                    backgroundState = HighlightView.FOCUSED_STATE;
                }
                else {
                    backgroundState = HighlightView.SELECTED_STATE;
                }
            }
            else {
                backgroundState = HighlightView.SELECTED_PRESSED_STATE;
                if ((this.mode & 0x80) == 0x80) {
                    deleteState = HighlightView.SELECTED_PRESSED_STATE;
                }
                if ((this.mode & 0x20) == 0x20) {
                    rotateState = HighlightView.SELECTED_PRESSED_STATE;
                }
                if ((this.mode & 0x100) == 0x100) {
                    opacityState = HighlightView.SELECTED_PRESSED_STATE;
                }
            }
        }
        else {
            backgroundState = HighlightView.EMPTY_STATE;
        }
        if (this.backgroundDrawable != null) {
            this.backgroundDrawable.setState(backgroundState);
        }
        if (this.rotateDrawable != null) {
            this.rotateDrawable.setState(rotateState);
        }
        if (this.deleteDrawable != null) {
            this.deleteDrawable.setState(deleteState);
        }
        if (this.opacityDrawable != null) {
            this.opacityDrawable.setState(opacityState);
        }
    }
    
    /**
     * Toggles bit 0x4 only on a real change, so beginEdit and endEdit on resizable content stay
     * paired, then refreshes the drawable states.
     */
    public final void setInEditMode(final boolean inEditMode) {
        if ((this.flags & 0x4) == 0x4 != inEditMode) {
            this.flags ^= 0x4;
            if (this.contentDelegate != null) {
                if (inEditMode) {
                    this.contentDelegate.beginEdit();
                }
                else {
                    this.contentDelegate.endEdit();
                }
            }
            this.updateDrawableStates();
        }
    }
    
    /**
     * Runs two 200 ms scaleX animations after a 150 ms delay, the second after a further 50 ms.
     * From unflipped, the first goes from 1 to -1 and the second from -1 back to 1. The completion
     * listener is attached after start, creating the listener list if it is absent.
     */
    public final void animateFlip() {
        if (this.contentItem != null && this.contentItem.getHorizontalFlipEnabled()) {
            final boolean horizontalFlip = this.contentItem.getHorizontalFlip();
            final AnimatorSet set = new AnimatorSet();
            final PropertyAnimation flipAnimation = PropertyAnimation.create(this.contentItem, "scaleX", new float[] { horizontalFlip ? -1.0f : 1.0f, horizontalFlip ? 1.0f : -1.0f });
            flipAnimation.setDuration(200L);
            flipAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            final PropertyAnimation flipAnimation2 = PropertyAnimation.create(this.contentItem, "scaleX", new float[] { horizontalFlip ? 1.0f : -1.0f, horizontalFlip ? -1.0f : 1.0f });
            flipAnimation2.setDuration(200L);
            flipAnimation2.startDelay = 50L;
            flipAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
            set.playInSequence(flipAnimation, flipAnimation2);
            set.startDelay = 150L;
            set.start();
            final AnimationBase animation = set;
            final FlipCompletionListener listener = new FlipCompletionListener(this);
            if (animation.listeners == null) {
                animation.listeners = new ArrayList<>();
            }
            animation.listeners.add(listener);
        }
    }
    
    @Override
    public final void invalidateDrawable(final Drawable drawable) {
        this.view.invalidate();
    }
    
    @Override
    public final void scheduleDrawable(final Drawable drawable, final Runnable runnable, final long when) {
    }
    
    @Override
    public final void unscheduleDrawable(final Drawable drawable, final Runnable runnable) {
    }
    
    /**
     * Rotates by the rotation about the base rectangle's center, whereas rotateMatrix uses the
     * display rectangle's center.
     */
    public final Matrix createRotationMatrix() {
        final Matrix matrix = new Matrix();
        matrix.postTranslate(-this.baseRect.centerX(), -this.baseRect.centerY());
        matrix.postRotate(this.rotation);
        matrix.postTranslate(this.baseRect.centerX(), this.baseRect.centerY());
        return matrix;
    }
    
    /**
     * Undoes the rotation on the touch point about the padded rectangle's center, so every test
     * runs against the axis-aligned frame with a 40 px tolerance.
     */
    public final int getHitMode(final float x, float y) {
        final RectF rectF = new RectF(this.displayRect);
        rectF.inset((float)(-this.padding), (float)(-this.padding));
        final float[] array = { x, y };
        final Matrix matrix = new Matrix();
        matrix.postTranslate(-rectF.centerX(), -rectF.centerY());
        matrix.postRotate(-this.rotation);
        matrix.postTranslate(rectF.centerX(), rectF.centerY());
        matrix.mapPoints(array);
        final float mappedX = array[0];
        final float mappedY = array[1];
        // The bands reach 40 px past the rectangle, so edge and corner touches just outside the
        // frame still count.
        final boolean inRow = mappedY >= rectF.top - 40.0f && mappedY < 40.0f + rectF.bottom;
        final boolean inColumn = mappedX >= rectF.left - 40.0f && mappedX < 40.0f + rectF.right;
        // Starts at 1 wherever the touch is; edge bits are then ORed onto that value, and move (64)
        // is only decided below.
        int edges = 1;
        int mode = edges;
        // An edge bit is added only when the touch lies within 40 px of that edge, inside the band
        // beside it, and resizeEdgeMode allows that edge.
        if (this.resizeEnabled) {
            if (Math.abs(rectF.left - mappedX) < 40.0f && inRow && (this.resizeEdgeMode & 0x2) == 0x2) {
                edges |= 0x2;
            }
            if (Math.abs(rectF.right - mappedX) < 40.0f && inRow && (this.resizeEdgeMode & 0x4) == 0x4) {
                edges |= 0x4;
            }
            if (Math.abs(rectF.top - mappedY) < 40.0f && inColumn && (this.resizeEdgeMode & 0x8) == 0x8) {
                edges |= 0x8;
            }
            mode = edges;
            if (Math.abs(rectF.bottom - mappedY) < 40.0f) {
                mode = edges;
                if (inColumn) {
                    mode = edges;
                    if ((this.resizeEdgeMode & 0x10) == 0x10) {
                        mode = (edges | 0x10);
                    }
                }
            }
        }
        // A touch on the bottom-right corner replaces any edge bits with rotate (32).
        if ((this.rotateEnabled || this.resizeEnabled) && Math.abs(rectF.right - mappedX) < 40.0f && Math.abs(rectF.bottom - mappedY) < 40.0f && inRow && inColumn) {
            mode = 32;
        }
        // Move needs no edge or corner hit, so mode must still be 1 and the point must lie inside
        // the padded rectangle. With a padded rectangle of 0..100 and a touch at (50,50), every
        // edge is 50 px away, so the result is 64.
        if (this.moveEnabled && mode == 1 && rectF.contains((int)mappedX, (int)mappedY)) {
            mode = 64;
        }
        // Top-left gives delete (128) and top-right gives opacity (256). These are checked last,
        // so they override earlier results, and opacity returns at once.
        if (this.deleteDrawable != null && Math.abs(rectF.left - mappedX) < 40.0f) {
            y = Math.abs(rectF.top - mappedY);
            if (y < 40.0f && inRow && inColumn) {
                mode = 128;
            }
        }
        if (this.opacityDrawable != null && Math.abs(rectF.right - mappedX) < 40.0f) {
            y = Math.abs(rectF.top - mappedY);
            if (y < 40.0f && inRow && inColumn) {
                return 256;
            }
        }
        return mode;
    }
    
    /**
     * Takes the rotated bounding box of the padded display rectangle and widens each side by twice
     * the larger rotate or delete handle size. With handle widths 10 and 8, the sides grow by 20.
     * The returned Rect is shared and is overwritten by the next call.
     */
    public final Rect getInvalidateRect() {
        this.tempBounds.set(this.displayRect);
        this.tempBounds.inset((float)(-this.padding), (float)(-this.padding));
        this.rotateMatrix.mapRect(this.tempBounds);
        this.invalidRect.set((int)this.tempBounds.left, (int)this.tempBounds.top, (int)this.tempBounds.right, (int)this.tempBounds.bottom);
        final int max = Math.max(this.rotateWidth, this.deleteWidth);
        final int max2 = Math.max(this.rotateHeight, this.deleteHeight);
        this.invalidRect.inset(-max * 2, -max2 * 2);
        return this.invalidRect;
    }
    
    /**
     * n and n2 are half-deltas in base units. Center grows every side; Top keeps the top and moves
     * the bottom down by 2·n2; any other anchor keeps the bottom and moves the top up by 2·n2. For
     * example, Top with n2=5 turns a 0..100 rectangle into 0..110.
     */
    final void resizeBy(float n, float n2, final boolean b) {
        if (!this.resizeEnabled) {
            return;
        }
        final RectF rectF = new RectF(this.baseRect);
        if (this.anchor == Anchor.Center) {
            rectF.inset(-n, -n2);
        }
        else if (this.anchor == Anchor.Top) {
            rectF.inset(-n, 0.0f);
            n = rectF.bottom;
            n2 *= 2.0f;
            rectF.bottom = n + n2;
        }
        else {
            rectF.inset(-n, 0.0f);
            n = rectF.top;
            n2 *= 2.0f;
            rectF.top = n - n2;
        }
        // When b is true, a size rejected by validateSize is discarded; when b is false, the new
        // rectangle is applied regardless.
        if (!this.contentItem.validateSize(mapRectF(this.baseMatrix, rectF)) && b) {
            return;
        }
        this.baseRect.set(rectF);
        this.updateDisplayRect();
    }
    
    /**
     * Must rerun after baseRect, baseMatrix or rotation changes, so that hit tests and
     * invalidation read current values.
     */
    public final void updateDisplayRect() {
        this.displayRect = mapRectF(this.baseMatrix, this.baseRect);
        this.rotateMatrix.reset();
        this.rotateMatrix.postTranslate(-this.displayRect.centerX(), -this.displayRect.centerY());
        this.rotateMatrix.postRotate(this.rotation);
        this.rotateMatrix.postTranslate(this.displayRect.centerX(), this.displayRect.centerY());
    }
    
    /**
     * Maps a copy, so the input is not changed; the result is the axis-aligned bounds of the
     * mapped rectangle.
     */
    public static RectF mapRectF(final Matrix matrix, final RectF rectF) {
        final RectF rectF2 = new RectF(rectF);
        matrix.mapRect(rectF2);
        return rectF2;
    }
    
    /**
     * Copies the matrix and resets rotation, but keeps the given rectangle by reference, so later
     * resizes change the caller's RectF. The mode is forced to 1, and the drawables are refreshed
     * only when the mode actually changed.
     */
    public final void setBaseTransform(final Matrix matrix, final RectF rectF) {
        this.baseMatrix = new Matrix(matrix);
        this.rotation = 0.0f;
        this.rotateMatrix = new Matrix();
        this.baseRect = rectF;
        if (1 != this.mode) {
            this.mode = 1;
            this.updateDrawableStates();
        }
        this.updateDisplayRect();
    }
    
    /**
     * Compares the item's size with the mapped base rectangle, converts the difference to base
     * units by the base-to-display ratio, and resizes by half of it per side without validation.
     * Example: an item 120 wide, a mapped width of 100, and a base of 50 over a display of 100
     * give dw 20 and baseDw 10. resizeBy(5) then grows the base to 60. Returns false and changes
     * nothing for content that is not resizable.
     */
    public final boolean fitToContent() {
        final RectF baseRect = this.baseRect;
        final RectF displayRect = this.displayRect;
        if (this.contentDelegate != null) {
            final float currentWidth = this.contentItem.getCurrentWidth();
            final float currentHeight = this.contentItem.getCurrentHeight();
            this.aspectRatio = this.contentItem.getCurrentWidth() / this.contentItem.getCurrentHeight();
            final RectF mapRectF = mapRectF(this.baseMatrix, baseRect);
            final float[] array = { currentWidth - mapRectF.width(), currentHeight - mapRectF.height() };
            new Matrix().postRotate(-this.rotation);
            final float dw = array[0];
            final float dh = array[1];
            final float baseDw = dw * (baseRect.width() / displayRect.width());
            final float baseDh = dh * (baseRect.height() / displayRect.height());
            if (baseDw != 0.0f || baseDh != 0.0f) {
                this.resizeBy(baseDw / 2.0f, baseDh / 2.0f, false);
            }
            this.updateDisplayRect();
            return true;
        }
        return false;
    }
    
    /**
     * Acts only for the registered resizable content, and only when the reported bounds differ
     * from the display rectangle. A successful fit invalidates just the frame's area; otherwise a
     * full invalidate is posted.
     */
    @Override
    public final void onBoundsChanged(final DrawableContent content, final float left, final float top, final float right, final float bottom) {
        if (content.equals(this.contentDelegate) && this.view != null && (this.displayRect.left != left || this.displayRect.top != top || this.displayRect.right != right || this.displayRect.bottom != bottom)) {
            if (this.fitToContent()) {
                this.view.invalidate(this.getInvalidateRect());
            }
            else {
                this.view.postInvalidate();
            }
        }
    }
    
    public static final class ViewRef
    {
        public DialogOwner target;
        
        public ViewRef(final DialogOwner target) {
            this.target = target;
        }
    }
    
    /**
     * setFocused reaches the owner's editState through this holder.
     */
    public static final class ContentRef
    {
        public DialogOwner target;
        
        public ContentRef(final DialogOwner target) {
            this.target = target;
        }
    }
    
    public static final class HandleRef
    {
        public DialogOwner target;
        
        public HandleRef(final DialogOwner target) {
            this.target = target;
        }
    }
    
    /**
     * Chooses what resizeBy keeps fixed vertically: Top keeps the top edge, Bottom the bottom
     * edge, and Center grows both.
     */
    public enum Anchor
    {
        Top, 
        Bottom, 
        Center;
    }
}
