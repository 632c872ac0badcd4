package app.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URI;

import org.apache.http.Header;

/**
 * Remembers the URI of the request it answers, so that a reply can be told from another.
 */
public abstract class ResponseHandler extends AsyncHttpResponseHandler {

    protected URI requestUrl;

    public void setUri(URI uri) {
        this.requestUrl = uri;
        setRequestURI(uri);
    }

    public void setHeaders(Header[] headers) {
        setRequestHeaders(headers);
    }
}
