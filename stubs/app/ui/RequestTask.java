package app.ui;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Stand-in for the Adobe network library that the photo editor SDK carries, which can't be had here: sends one request with the manager's current token and hands the response, or null when
 * none came, to its listener.
 */
public final class RequestTask implements Runnable {

    private final RequestManager manager;
    private final HttpRequestData request;
    private final BaseResultListener listener;
    private final RequestBody body;

    public RequestTask(RequestManager manager, HttpRequestData request, BaseResultListener listener,
            RequestBody body, ResponseCallback callback, Handler handler) {
        this.manager = manager;
        this.request = request;
        this.listener = listener;
        this.body = body;
    }

    @Override
    public void run() {
        body.token = manager.getToken();
        HttpResponse2 response = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) (request.url != null ? request.url : manager.url).openConnection();
            connection.setRequestMethod(request.method);
            for (Object entry : request.headers.entrySet()) {
                Map.Entry header = (Map.Entry) entry;
                connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
            if (body.token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + body.token);
            }
            response = new HttpResponse2();
            response.statusCode = connection.getResponseCode();
            response.headers = connection.getHeaderFields();
            InputStream in = response.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            response.body = ByteBuffer.wrap(out.toByteArray());
            response.info = request;
        } catch (IOException e) {
            response = null;
        }
        listener.onResult(response);
    }
}
