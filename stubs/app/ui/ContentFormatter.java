package app.ui;

/**
 * Stand-in for the in-app ad SDK's page of an image ad: the image, linked to the ad's url.
 */
public final class ContentFormatter {

    public static String format(String imageUrl, String linkUrl) {
        return "<html><body style=\"margin:0\"><a href=\"" + linkUrl + "\"><img src=\"" + imageUrl
                + "\" style=\"width:100%\"/></a></body></html>";
    }
}
