/*
 * Takes the HTTP client and context from a new AsyncHttpClient and keeps them with a thread pool,
 * so every POST uses the same setup. It also builds request bodies from parameters.
 */
package app.ui;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.net.ProxySelector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * The one client, context and executor that every POST shares. The client follows the JVM's proxy
 * settings.
 */
final class HttpClientHolder {

    final DefaultHttpClient client;
    final SyncBasicHttpContext context;
    /**
     * A cached pool makes threads as requests need them and reuses idle ones.
     */
    final ExecutorService executor = Executors.newCachedThreadPool();

    HttpClientHolder() {
        AsyncHttpClient asyncClient = new AsyncHttpClient();
        // These casts throw ClassCastException if the async client returns any other client or
        // context type.
        client = (DefaultHttpClient) asyncClient.getHttpClient();
        context = (SyncBasicHttpContext) asyncClient.getHttpContext();
        client.setRoutePlanner(new ProxySelectorRoutePlanner(
                client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
    }

    /**
     * Null when there are no parameters or they can't be encoded.
     */
    static HttpEntity buildEntity(RequestParams params, ResponseHandler handler) {
        if (params == null) {
            return null;
        }
        try {
            // An encoding failure is printed and swallowed, so the caller gets no body rather than
            // an exception.
            return params.getEntity(handler);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
