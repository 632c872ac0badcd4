/*
 * Passes the wrapped loader to PauseOnScrollListener with pausing turned on for both scrolling and
 * flinging.
 */
package app.ui;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Pauses the image loader while a list scrolls or flings, and resumes it when the list rests.
 */
public final class ScrollPauseListener extends PauseOnScrollListener {

    public ScrollPauseListener(ImageLoader imageLoader) {
        super(imageLoader.loader, true, true);
    }
}
