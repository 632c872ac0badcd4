/*
 * Holds the shared client and context plus one request, and calls the callback's send methods on
 * the thread that runs it: first a response or a failure, then the finish.
 */
package app.ui;

import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Runs one POST on the executor and hands its reply, or its failure, and then its end to the
 * callback.
 */
final class HttpTask implements Runnable {

    private final DefaultHttpClient client;
    private final HttpContext context;
    private final HttpPost request;
    private final RequestCallback callback;

    HttpTask(DefaultHttpClient client, HttpContext context, HttpPost request, RequestCallback callback) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            callback.sendResponseMessage(client.execute(request, context));
        } catch (IOException e) {
            // A failure carries status 0 and no headers or body, only the exception.
            callback.sendFailureMessage(0, null, null, e);
        }
        // Runs after either outcome, but not if a non-IO exception escapes from execute or from
        // the callback.
        callback.sendFinishMessage();
    }
}
