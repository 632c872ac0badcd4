/*
 * Animates a zoom over 300 ms. Each run sets the scale from the elapsed time and queues itself
 * again until the duration is reached.
 */
package app.ui;

final class ZoomAnimator implements Runnable {

    private float durationMs;
    private CropImageView view;
    private long startTime;
    private float startValue;
    private float rate;
    private float centerX;
    private float centerY;

    ZoomAnimator(CropImageView cropImageView, long startTime, float startValue, float rate, float centerX, float centerY) {
        view = cropImageView;
        durationMs = 300F;
        this.startTime = startTime;
        this.startValue = startValue;
        this.rate = rate;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public final void run() {
        long now = System.currentTimeMillis();
        float elapsed = Math.min(durationMs, (float) (now - startTime));
        // The scale grows linearly. Start 1.0 with rate 0.002 per ms gives 1.3 at 150 ms and 1.6
        // at the end. Clamping elapsed makes the last frame land exactly on startValue + rate ×
        // 300.
        float scale = startValue + rate * elapsed;
        view.zoomTo(scale, centerX, centerY);
        if (elapsed < durationMs) {
            // Repost through view.view, so the next step runs on a later pass of its message
            // queue.
            view.view.post(this);
        }
    }

}
