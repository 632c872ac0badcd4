/*
 * Shows a dimmed hint overlay for the blemish tool that teaches a tap gesture over a target view
 * and then a zoom gesture over a highlight view. A Stage value moves from FIRST to SECOND to THIRD
 * as the animation sequence runs. SECOND builds the tap hand, text and title drawables around the
 * target, and THIRD adds the zoom set above the highlight. ALL, set after a configuration change,
 * builds both sets fully opaque. The animator fades the overlay in and then animates the "alpha1"
 * and "alpha2" properties, which match setAlpha1 and setAlpha2. dispatchDraw calls updateHints on
 * every frame and then paints what exists over the background colour.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout.Alignment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.gartavan.android.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Hint overlay for the blemish tool.
 */
public final class BlemishHintOverlay extends BaseOverlay {

	
	/**
	 * Last value given to setAlpha2; dispatchDraw also uses it as the layer alpha of the highlight
	 * view, which is drawn directly once it reaches 255.
	 */
	private int zoomAlpha = 0;
	private int tapAlpha = 0;
	/**
	 * Filled from the target's global visible rect on each tap rebuild and reused rather than
	 * allocated per frame.
	 */
	private final Rect tapBounds;
	/**
	 * The highlight's global visible rect; besides placing the zoom hand, its top-left corner is
	 * where dispatchDraw draws the highlight.
	 */
	private final Rect zoomBounds;
	/**
	 * In NONE and FIRST nothing is built or drawn but the background; start sets FIRST,
	 * advanceStage moves to SECOND and THIRD, onConfigurationChanged sets ALL.
	 */
	Stage stage = Stage.NONE;

    /** The tap title text. */
    private String tapTitle;

    /** The tap text. */
    private String tapText;

    /** The tap hint hand. */
    private Drawable tapHand;

    /** The text bitmap. */
    private BitmapDrawable tapTextBitmap;

    /** The title bitmap. */
    private BitmapDrawable tapTitleBitmap;

    private Alignment textAlign;

    /** The target. */
    private TargetView target;
    
	/**
	 * Compared with POSITION_LEFT and POSITION_CENTER in computeHintBounds; any other value puts
	 * the text to the right of the hand.
	 */
	private String tapTextPosition;
    
	private String zoomTextPosition;

    /** The text width. */
    private float tapTextWidth;

    private Drawable zoomHand;

    /**
     * A percent of the display width, like tapTextWidth; the zoom text and title are laid out to
     * widthPixels * zoomTextWidth / 100 pixels.
     */
    private float zoomTextWidth;

    private String zoomTitle;
	private String zoomText;
	private BitmapDrawable zoomTextBitmap;
	private BitmapDrawable zoomTitleBitmap;
	/**
	 * Drawn by this overlay itself, not by its parent; the zoom hand points down onto its top
	 * edge.
	 */
	private View highlight;

    /**
     * Instantiates a new blemish hint overlay.
     *
     * @param context the context
     * @param target the target
     * @param highlight the highlight
     */
    public BlemishHintOverlay (Context context, TargetView target, View highlight) {
        // Lowercasing with Locale.US keeps the key the same whatever the device language, for
        // example in Turkish where "I" would otherwise become a dotless i.
        super(context, EffectType.BLEMISH.name().toLowerCase(Locale.US), R.style.AviaryWidget_Overlay_Blemish, 2);
        this.target = target;
        this.highlight=highlight;
        tapBounds = new Rect();
        zoomBounds = new Rect();
        
        // Loaded once; each hint rebuild only resets their bounds and alpha.
        tapHand = getContext().getResources().getDrawable(tapHandResId);
		zoomHand = getContext().getResources().getDrawable(zoomHandResId);

        Resources res = context.getResources();

        tapTitle = res.getString(R.string.feather_overlay_tap_title);
        tapText = res.getString(R.string.feather_overlay_blemish_tap_text);
        // With base 100, a resource of "80%" comes back as 80, which updateHints later treats as a
        // percent of the display width.
        tapTextWidth = res.getFraction(R.fraction.aviary_overlay_tap_text_width, 100, 100);
        tapTextPosition = res.getString(R.string.aviary_overlay_blemish_text1_position);
        
        zoomTitle = res.getString(R.string.feather_overlay_zoom_title);
        zoomText = res.getString(R.string.feather_overlay_zoom_text);
        zoomTextWidth = res.getFraction(R.fraction.aviary_overlay_zoom_text_width, 100, 100);
        zoomTextPosition = res.getString(R.string.aviary_overlay_blemish_text2_position);

		// The resource must equal the enum constant name exactly; any other text, lowercase
		// included, falls back to ALIGN_NORMAL.
		String textAlignString = res.getString(R.string.aviary_overlay_default_text_align);
		if (Alignment.ALIGN_CENTER.name().equals(textAlignString)) {
			textAlign = Alignment.ALIGN_CENTER;
		} else if (Alignment.ALIGN_OPPOSITE.name().equals(textAlignString)) {
			textAlign = Alignment.ALIGN_OPPOSITE;
		} else {
			textAlign = Alignment.ALIGN_NORMAL;
		}

	    // Hints are placed with getGlobalVisibleRect, so they line up with their views only while
	    // the overlay's origin is the parent's top-left corner.
	    final int rules[] = {
    			RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT
	    };
	    setLayoutRules(rules);
    }

