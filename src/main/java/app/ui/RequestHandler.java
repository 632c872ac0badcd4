/*
 * Serves one client connection of the embedded HTTP server, request after request, until the
 * socket closes. Each pass reads the header block into an 8 KB buffer and puts any body bytes back
 * in front of the stream. It then decodes the request line, headers and params into the reused
 * HttpSession, asks the server to serve it, and writes the response. Errors inside a request
 * become text responses; a socket error ends the loop, and the streams and socket are closed on
 * exit.
 */
package app.ui;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

final class RequestHandler implements Runnable {
    private final InputStream input;
    private final Socket socket;
    private ConnectionAcceptor acceptor;

    RequestHandler(ConnectionAcceptor acceptor, InputStream input, Socket socket) {
        this.acceptor = acceptor;
        this.input = input;
        this.socket = socket;
    }

    @Override
    public final void run() {
        OutputStream outputStream = null;
        try {
            outputStream = socket.getOutputStream();
            HttpCore.TempFileRegistry tempFiles = new HttpCore.TempFileRegistry();
            HttpCore.HttpSession session = new HttpCore.HttpSession(acceptor.server, tempFiles, input, outputStream);
            while (!socket.isClosed()) {
                try {
                    byte[] buffer = new byte[8192];
                    // The session object is reused for every request on this connection, so its
                    // offsets are reset each pass.
                    session.splitIndex = 0;
                    session.bufferLength = 0;

                    int read;
                    // A -1 on the first read means the client closed the connection; the shutdown
                    // exception ends the handler without logging.
                    if ((read = session.input.read(buffer, 0, 8192)) == -1) {
                        throw new SocketException("NanoHttpd Shutdown");
                    }

                    // Reads append to the buffer until findHeaderEnd reports a positive split. If
                    // the buffer fills first, the next read asks for 0 bytes and gets 0, so the
                    // loop ends with splitIndex still 0.
                    while (read > 0) {
                        session.bufferLength += read;
                        session.splitIndex = HttpCore.HttpSession.findHeaderEnd(buffer, session.bufferLength);
                        if (session.splitIndex > 0) {
                            break;
                        }
                        // header end not found yet, keep reading into the buffer
                        read = session.input.read(buffer, session.bufferLength, 8192 - session.bufferLength);
                    }

                    // bytes read past the header are put back in front of the input stream
                    if (session.splitIndex < session.bufferLength) {
                        // For example, a 500-byte read split at 300 pushes bytes 300 to 499 back,
                        // so the body is read next.
                        ByteArrayInputStream stream = new ByteArrayInputStream(buffer, session.splitIndex, session.bufferLength - session.splitIndex);
                        session.input = new SequenceInputStream(stream, session.input);
                    }

                    session.headers = new HashMap<String, String>();
                    session.params = new HashMap<String, String>();

                    // Decoding reads only the first bufferLength bytes of the buffer, not the
                    // stream.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(buffer, 0, session.bufferLength)));
                    Map<String, String> pre = new HashMap<String, String>();
                    HttpCore.HttpSession.decodeHeader(reader, pre, session.headers, session.params);
                    session.method = HttpCore.HttpMethod.lookup(pre.get("method"));
                    // An unknown method name yields null and a 400 response.
                    if (session.method == null) {
                        throw new HttpCore.ResponseException(HttpCore.HttpResponse2.HttpStatus.BAD_REQUEST, "BAD REQUEST: Syntax error.");
                    }
                    session.uri = pre.get("uri");
                    session.eventCallback = session.server.new EventCallback(session.params);

                    HttpCore.HttpResponse2 response = session.server.serve(session);
                    if (response == null) {
                        throw new HttpCore.ResponseException(HttpCore.HttpResponse2.HttpStatus.INTERNAL_ERROR,
                                "SERVER INTERNAL ERROR: Serve() returned a null response.");
                    } else {
                        // The event callback sees the response before requestMethod is set and
                        // before it is sent.
                        session.eventCallback.onResponse(response);
                        response.requestMethod = session.method;
                        response.send(session.output);
                    }

                } catch (SocketException e) {
                    // rethrown so the outer handler closes the streams and the socket
                    throw e;
                } catch (IOException | HttpCore.ResponseException ioe) {
                    // Failures answer with the exception's status, or 500 for plain I/O errors,
                    // and then close the output stream.
                    if (ioe instanceof HttpCore.ResponseException) {
                        HttpCore.ResponseException e = (HttpCore.ResponseException) ioe;
                        new HttpCore.HttpResponse2(e.status, "text/plain", e.getMessage()).send(session.output);
                    } else {
                        new HttpCore.HttpResponse2(HttpCore.HttpResponse2.HttpStatus.INTERNAL_ERROR, "text/plain",
                                "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage()).send(session.output);
                    }
                    if (session.output != null) {
                        try {
                            session.output.close();
                        } catch (IOException ignored) {
                        }
                    }
                } finally {
                    // Each request's temp files are cleared whether or not it succeeded.
                    session.tempFiles.clear();
                }
            }
        } catch (Exception e) {
            // A client that closed cleanly is not logged; the finally block still closes
            // everything.
            if (e instanceof SocketException && "NanoHttpd Shutdown".equals(e.getMessage())) {
                return;
            }
            AppLog.log("[LorveraInAppBanner] NanoHTTPD()", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
