/*
 * Tells the target's listener the request finished, then dismisses the dialog only if it still has
 * a window.
 */
package app.ui;

final class DismissTask implements Runnable {
    private DialogRequest target;

    DismissTask(DialogRequest target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.listener.onFinished(target);
        if (target.dialog.getWindow() != null) {
            target.dialog.dismiss();
        }
    }
}
