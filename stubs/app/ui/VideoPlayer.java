package app.ui;

import android.content.Context;
import android.widget.VideoView;

/**
 * Stand-in for Google Mobile Ads' video player: the platform VideoView and its progress checker.
 */
public class VideoPlayer {
    /** Polls playback progress until stopped. */
    public static final class ProgressChecker {
        boolean stopped;
        Runnable runnable;
    }

    final ProgressChecker checker = new ProgressChecker();
    final VideoView mediaView;

    VideoPlayer(Context context) {
        mediaView = new VideoView(context);
    }
}
