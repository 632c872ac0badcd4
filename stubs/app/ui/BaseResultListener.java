package app.ui;

/**
 * Stand-in for the Adobe network library that the photo editor SDK carries, which can't be had here: what a request task hands its response to; it knows the task, to run it again.
 */
public abstract class BaseResultListener {

    public RequestTask task;

    public abstract void onResult(HttpResponse2 response);
}
