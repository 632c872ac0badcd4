package app.ui;

/**
 * The parameters of one POST, form-encoded by the HTTP client.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    public RequestParams() {
        super();
    }

    public RequestParams(Object... keysAndValues) {
        super(keysAndValues);
    }
}
