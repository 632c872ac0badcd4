package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: the callback of a sign-in request.
 */
public interface AuthRequestCallback {
    void onSuccess(HttpResponse2 response);

    void onError(RequestError error);

    void onDeviceIdRequired();

    void onClientIdRequired();

    void onAuthClientIdRequired();
}
