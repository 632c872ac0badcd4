package app.ui;

final class ZoomAnimator implements Runnable {

    private float durationMs;
    private CropImageView view;
    private long startTime;
    private float startValue;
    private float rate;
    private float centerX;
    private float centerY;

    ZoomAnimator(CropImageView cropImageView, long l, float f, float f1, float f2, float f3) {
        view = cropImageView;
        durationMs = 300F;
        startTime = l;
        startValue = f;
        rate = f1;
        centerX = f2;
        centerY = f3;
    }

    public final void run() {
        long l = System.currentTimeMillis();
        float f = Math.min(durationMs, (float) (l - startTime));
        float f1 = startValue + rate * f;
        view.zoomTo(f1, centerX, centerY);
        if (f < durationMs) {
            view.view.post(this);
        }
    }

}
