/*
 * Accept loop for the embedded HTTP server: each accepted socket gets a RequestHandler on its own
 * daemon thread, and the loop repeats until the server socket is closed.
 */
package app.ui;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * 连接接收
 */
public final class ConnectionAcceptor implements Runnable {

    final ServerContext server;

    public ConnectionAcceptor(ServerContext serverContext) {
        server = serverContext;
    }

    @Override
    public final void run() {
        // The do-while tries accept once even on a closed socket; the resulting IOException is
        // ignored and the loop condition then ends it.
        do {
            try {
                Socket socket = server.serverSocket.accept();
                InputStream inputStream = socket.getInputStream();
                if (inputStream == null) {
                    if (socket != null) {
                        socket.close();
                    }
                } else {
                    HttpCore.ServerStats stats = server.stats;
                    RequestHandler handler = new RequestHandler(this, inputStream, socket);

                    // Incremented before naming, so the first thread is #1.
                    stats.requestCount++;
                    Thread thread = new Thread(handler);
                    thread.setDaemon(true);
                    thread.setName("NanoHttpd Request Processor (#" + stats.requestCount + ")");
                    thread.start();
                }
            } catch (IOException ignored) {
            }
        } while (!server.serverSocket.isClosed());
    }
}
