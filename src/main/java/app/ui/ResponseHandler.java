/*
 * Keeps each handler in a static set between setUri and onFinish, so it stays reachable while its
 * request runs.
 */
package app.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;

/**
 * Remembers the URI of the request it answers, so that a reply can be told from another. The
 * client hands a reply on through a handler that holds its callback only weakly, so each callback
 * is held here from the time its request is set up until it is finished.
 */
public abstract class ResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Synchronized so that adds and removes from different threads keep the set whole; entries
     * leave only through onFinish.
     */
    private static final Set<ResponseHandler> pending = Collections.synchronizedSet(new HashSet<ResponseHandler>());

    protected URI requestUrl;

    public void setUri(URI uri) {
        this.requestUrl = uri;
        setRequestURI(uri);
        // Calling setUri twice adds nothing more, since the set holds each handler once.
        pending.add(this);
    }

    public void setHeaders(Header[] headers) {
        setRequestHeaders(headers);
    }

    @Override
    public void onFinish() {
        // A subclass that overrides onFinish must call this, or the handler stays in the set.
        pending.remove(this);
    }
}
