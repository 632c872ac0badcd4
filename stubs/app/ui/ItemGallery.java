package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * Stand-in for the photo editor SDK's item gallery: a row of its adapter's views; a tap selects
 * an item and reports it to the scroll listener.
 */
public class ItemGallery extends LinearLayout implements VibrationTarget {

    public interface OnItemsScrollListener {
        void onScrollFinished(ItemGallery parent, View view, int position, long id);
    }

    private Adapter adapter;
    private int defaultPosition;
    private int selectedPosition = -1;
    private boolean autoSelectChild;
    private boolean callbackDuringFling;
    private boolean vibrationEnabled;
    private OnItemsScrollListener scrollListener;

    public ItemGallery(Context context) {
        super(context);
    }

    public ItemGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultPosition(int position) {
        defaultPosition = position;
    }

    public void setCallbackDuringFling(boolean value) {
        callbackDuringFling = value;
    }

    public void setAutoSelectChild(boolean value) {
        autoSelectChild = value;
    }

    @Override
    public void setVibrationEnabled(boolean enabled) {
        vibrationEnabled = enabled;
    }

    public void setOnItemsScrollListener(OnItemsScrollListener listener) {
        scrollListener = listener;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View child = adapter.getView(i, null, this);
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(position);
                }
            });
            addView(child);
        }
        setSelectedPosition(adapter.getCount() > defaultPosition ? defaultPosition : -1);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Selects the item at position and reports it to the scroll listener. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(autoSelectChild && i == position);
        }
        if (scrollListener != null && position >= 0) {
            scrollListener.onScrollFinished(this, getChildAt(position), position, adapter.getItemId(position));
        }
    }
}
