package app.ui;

/**
 * Its fields are public and mutable; folderId is the id used to open or remove the folder.
 */
public final class BookmarkItem {

    public int folderId;
    public String title;
    public String thumbnail;

    public BookmarkItem(final int folderId, final String title, final String thumbnail) {
        this.folderId = folderId;
        this.title = title;
        this.thumbnail = thumbnail;
    }

}
