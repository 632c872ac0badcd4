/*
 * Draws a tutorial overlay around an anchor image: a background fill, an icon, and a text block
 * with a title stacked above the anchor. The anchor view is then drawn over these, before the
 * overlay's own children. Text and title layouts are built lazily in updateLayouts from the
 * anchor's on-screen rectangle, and setTitle and setText discard them so the next draw rebuilds
 * them. Touches inside the anchor record a tracking tag and pass through, while a press anywhere
 * else dismisses the overlay.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.aviary.android.feather.sdk.internal.tracking.AviaryTracker;
import com.gartavan.android.R;

import java.util.Locale;

public final class StickerOverlay extends BaseOverlay {

    private DynamicLayout titleLayout;
    private Rect titleBounds;
    private CharSequence title;
    public DynamicLayout textLayout;
    private Rect textBounds;
    private CharSequence text;
    private final float density;
    private float widthPercent;
    public ImageView anchorView;
    private Drawable icon;
    private final Rect anchorRect;
    private String textPosition;
    private Layout.Alignment textAlignment;

    public StickerOverlay (final Activity context, final ImageView anchorView) {
        this (context, R.style.AviaryWidget_Overlay_Stickers, anchorView, EffectType.STICKERS,
                1);
    }

    public StickerOverlay (final Activity context, final int style, final ImageView anchorView,
            final EffectType type, final int id) {
        super (context, type.name ().toLowerCase (Locale.US), style, id);

        final Resources res = context.getResources ();
        density = res.getDisplayMetrics ().density;
        anchorRect = new Rect ();

        icon = getContext ().getResources ().getDrawable (iconRes);
        this.anchorView = anchorView;
        title = res.getString (R.string.feather_stickers);
        text = res.getString (R.string.feather_overlay_stickers_text);
        // getFraction with base 100 turns a resource such as 60% into 60, which updateLayouts
        // later divides by 100 to get a share of the screen width.
        widthPercent = res.getFraction (R.fraction.aviary_overlay_stickers_text_width, 100, 100);
        textPosition = res.getString (R.string.aviary_overlay_stickers_text_position);

        String textAlignString = res.getString (R.string.aviary_overlay_default_text_align);
        // The resource string is matched against Alignment enum names, and any other value falls
        // back to ALIGN_NORMAL.
        if (Alignment.ALIGN_CENTER.name ().equals (textAlignString)) {
            textAlignment = Alignment.ALIGN_CENTER;
        } else if (Alignment.ALIGN_OPPOSITE.name ().equals (textAlignString)) {
            textAlignment = Alignment.ALIGN_OPPOSITE;
        } else {
            textAlignment = Alignment.ALIGN_NORMAL;
        }

        setPaddings (new int[] { 10, 9 });
    }

    public final void setTitle (final int title) {
        setTitle (getContext ().getString (title));
    }

    public final void setTitle (final CharSequence title) {
        this.title = title;
        // Dropping the layout makes updateLayouts rebuild it on the next draw, and postInvalidate
        // requests that draw.
        titleLayout = null;
        postInvalidate ();
    }

    public final void setText (final int text) {
        setText (getContext ().getString (text));
    }

    public final void setText (final CharSequence text) {
        this.text = text;
        textLayout = null;
        postInvalidate ();
    }

    @Override
    public final void setAlpha (final float alpha) {
        // alpha runs 0..1 and maps to 0..255, so 0.5 gives 127. Layouts not built yet are skipped.
        if (titleLayout != null) titleLayout.getPaint ().setAlpha ((int) (255 * alpha));
        if (textLayout != null) textLayout.getPaint ().setAlpha ((int) (255 * alpha));
        icon.setAlpha ((int) (255 * alpha));
        super.setAlpha (alpha);
    }

    @Override
    protected final void dispatchDraw (final Canvas canvas) {
        if ((getVisibility () != View.VISIBLE) || !attached || (null == getParent ())) return;

        if (anchorView == null) return;

        canvas.drawColor (backgroundColor);

        // The icon's left edge sits at the anchor's horizontal centre and its bottom 10dp above
        // the anchor's top. With density 2, anchor top 400 and a 48px icon, it spans 332 to 380
        // vertically.
        icon.setBounds (anchorRect.centerX (),
                (int) ((anchorRect.top - icon.getIntrinsicHeight ()) - (density * 10)),
                anchorRect.centerX () + icon.getIntrinsicWidth (),
                (int) (anchorRect.top - (density * 10)));
        icon.draw (canvas);

        updateLayouts ();

        if (null != textLayout) {
            canvas.save ();
            canvas.translate (textBounds.left, textBounds.top);
            textLayout.draw (canvas);
            canvas.restore ();
        }

        if (null != titleLayout) {
            canvas.save ();
            canvas.translate (titleBounds.left, titleBounds.top);
            titleLayout.draw (canvas);
            canvas.restore ();
        }

        // The anchor is drawn last among the overlay's own content, at its global visible
        // position, so it shows above the background fill.
        canvas.save ();
        canvas.translate (anchorRect.left, anchorRect.top);
        anchorView.draw (canvas);
        canvas.restore ();

        super.dispatchDraw (canvas);
    }

    @Override
    public final int getVerticalOffset () {
        // This is 5dp in pixels, so density 3 gives 15.
        return (int) (density * 5);
    }

    @Override
    protected final void onLayoutChanged () {
        updateLayouts ();
    }

    /**
     * Update layouts.
     */
    public final void updateLayouts () {

        if ((!attached) || (null == getParent ())) return;

        // The anchor rectangle is refreshed on every call, but the layouts are rebuilt only when
        // one is missing or layoutDirty is set.
        anchorView.getGlobalVisibleRect (anchorRect);

        if (textLayout == null || titleLayout == null || layoutDirty) {

            final int centerX = anchorRect.centerX ();
            final int centerY = anchorRect.centerY ();
            final int top = anchorRect.top;
            final int left = anchorRect.left;
            final DisplayMetrics metrics = displayMetrics;
            // With a 1080px screen and widthPercent 60, the layout width is 648px.
            final int width = (int) (metrics.widthPixels * (widthPercent / 100.0f));
            textLayout = buildLayout (text, width, textAlignment, textColor);

            textBounds = new Rect ();

            // Left centres the block on the anchor's left edge, center centres it on the anchor's
            // midpoint, and any other value starts it at the anchor's right edge.
            if (POSITION_LEFT.equals (textPosition)) {
                textBounds.left = left - (width / 2);
            } else if (POSITION_CENTER.equals (textPosition)) {
                textBounds.left = centerX - (width / 2);
            } else {
                textBounds.left = anchorRect.right;
            }

            textBounds.right = textBounds.left + textLayout.getWidth ();
            // The text's bottom ends above the icon plus 5dp and 10dp of gap. With top 400, a 48px
            // icon, 60px of text and density 2, this gives 400 - 48 - 60 - 10 - 20 = 262.
            textBounds.top = (int) (top - icon.getIntrinsicHeight () - textLayout.getHeight ()
                    - (int) (density * 5) - (density * 10));
            textBounds.bottom = textBounds.top + textLayout.getHeight ();

            // Overflow past the right screen edge shifts the whole block so it ends 5dp inside:
            // right 1200 on a 1080px screen at density 2 gives delta -130 and right 1070. A
            // negative left only moves the left edge to 5dp and leaves right as it was.
            if (textBounds.right > metrics.widthPixels) {
                int delta = metrics.widthPixels - textBounds.right - (int) (density * 5);
                textBounds.offset (delta, 0);
            } else if (textBounds.left < 0) {
                textBounds.left = (int) (density * 5);
            }

            titleLayout = buildLayout (title, width, textAlignment, titleColor);
            titleBounds = new Rect ();
            titleBounds.left = textBounds.left;
            titleBounds.right = textBounds.right;
            // The title uses the text's horizontal bounds and sits above it, separated by
            // hintSpacing.
            titleBounds.top = textBounds.top - titleLayout.getHeight () - hintSpacing;
            titleBounds.bottom = titleBounds.top + titleLayout.getHeight ();
        }
    }

    @Override
    protected final void onShow () {
        if (null != extraView) extraView.setVisibility (View.VISIBLE);
    }

    @Override
    protected final void onLayout () {
        if ((!attached) || (null == getParent ())) return;
        relayout ();
    };

    @Override
    public final boolean onTouchEvent (final MotionEvent event) {

        float x = event.getRawX ();

        anchorRect.centerX ();
        event.getRawY ();
        anchorRect.centerY ();
        anchorRect.width ();

        // handle clicking inside the thumb image. just pass to the main layout
        // element. in this case
        // the main image View

        if (anchorRect.contains ((int) event.getRawX (), (int) event.getRawY ())) {

            // Touches inside the anchor record a tag made of the overlay tag plus
            // tutorial_pack_selected when the tracker holds an instance. They then return false,
            // so the event is left unconsumed.
            if (null != getContext ()) {
                AviaryTracker tracker = AviaryTracker.getInstance (getContext ());
                String tagName = tag + ": tutorial_pack_selected";
                if (tracker.mInstance != null) {
                    tracker.mInstance.recordTag (tagName, null);
                }
            }

            return false;
        }

        // Outside the anchor, a press dismisses the overlay with reason background, and every
        // outside event is consumed.
        if (event.getAction () == MotionEvent.ACTION_DOWN) {
            if (attached && (null != getParent ())) {
                super.dismiss ("background");
            }
            return true;
        }

        return true;
    }
}
