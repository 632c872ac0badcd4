package app.ui;

/**
 * Its fields are public and mutable; postId is the id used to open or remove the folder.
 */
public final class BookmarkItem {

    public int postId;
    public String title;
    public String summary;

    public BookmarkItem(final int postId, final String title, final String summary) {
        this.postId = postId;
        this.title = title;
        this.summary = summary;
    }

}
