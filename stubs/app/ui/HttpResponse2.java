package app.ui;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: the response of its HTTP client (status, headers, body and the request info).
 */
public class HttpResponse2 {

    public int statusCode;
    public Map headers;
    public ByteBuffer body;
    public Object info;
}
