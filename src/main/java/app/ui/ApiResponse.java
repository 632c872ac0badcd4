/*
 * Base for server replies: load trims and stores the body and URL, then calls the parse hook that
 * subclasses override.
 */
package app.ui;

public class ApiResponse {
    protected String body;
    protected String url;

    protected void parse() {

    }

    public final void load(String body, String url) {
        this.body = body.trim();
        this.url = url;
        parse();
    }

    public final String getUrl() {
        return url;
    }

    public final String getBody() {
        return body;
    }
}
