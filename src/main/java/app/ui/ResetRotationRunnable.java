package app.ui;

final class ResetRotationRunnable implements Runnable {

    private CropImageView cropView;
    private RotatedBitmap rotateBitmap;
    private boolean resetBase;

    ResetRotationRunnable(CropImageView cropImageView, RotatedBitmap rotatedbitmap, boolean flag) {
        cropView = cropImageView;
        rotateBitmap = rotatedbitmap;
        resetBase = flag;
    }

    public final void run() {
        cropView.setImageRotateBitmapResetBase(rotateBitmap, resetBase);
    }

}
