/*
 * A list row for a bookmark folder, showing its title and a thumbnail fetched from the remote
 * image service. The Context constructor inflates the layout and finds the two views.
 * setFolderContent fills them and can be called again to reuse the row. setFolder only swaps the
 * stored item and leaves the displayed title and image unchanged.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavan.android.R;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public final class BookmarkFolderCell extends RelativeLayout {

    private TextView nameView;
    private ImageView thumbnailView;
    BookmarkItem folder;

    public BookmarkFolderCell(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cell_bookmark_collection, this, true);
        thumbnailView = (ImageView) findViewById(R.id.bookmark_folder_thumbnail);
        nameView = (TextView) findViewById(R.id.bookmark_folder_name);
    }

    public BookmarkFolderCell(Activity activity, BookmarkItem item) {
        this(activity);
        setFolderContent(item);
    }

    public final void setFolderContent(BookmarkItem item) {
        String url;
        folder = item;
        nameView.setText(item.title);
        // Folder ids up to 1000 treat thumbnail as an image file name under the images path.
        // Larger ids insert it into the spiders path instead, so thumbnail "12" loads
        // spider12/thumbnail/thumb.jpg.
        if (item.folderId <= 1000) {
            url = String.format("http://prod.service.example/images/%s", item.thumbnail);
        } else {
            url = String.format("http://prod.service.example/images/spiders/spider%s/thumbnail/thumb.jpg", item.thumbnail);
        }

        ImageLoader.getInstance().displayImage(url, new ImageViewAware(this.thumbnailView), null,
                null);
    }

    public final void setFolder(BookmarkItem bookmark) {
        folder = bookmark;
    }
}
