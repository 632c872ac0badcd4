// Stand-in for the app's backend server and the ad library's ad server: a plain HTTP proxy on 127.0.0.1 that answers the app's requests.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Requests arrive as proxy requests ("POST http://host/path HTTP/1.1") and are told apart by host
 * and path (the ad server's, AdServer) or by path alone (the app's backend). https requests arrive
 * as "CONNECT host:443": the stand-in then speaks TLS with the JVM's default context, whose key store
 * (javax.net.ssl.keyStore) the build generates and the run trusts, and reads the request inside. Every request is
 * logged for tests; every connection is closed after one reply.
 */
public final class ServerStandIn {
	private final ServerSocket serverSocket;
	private final Store store;
	private final Map<String, Handler> handlers = new HashMap<>();
	private final List<Request> requests = new ArrayList<>();

	private ServerStandIn() throws IOException {
		store = Store.load();
		new Clients(store).register(handlers);
		new AdServer().register(handlers);
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	}

	public static ServerStandIn start() {
		try {
			ServerStandIn server = new ServerStandIn();
			daemon(server::acceptLoop);
			return server;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	public Store store() {
		return store;
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** A copy of the requests received so far, oldest first. */
	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	/** The latest request for path, or null. */
	public Request last(String path) {
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).path.equals(path)) {
					return requests.get(i);
				}
			}
			return null;
		}
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task, "server-stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				daemon(() -> serve(socket));
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			answer(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void answer(Socket s) throws Exception {
		InputStream in = new BufferedInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		String requestLine = readLine(in);
		if (requestLine == null || requestLine.isEmpty()) {
			return;
		}
		String[] parts = requestLine.split(" ");
		Map<String, String> headers = new HashMap<>();
		for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
			}
		}
		if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
			out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
		}
		if (parts[0].equals("CONNECT")) {
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			try (SSLSocket tls = (SSLSocket) SSLContext.getDefault().getSocketFactory()
					.createSocket(s, "127.0.0.1", s.getPort(), true)) {
				tls.setUseClientMode(false);
				answer(tls);
			}
			return;
		}
		byte[] body = readBody(in, headers);

		URI uri = URI.create(parts[1]);
		Map<String, String> params = new LinkedHashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		parseForm(uri.getRawQuery(), params);
		String contentType = headers.getOrDefault("content-type", "");
		if (contentType.startsWith("multipart/form-data")) {
			parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		// https requests name their host only in the Host header
		String host = uri.getHost() != null ? uri.getHost() : headers.getOrDefault("host", "").replaceFirst(":.*", "");
		Request request = new Request(parts[0], host, uri.getPath(), params, files, s instanceof SSLSocket);
		synchronized (requests) {
			requests.add(request);
		}
		write(out, dispatch(request));
	}

	private Reply dispatch(Request request) throws Exception {
		Handler handler = handlerFor(request);
		if (handler != null) {
			return handler.handle(request);
		}
		// the app's image base may put a segment in front of /images/
		int images = request.path.indexOf("/images/");
		if (images >= 0) {
			byte[] uploaded = store.uploads.get(request.path.substring(images + 8));
			return uploaded != null ? new Reply(200, "image/jpeg", uploaded) : new Reply(200, "image/png", Png.PLACEHOLDER);
		}
		return Reply.notFound();
	}

	private static void write(OutputStream out, Reply reply) throws IOException {
		String head = "HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : reply.status == 404 ? " Not Found" : " Reply") + "\r\n"
				+ "Content-Type: " + reply.contentType + "\r\n"
				+ "Content-Length: " + reply.body.length + "\r\n"
				+ "Connection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		out.write(reply.body);
		out.flush();
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** A multipart form's fields: a text part gives its value, a file part its file name and its bytes. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote("--" + boundary))) {
			int end = part.indexOf("\r\n\r\n");
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
			if (end < 0 || !name.find() || name.start() > end) {
				continue;
			}
			String content = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			String value = name.group(3) != null ? name.group(3) : content;
			params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			if (name.group(3) != null) {
				files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
			}
		}
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int size = chunkSize(in); size > 0; size = chunkSize(in)) {
				body.write(in.readNBytes(size));
				readLine(in);
			}
			// trailers end with an empty line
			for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
			}
			return body.toByteArray();
		}
		String length = headers.get("content-length");
		return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
	}

	private static int chunkSize(InputStream in) throws IOException {
		String line = readLine(in);
		if (line == null) {
			return 0;
		}
		int semicolon = line.indexOf(';');
		return Integer.parseInt((semicolon < 0 ? line : line.substring(0, semicolon)).trim(), 16);
	}

	/** One line without its CRLF, or null at the end of the stream. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b = in.read();
		if (b < 0) {
			return null;
		}
		while (b >= 0 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
			b = in.read();
		}
		return line.toString(StandardCharsets.ISO_8859_1);
	}

	/** The handler registered for host and path, else the one for the path alone. */
	private Handler handlerFor(Request request) {
		Handler handler = handlers.get(request.host + request.path);
		return handler != null ? handler : handlers.get(request.path);
	}
}
