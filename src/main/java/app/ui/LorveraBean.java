/*
 * Serializable holder for one ad, filled by LorveraBeanParser and passed as an intent extra to the
 * popup activity. Each field is null when its tag was missing from the reply and an empty string
 * when the tag was present with no text.
 */
package app.ui;

import java.io.Serializable;

/**
 * Holds the attributes of the lorvera advertisement.
 *
 * @see LorveraBeanParser
 */
public final class LorveraBean implements Serializable {
    /**
     * Defines the Id of this advertisement.
     */
    public String bannerId = null;

    /**
     * Defines the width of this advertisement.
     */
    public String width = null;

    /**
     * Defines the image URL of this advertisement.
     */
    public String imageUrl = null;

    /**
     * Defines the url of this advertisement.
     */
    public String url = null;

    /**
     * Defines the click URL of this advertisement.
     */
    public String clickUrl = null;

    /**
     * Defines the HTML content of this advertisement.
     */
    public String htmlContent = null;

    /**
     * Filled from the content, cancel and confirm tags; the parser sets content to an empty string
     * and both button texts to null when a message or config tag is present but blank.
     */
    public String content = null;
    public String cancelText = null;
    public String confirmText = null;

    /**
     * Returns a string representation of this bean.
     *
     * @return The string representation.
     */
    @Override
    public String toString() {
        // The dialog texts (content, cancel, confirm) are left out of this representation.
        StringBuilder builder = new StringBuilder();

        builder.append("id[").append(this.bannerId);
        builder.append("], width[").append(this.width);
        builder.append("], img[").append(this.imageUrl);
        builder.append("], url[").append(this.url);
        builder.append("], clickUrl[").append(this.clickUrl);
        builder.append("], html[").append(this.htmlContent);
        builder.append("]");

        return builder.toString();
    }
}
