package app.ui;

/**
 * Stand-in for the Adobe network library that the photo editor SDK carries, which can't be had here: hands a request's response to its caller on its thread.
 */
public final class ResponseNotifier implements Runnable {

    private final ResponseCallback callback;
    private final HttpResponse2 response;

    public ResponseNotifier(RequestManager manager, ResponseCallback callback, HttpResponse2 response,
            RequestBody body) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onResponse(response);
    }
}
