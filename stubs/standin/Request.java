// Stand-in for the app's backend server: one request as the stand-in received it.
package standin;

import java.util.Map;

public final class Request {
	public final String method;
	public final String host;
	public final String path;
	public final Map<String, String> params;

	Request(String method, String host, String path, Map<String, String> params) {
		this.method = method;
		this.host = host;
		this.path = path;
		this.params = params;
	}

	@Override
	public String toString() {
		return method + " " + host + " " + path + " " + params;
	}
}
