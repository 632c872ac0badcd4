/*
 * Wraps a call to setImageRotateBitmapResetBase with a stored bitmap and flag. Because it is a
 * Runnable, the crop view can receive the image later, for example after the runnable is posted.
 */
package app.ui;

final class ResetRotationRunnable implements Runnable {

    private CropImageView cropView;
    private RotatedBitmap rotateBitmap;
    private boolean resetBase;

    ResetRotationRunnable(CropImageView cropImageView, RotatedBitmap rotatedBitmap, boolean resetBase) {
        cropView = cropImageView;
        rotateBitmap = rotatedBitmap;
        this.resetBase = resetBase;
    }

    public final void run() {
        cropView.setImageRotateBitmapResetBase(rotateBitmap, resetBase);
    }

}
