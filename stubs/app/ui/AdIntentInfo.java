package app.ui;

/**
 * Stand-in for Google Mobile Ads' click-through description: the URL and what should open it.
 */
public class AdIntentInfo {
    public String url;
    public String mimeType;
    public String packageName;
    public String componentName;
}
