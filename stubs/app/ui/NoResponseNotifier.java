package app.ui;

/**
 * Stand-in for the Adobe network library that the photo editor SDK carries, which can't be had here: tells a request's caller on its thread that the request got no response.
 */
public final class NoResponseNotifier implements Runnable {

    private final ResponseCallback callback;

    public NoResponseNotifier(RequestManager manager, ResponseCallback callback, RequestBody body) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onNoResponse();
    }
}
