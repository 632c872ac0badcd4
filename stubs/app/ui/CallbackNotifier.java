package app.ui;

/**
 * Stand-in for the Adobe network library that the photo editor SDK carries, which can't be had here: tells a request's caller on its thread that no response will come.
 */
public final class CallbackNotifier implements Runnable {

    private final ResponseCallback callback;

    public CallbackNotifier(RequestManager manager, ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onNoResponse();
    }
}