    @Override
    protected final AnimatorSet createAnimator () {
        AnimatorSet animatorSet = new AnimatorSet();

        AnimationBase alphaAnim = PropertyAnimation.ofFloat(this, "alpha", 0.0f, 1.0f);

        AnimationBase alphaAnim1 = PropertyAnimation.ofInt(this, "alpha1", 0, 255);
        AnimationBase alphaAnim2 = PropertyAnimation.ofInt(this, "alpha2", 0, 255);
		// Unlike the other three, this animation has no target object or property name, and no
		// listener is attached to it.
		AnimationBase alphaAnim3 = ValueAnimators.ofInt(0, 255);

        // Played one after another: the overlay fades in, then the tap hint over 200 ms, then the
        // zoom hint over 400 ms; each end moves the stage on, so each hint exists before its fade.
        alphaAnim1.setDuration(200);
        alphaAnim2.setDuration(400);
        alphaAnim3.setDuration(400);

        alphaAnim.setInterpolator(interpolator);
        alphaAnim1.setInterpolator(interpolator);
        alphaAnim2.setInterpolator(interpolator);
        alphaAnim3.setInterpolator(interpolator);

        FlipAnimationEndListener endListener = new FlipAnimationEndListener(this);
        // A fresh animation may have no listener list yet, so one is created before adding.
        if (alphaAnim.listeners == null) {
            alphaAnim.listeners = new ArrayList<>();
        }
        alphaAnim.listeners.add(endListener);

        FlipAnimationEndCallback endCallback = new FlipAnimationEndCallback(this);
        if (alphaAnim1.listeners == null) {
            alphaAnim1.listeners = new ArrayList<>();
        }
        alphaAnim1.listeners.add(endCallback);

        FlipAnimationEndWatcher endWatcher = new FlipAnimationEndWatcher(this);
        if (alphaAnim2.listeners == null) {
            alphaAnim2.listeners = new ArrayList<>();
        }
        alphaAnim2.listeners.add(endWatcher);

        animatorSet.playInSequence(alphaAnim, alphaAnim1, alphaAnim2, alphaAnim3);

        return animatorSet;
    }

    /**
     * Moves the hint sequence on to the next stage.
     */
    void advanceStage () {
        // Only FIRST and SECOND move on; NONE, THIRD and ALL are left as they are, so extra calls
        // change nothing.
        switch (stage) {
            case NONE:
                return;
            case FIRST:
                stage = BlemishHintOverlay.Stage.SECOND;
                updateHints();
                return;
            case SECOND:
                stage = BlemishHintOverlay.Stage.THIRD;
                updateHints();
                break;
            default:
                break;
        }
    }
    
