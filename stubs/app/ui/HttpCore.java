package app.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the HTTP core of the small web server that the in-app ad SDK carries for its share
 * tracking: the session, request line and header parsing, and the reply. Only GET-style requests
 * without a body are served.
 */
public final class HttpCore {

    public static final class ServerStats {
        public int requestCount;
    }

    /** The server keeps no temporary files, since it reads no request bodies. */
    public static final class TempFileRegistry {
        public void clear() {
        }
    }

    public enum HttpMethod {
        GET, PUT, POST, DELETE, HEAD, OPTIONS;

        /**
         * Names match ignoring case, so "get" gives GET, unlike NanoHTTPD, whose lookup takes only
         * the exact upper-case name; unknown or null names give null in both.
         */
        public static HttpMethod lookup(String method) {
            for (HttpMethod m : values()) {
                if (m.name().equalsIgnoreCase(method)) {
                    return m;
                }
            }
            return null;
        }
    }

    public static final class ResponseException extends Exception {
        public final HttpResponse2.HttpStatus status;

        public ResponseException(HttpResponse2.HttpStatus status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final class HttpResponse2 {
        /**
         * Only four statuses exist here, unlike NanoHTTPD's status enum, which has many more
         * codes.
         */
        public enum HttpStatus {
            OK(200, "OK"), BAD_REQUEST(400, "Bad Request"), NOT_FOUND(404, "Not Found"),
            INTERNAL_ERROR(500, "Internal Server Error");

            final int code;
            final String text;

            HttpStatus(int code, String text) {
                this.code = code;
                this.text = text;
            }
        }

        public final HttpStatus status;
        public final String mimeType;
        public final String text;
        public HttpMethod requestMethod;

        public HttpResponse2(HttpStatus status, String mimeType, String text) {
            this.status = status;
            this.mimeType = mimeType;
            this.text = text;
        }

        /** Writes the reply; the connection stays open for the next request. */
        public void send(OutputStream out) throws IOException {
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + status.code + " " + status.text + "\r\n"
                    + "Content-Type: " + mimeType + "; charset=utf-8\r\n"
                    + "Content-Length: " + body.length + "\r\n"
                    + "Connection: keep-alive\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            if (requestMethod != HttpMethod.HEAD) {
                out.write(body);
            }
            out.flush();
        }
    }

    public static final class HttpSession {
        public final ServerContext server;
        public final TempFileRegistry tempFiles;
        public InputStream input;
        public final OutputStream output;
        public int splitIndex;
        public int bufferLength;
        public Map<String, String> headers;
        public Map<String, String> params;
        public HttpMethod method;
        public String uri;
        public ServerContext.EventCallback eventCallback;

        public HttpSession(ServerContext server, TempFileRegistry tempFiles, InputStream input, OutputStream output) {
            this.server = server;
            this.tempFiles = tempFiles;
            this.input = input;
            this.output = output;
        }

        /** The index just past the blank line that ends the header, or 0 while it has not come. */
        public static int findHeaderEnd(byte[] buffer, int length) {
            for (int i = 0; i + 1 < length; i++) {
                if (buffer[i] == '\n' && buffer[i + 1] == '\n') {
                    return i + 2;
                }
                if (i + 3 < length && buffer[i] == '\r' && buffer[i + 1] == '\n' && buffer[i + 2] == '\r' && buffer[i + 3] == '\n') {
                    return i + 4;
                }
            }
            return 0;
        }

        /**
         * Reads the request line into pre ("method", "uri": the decoded path), the query into
         * params and the header lines, names in lower case, into headers.
         */
        public static void decodeHeader(BufferedReader in, Map<String, String> pre, Map<String, String> headers,
                Map<String, String> params) throws ResponseException {
            try {
                String requestLine = in.readLine();
                String[] parts = requestLine == null ? new String[0] : requestLine.trim().split(" ");
                if (parts.length < 2) {
                    throw new ResponseException(HttpResponse2.HttpStatus.BAD_REQUEST, "BAD REQUEST: Syntax error.");
                }
                pre.put("method", parts[0]);
                String uri = parts[1];
                int query = uri.indexOf('?');
                if (query >= 0) {
                    for (String pair : uri.substring(query + 1).split("&")) {
                        int eq = pair.indexOf('=');
                        if (pair.length() > 0) {
                            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                        }
                    }
                    uri = uri.substring(0, query);
                }
                pre.put("uri", decode(uri));
                for (String line = in.readLine(); line != null && line.trim().length() > 0; line = in.readLine()) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                    }
                }
            } catch (IOException e) {
                throw new ResponseException(HttpResponse2.HttpStatus.INTERNAL_ERROR, "SERVER INTERNAL ERROR: IOException: " + e.getMessage());
            }
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }
    }
}
