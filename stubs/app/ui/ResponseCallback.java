package app.ui;

/**
 * Stand-in for the Adobe network library that the photo editor SDK carries, which can't be had here: what a request's caller is told, a response or none.
 */
public interface ResponseCallback {

    void onResponse(HttpResponse2 response);

    void onNoResponse();
}
