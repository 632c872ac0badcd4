package app.ui;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.gartavan.android.R;

/**
 * Stand-in for the photo editor SDK's tutorial overlay: a layer over the whole window with the
 * colours, hint art and spacing of its style. start attaches it to the window, shows it and plays
 * its animation (by default a fade in); dismiss takes it off the window. Subclasses draw the hints
 * (text as bitmaps or layouts made here) and hear of refreshes and layout changes.
 */
public abstract class BaseOverlay extends RelativeLayout {

    public static final String POSITION_LEFT = "left";
    public static final String POSITION_CENTER = "center";

    protected final String tag;
    protected boolean attached;
    protected boolean layoutDirty;
    protected int backgroundColor;
    protected int textColor;
    protected int titleColor;
    protected int hintSpacing;
    protected int tapHandResId;
    protected int zoomHandResId;
    protected int iconRes;
    protected TimeInterpolator interpolator = new DecelerateInterpolator();
    protected View contentView;
    protected View extraView;
    protected final DisplayMetrics displayMetrics;
    private int[] layoutRules = {};
    private int[] paddings = { 0, 0 };

    public BaseOverlay(Context context, String tag, int style, int id) {
        super(context);
        this.tag = tag;
        setId(id);
        final TypedArray a = context.obtainStyledAttributes(style, R.styleable.AviaryOverlay);
        backgroundColor = a.getColor(R.styleable.AviaryOverlay_aviary_overlayBackground, 0xcc000000);
        textColor = a.getColor(R.styleable.AviaryOverlay_android_textColor, 0xffffffff);
        titleColor = a.getColor(R.styleable.AviaryOverlay_aviary_titleColor, 0xffffffff);
        hintSpacing = a.getDimensionPixelSize(R.styleable.AviaryOverlay_aviary_hintSpacing, 0);
        tapHandResId = a.getResourceId(R.styleable.AviaryOverlay_aviary_tapHand, 0);
        zoomHandResId = a.getResourceId(R.styleable.AviaryOverlay_aviary_zoomHand, 0);
        iconRes = a.getResourceId(R.styleable.AviaryOverlay_aviary_icon, 0);
        a.recycle();
        displayMetrics = context.getResources().getDisplayMetrics();
        setWillNotDraw(false);
    }

    /** The RelativeLayout rules (verbs) that place the overlay in the window. */
    protected void setLayoutRules(int[] rules) {
        layoutRules = rules;
    }

    /** Horizontal and vertical text padding, in dp. */
    protected void setPaddings(int[] values) {
        paddings = values;
    }

    protected int getHintGap() {
        return hintSpacing;
    }

    public int getVerticalOffset() {
        return 0;
    }

    /** Attaches the overlay over the window, shows it and plays its animation after the delay. */
    public boolean start(long startDelay) {
        if (!attached) {
            final ViewGroup window = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            for (int rule : layoutRules) {
                params.addRule(rule);
            }
            window.addView(this, params);
            attached = true;
        }
        onShow();
        showContent();
        final AnimatorSet animator = createAnimator();
        animator.startDelay = startDelay;
        animator.start();
        return true;
    }

    /** The overlay's entrance: a fade in. */
    protected AnimatorSet createAnimator() {
        final AnimatorSet set = new AnimatorSet();
        final AnimationBase fade = PropertyAnimation.ofFloat(this, "alpha", 0f, 1f);
        fade.setInterpolator(interpolator);
        set.playTogether(fade);
        return set;
    }

    /** Takes the overlay off the window; reason tells what dismissed it. */
    public void dismiss(String reason) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        attached = false;
    }

    /** Rebuilds the hints on the next draw. */
    public void refreshHints() {
        layoutDirty = true;
        onRefresh();
        invalidate();
        layoutDirty = false;
    }

    /** Places the hints again for the current layout. */
    public void relayout() {
        layoutDirty = true;
        onLayoutChanged();
        invalidate();
        layoutDirty = false;
    }

    protected void onRefresh() {
    }

    protected void onShow() {
    }

    protected void showContent() {
    }

    protected void onLayoutChanged() {
    }

    protected void onLayout() {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        onLayout();
    }

    private TextPaint paint(int color, float sizeSp, boolean bold) {
        final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(sizeSp * displayMetrics.scaledDensity);
        if (bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return paint;
    }

    /** The text wrapped to width, as a layout drawn in color. */
    protected DynamicLayout buildLayout(CharSequence text, int width, Layout.Alignment alignment, int color) {
        final int padding = (int) (paddings[0] * displayMetrics.density);
        return new DynamicLayout(text, paint(color, 16, false), Math.max(1, width - 2 * padding), alignment, 1f, 0f, false);
    }

    protected BitmapDrawable createTextBitmap(Context context, String text, int width, Layout.Alignment alignment) {
        return toBitmap(context, text, paint(textColor, 16, false), width, alignment);
    }

    protected BitmapDrawable createTitleBitmap(Context context, String text, int width, Layout.Alignment alignment) {
        return toBitmap(context, text, paint(titleColor, 22, true), width, alignment);
    }

    private static BitmapDrawable toBitmap(Context context, String text, TextPaint paint, int width,
            Layout.Alignment alignment) {
        final StaticLayout layout = new StaticLayout(text, paint, Math.max(1, width), alignment, 1f, 0f, false);
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, layout.getWidth()), Math.max(1, layout.getHeight()),
                Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
