package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: a failed request of its HTTP client.
 */
public final class RequestError {

    public HttpResponse2 response;
}