	/**
	 * The zoom bitmaps come from updateHints in THIRD or ALL; an overlay dismissed before then has
	 * none, and only its alpha is kept.
	 */
	public final void setAlpha2 (int alpha) {
		this.zoomAlpha = alpha;
		if (null == zoomTitleBitmap || null == zoomTextBitmap) return;

		// Hand, title and text get the same alpha so the three fade as one; postInvalidate lets
		// the animation call this off the UI thread.
		zoomHand.setAlpha(alpha);
		zoomTitleBitmap.setAlpha(alpha);
		zoomTextBitmap.setAlpha(alpha);

		postInvalidate();
	}

    
    /**
     * The tap bitmaps come from updateHints in SECOND or ALL; an overlay dismissed before then has
     * none, and only its alpha is kept.
     */
    public final void setAlpha1 (int alpha) {
		this.tapAlpha = alpha;
		if (null == tapTitleBitmap || null == tapTextBitmap) return;

		tapHand.setAlpha(alpha);
		tapTitleBitmap.setAlpha(alpha);
		tapTextBitmap.setAlpha(alpha);

		postInvalidate();
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed, so touches never reach views under the overlay; only a down
		// event dismisses, and only while attached to a parent.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// dismiss the panel when the user touches the background area
			if (attached && null != getParent()) {
				super.dismiss("background");
			}
			return true;
		}
		return true;
	}

    @Override
    public void onRefresh () {
        updateHints();
    }

    @Override
    protected void onShow () {
        // refreshHints is skipped while detached, matching updateHints, which builds nothing
        // without a parent.
        if (!attached || null == getParent()) return;
        refreshHints();
    }

    @Override
    protected void showContent () {
        if (contentView != null) contentView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void dispatchDraw (Canvas canvas) {
        if (getVisibility() != View.VISIBLE || !attached || null == getParent() || null == target) return;
        // In SECOND and THIRD this only builds drawables that are missing, but in ALL it recreates
        // every hint bitmap on each frame.
        updateHints();
        canvas.drawColor(backgroundColor);


        // Tap hints are still drawn in THIRD although updateHints no longer touches them then;
        // they stay as built in SECOND.
        if (stage == BlemishHintOverlay.Stage.SECOND || stage == BlemishHintOverlay.Stage.THIRD || stage == BlemishHintOverlay.Stage.ALL) {
			if (stage == BlemishHintOverlay.Stage.SECOND || stage == BlemishHintOverlay.Stage.THIRD || stage == BlemishHintOverlay.Stage.ALL) {
				tapHand.draw(canvas);
				tapTextBitmap.draw(canvas);
				tapTitleBitmap.draw(canvas);
			}
		}

		if (stage == BlemishHintOverlay.Stage.THIRD || stage == BlemishHintOverlay.Stage.ALL) {
			zoomHand.draw(canvas);
			zoomTextBitmap.draw(canvas);
			zoomTitleBitmap.draw(canvas);

			canvas.save();
			// The highlight draws in its own coordinates from 0,0, so the canvas is moved to the
			// highlight's on-screen corner first.
			canvas.translate(zoomBounds.left, zoomBounds.top);

			// Example: zoomAlpha 128 draws the highlight into an offscreen layer the size of
			// zoomBounds at about half opacity; at 255 that layer is skipped.
			if (zoomAlpha < 255) {
				int restoreCount = canvas.saveLayerAlpha(0, 0, zoomBounds.width(), zoomBounds.height(), zoomAlpha, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
				highlight.draw(canvas);
				canvas.restoreToCount(restoreCount);
			} else {
				highlight.draw(canvas);
			}

			canvas.restore();
		}

        // The overlay's own child views are drawn last, on top of the hints.
        super.dispatchDraw(canvas);
    }

    /**
     * Update hints.
     */
    void updateHints () {
        if (!attached || null == getParent()) return;
		// New drawables start invisible in SECOND and THIRD so setAlpha1 and setAlpha2 can fade
		// them in; ALL has no fade and shows them at 255.
		int defaultAlpha=0;
		if (stage == BlemishHintOverlay.Stage.ALL)  {
			defaultAlpha = 255;
		}


        final DisplayMetrics metrics = displayMetrics;

        if  (stage == BlemishHintOverlay.Stage.SECOND || stage == BlemishHintOverlay.Stage.ALL) {
			// Rebuilt only when missing, so a later frame in SECOND keeps the drawables the alpha
			// animation is fading.
			if (stage == BlemishHintOverlay.Stage.ALL || tapTextBitmap == null || tapTitleBitmap == null) {

				target.getGlobalVisibleRect(tapBounds);

				// Example: a target visible rect from (0,300) to (600,1200) puts the hand's
				// top-left corner at (200,600), sized to its intrinsic width and height.
				tapHand.setBounds(tapBounds.left + tapBounds.width() / 3, tapBounds.top + tapBounds.height() / 3,
						tapBounds.left + tapBounds.width() / 3 + tapHand.getIntrinsicWidth(),
						tapBounds.top + tapBounds.height() / 3 + tapHand.getIntrinsicHeight());
				tapHand.setAlpha(defaultAlpha);

				// Example: a 1080 px wide display and tapTextWidth 80 give 864 px, shared by the
				// text and the title.
				int width = (int) (metrics.widthPixels * (tapTextWidth / 100f));

				tapTextBitmap = createTextBitmap(getContext(), tapText, width, textAlign);

				Rect textBounds = computeHintBounds(tapTextBitmap, tapHand.getBounds(), getHintGap(), tapTextPosition);
				tapTextBitmap.setBounds(textBounds);
				tapTextBitmap.setAlpha(defaultAlpha);

				tapTitleBitmap = createTitleBitmap(getContext(), tapTitle, width, textAlign);

				Rect titleBounds = new Rect(0, 0, tapTitleBitmap.getIntrinsicWidth(), tapTitleBitmap.getIntrinsicHeight());
				// The title sits above the text with hintSpacing between them, left edges aligned;
				// text top 400, title height 50 and spacing 10 put the title top at 340.
				titleBounds.offsetTo(textBounds.left, textBounds.top - titleBounds.height() - hintSpacing);
				tapTitleBitmap.setAlpha(defaultAlpha);

				tapTitleBitmap.setBounds(titleBounds);
			}
		}


		if (stage == BlemishHintOverlay.Stage.THIRD || stage == BlemishHintOverlay.Stage.ALL) {
			if (stage == BlemishHintOverlay.Stage.ALL || zoomTextBitmap == null || zoomTitleBitmap == null) {
				highlight.getGlobalVisibleRect(zoomBounds);

				// The zoom hand's left edge is at the highlight's horizontal centre and its bottom
				// rests on the highlight's top edge.
				zoomHand.setBounds(zoomBounds.centerX(), zoomBounds.top - zoomHand.getIntrinsicHeight(),
						zoomBounds.centerX() + zoomHand.getIntrinsicWidth(),
						zoomBounds.top);
				zoomHand.setAlpha(defaultAlpha);

				int width = (int) (metrics.widthPixels * (zoomTextWidth / 100f));

				zoomTextBitmap = createTextBitmap(getContext(), zoomText, width, textAlign);
				Rect textBounds = computeHintBounds(zoomTextBitmap, zoomHand.getBounds(), getHintGap(), zoomTextPosition);
				zoomTextBitmap.setBounds(textBounds);
				zoomTextBitmap.setAlpha(defaultAlpha);

				zoomTitleBitmap = createTitleBitmap(getContext(), zoomTitle, width, textAlign);
				Rect titleBounds = new Rect(0, 0, zoomTitleBitmap.getIntrinsicWidth(), zoomTitleBitmap.getIntrinsicHeight());
				titleBounds.offsetTo(textBounds.left, textBounds.top - titleBounds.height() - hintSpacing);
				zoomTitleBitmap.setBounds(titleBounds);
				zoomTitleBitmap.setAlpha(defaultAlpha);
			}
		}
    }

    /**
     * Compute hint bounds.
     *
     * @param d the d
     * @param target the target
     * @param hintGap the hint gap
     * @param position the position
     * @return the rect
     */
    private Rect computeHintBounds (BitmapDrawable d, Rect target, final int hintGap, String position) {
        final DisplayMetrics metrics = displayMetrics;
        final int width = d.getIntrinsicWidth();
        final int height = d.getIntrinsicHeight();
        Rect bounds = new Rect(0, 0, width, height);
        // The bitmap always sits above the target rect by hintGap; only the horizontal position is
        // adjusted afterwards.
        final int top = target.top - bounds.height() - hintGap;
        
        int left = target.right;
        if (POSITION_LEFT.equals(position)) {
        	left = target.left - width;
        } else if(POSITION_CENTER.equals(position)) {
        	left = target.centerX() - width / 2;
        }
    	bounds.offsetTo(left, top);
        

        // Example: width 400, target right 800 and a 1080 px display give a right edge of 1200, so
        // with a gap of 20 the left edge moves to 660.
        if (bounds.right > metrics.widthPixels) {
            // go back
            bounds.offsetTo(metrics.widthPixels - bounds.width() - hintGap, bounds.top);
        } else {
        	// Only checked when the right edge fits, so text wider than the display is pushed
        	// right-aligned rather than left-aligned.
        	if (bounds.left < 0) {
        		bounds.offsetTo(hintGap, bounds.top);
        	}
        }
        return bounds;
    }
    
    enum Stage {
    	
    	NONE,
    	FIRST,
		SECOND,
		THIRD,
		ALL
	}




	@Override
	public boolean start ( long startDelay ) {

		// FIRST builds nothing in updateHints; the tap set is created when the stage reaches
		// SECOND.
		stage = BlemishHintOverlay.Stage.FIRST;
		updateHints();
		return super.start( startDelay );
	}

    @Override
    public void onConfigurationChanged (Configuration newConfig) {
    	// Set before delegating so any rebuild that follows places both hint sets fully opaque for
    	// the new display size.
    	this.stage = BlemishHintOverlay.Stage.ALL;
        super.onConfigurationChanged(newConfig);
    }

}
