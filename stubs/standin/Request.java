// Stand-in for the app's backend server: one request as the stand-in received it.
package standin;

import java.util.Map;

public final class Request {
	public final String method;
	/** The host the request was sent to, or null when the request line names none. */
	public final String host;
	public final String path;
	public final Map<String, String> params;
	/** The bytes of each file part of a multipart form, by field name. */
	public final Map<String, byte[]> files;
	/** Whether the request came inside TLS (an https request, through CONNECT). */
	public final boolean secure;

	Request(String method, String host, String path, Map<String, String> params, Map<String, byte[]> files, boolean secure) {
		this.method = method;
		this.host = host;
		this.path = path;
		this.params = params;
		this.files = files;
		this.secure = secure;
	}

	@Override
	public String toString() {
		return method + " " + host + path + " " + params;
	}
}
