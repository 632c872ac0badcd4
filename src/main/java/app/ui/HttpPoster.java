/*
 * Sends a POST request in the background. The params become the request body, a RequestCallback
 * tied to the response handler and the referrer receives the result, and an HttpTask runs the
 * request on the shared executor with the shared client and context.
 */
package app.ui;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.SyncBasicHttpContext;

public final class HttpPoster {

    /**
     * One static holder serves every call, so all posts share a single client, context and
     * executor.
     */
    private static HttpClientHolder httpHolder = new HttpClientHolder();

    public static void post(RequestParams params, ApiResponse responseHandler, String url, Object referrer) {

        RequestCallback requestCallback = new RequestCallback(responseHandler, referrer);
        HttpEntity postParams = HttpClientHolder.buildEntity(params, requestCallback);
        DefaultHttpClient client = httpHolder.client;
        SyncBasicHttpContext context = httpHolder.context;

        HttpPost method = new HttpPost(url);
        // A null entity leaves the POST with no body.
        if (postParams != null)
            method.setEntity(postParams);

        // The headers and URI are handed to the callback before the task is submitted, so they are
        // already set when it reports the result.
        requestCallback.setHeaders(method.getAllHeaders());
        requestCallback.setUri(method.getURI());

        Future handle = httpHolder.executor.submit(new HttpTask(client, context, method, requestCallback));
        RequestHandle wrapper = new RequestHandle(handle);

    }

}
