package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Maps v2 map view: a plain view whose delegate keeps the map's markers,
 * camera and polylines. The lifecycle calls reach the delegate through the loader, as in Maps.
 */
public class MapContainerView extends FrameLayout {
    public final Loader loader = new Loader();

    public MapContainerView(Context context) {
        super(context);
    }

    public MapContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        loader.runOnLoad(savedInstanceState, new DeferredLoader.PendingCallback() {
            @Override
            public int getRequestId() {
                return 1;
            }

            @Override
            public void onReady() {
            }
        });
    }

    public void onResume() {
        loader.runOnLoad(null, new ResumeTask(loader));
    }

    public void onPause() {
        if (loader.delegate != null) {
            loader.delegate.onPause();
        } else {
            loader.dropStatesFrom(5);
        }
    }

    public void onDestroy() {
        if (loader.delegate != null) {
            loader.delegate.onDestroy();
        } else {
            loader.dropStatesFrom(1);
        }
    }

    public void onLowMemory() {
        if (loader.delegate != null) {
            loader.delegate.onLowMemory();
        }
    }

    /**
     * Stores nothing in outState, unlike the Maps MapView, which saves the map's state there.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** The map, or null until onCreate has made the delegate. */
    public MapHandle getMap() {
        return loader.delegate == null ? null : new MapHandle(loader.delegate);
    }

    /** Makes the map delegate at once: the stand-in has nothing to wait for. */
    public final class Loader extends DeferredLoader<MapDelegate> {
        @Override
        public void performLoad(LoadCallback<MapDelegate> callback) {
            if (delegate == null) {
                callback.onDelegateCreated(new MapDelegate(MapContainerView.this));
            }
        }
    }
}
