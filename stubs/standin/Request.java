// Stand-in for the app's backend server: one request as the stand-in received it.
package standin;

import java.util.Map;

public final class Request {
	public final String method;
	/** The host the request was sent to, or null when the request line names none. */
	public final String host;
	public final String path;
	/** Whether the request came over TLS (https). */
	public final boolean secure;
	public final Map<String, String> params;
	/** The bytes of each file part of a multipart form, by field name. */
	public final Map<String, byte[]> files;

	Request(String method, String host, String path, boolean secure, Map<String, String> params, Map<String, byte[]> files) {
		this.method = method;
		this.host = host;
		this.path = path;
		this.secure = secure;
		this.params = params;
		this.files = files;
	}

	@Override
	public String toString() {
		return method + " " + host + path + " " + params;
	}
}
