// Stand-in for the app's backend server: answers the requests for one path.
package standin;

public interface Handler {
	Reply handle(Request request) throws Exception;
}
