/*
 * Base type for posts. PostDetail and PostSummary fill the protected fields in their constructors,
 * and the final getters expose them. getUrl builds the post link from baseUrl, title and, for
 * blogspot hosts, the year and month of date.
 */
package app.ui;

public class Post {
    /**
     * The fields are boxed, so a getter returns null when a subclass leaves its field unset.
     */
    protected Integer id;
    protected String title;
    protected Integer spiderIndex;
    protected String content;
    protected String excerpt;
    protected String date;

    protected String author;
    protected Integer postId;

    protected String locale;
    protected Double latitude;
    protected Double longitude;
    protected String baseUrl;
    protected String thumbnail;

    public final Integer getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final Integer getSpiderIndex() {
        return spiderIndex;
    }

    public final String getContent() {
        return content;
    }

    public final String getExcerpt() {
        return excerpt;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getLocale() {
        return locale;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final String getUrl() {
        // blogspot links carry the year and month of the post in their path
        if (baseUrl.indexOf("blogspot") != -1) {
            // date must have at least two parts split by '-'; a date of the form year-month-day
            // gives baseUrl + year + "/" + month + "/" + title.
            String[] tmp = date.split("-");
            return baseUrl + tmp[0] + "/" + tmp[1] + "/" + title;
        } else {
            // The title is appended as it is, with no encoding.
            return baseUrl + title;
        }
    }

    public final String getThumbnail() {
        return thumbnail;
    }

    public final String getDate() {
        return date;
    }
}
