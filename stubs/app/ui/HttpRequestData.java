package app.ui;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Adobe network library that the photo editor SDK carries, which can't be had here: a request to send, its URL, method and headers.
 */
public final class HttpRequestData {

    public URL url;
    public String method = "GET";
    public final Map headers = new HashMap();
}
