/*
 * Draws one folder tile: the folder's name over a gradient, a corner icon, and a thumbnail loaded
 * from a local file. setFolder fills the tile and starts an asynchronous image load. Its
 * ThumbnailCallback puts the loaded bitmap into the image view, or asks ThumbnailDownloader to
 * fetch thumbnails again when a retry is requested. setDeleteView switches the icon and gradient
 * colour between the normal and delete looks.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavan.android.R;
import com.gartavan.android.application.MyApplication;

public final class FolderView extends RelativeLayout {

    final class ThumbnailCallback extends ImageLoadListener {

        private FolderView folderView;

        @Override
        public final void retryDownload() {
            // Reads folder from the enclosing tile when it runs, so it uses whichever folder is
            // set at that moment.
            ThumbnailDownloader.downloadThumbnails(folder);
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            folderImage.setImageBitmap(loadedImage);
        }

        private ThumbnailCallback()
        {
            folderView = FolderView.this;
        }
    }


    public FolderView(Context context)
    {
        super(context);
        ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.cell_bookmark_folder, this, true);
        setClickable(true);
        // The children are found on this view because the layout was inflated into it as root.
        folderImage = (ImageView)findViewById(R.id.bookmarkFolder_folderImg);
        nameView = (TextView)findViewById(R.id.bookmarkFolder_name);
        deleteIcon = (ImageView)findViewById(R.id.bookmarkFolder_icon);
        gradientView = findViewById(R.id.bookmarkFolder_gradient);
    }

    public FolderView(Activity activity, BookmarkItem bookmarkitem, String thumbnail)
    {
        this(activity);
        setFolder(bookmarkitem, thumbnail);
    }

    public final void setFolder(BookmarkItem bookmarkitem, String thumbnail)
    {
        folder = bookmarkitem;
        thumbnailName = thumbnail;
        gradientView.setBackgroundColor(getResources().getColor(R.color.bookmark_folder_normal_gradient));
        nameView.setText(bookmarkitem.title);
        StringBuilder stringbuilder = new StringBuilder("file://");
        String offlineDir = MyApplication.getAppContext().getExternalFilesDir("offline_img").toString();
        String imagePath = (new StringBuilder(String.valueOf(stringbuilder.append(offlineDir).toString()))).append("/").append(thumbnail).toString();
        // Each call starts a new load with a fresh callback that writes into folderImage, so the
        // load that finishes last sets the picture.
        ImageLoader.getInstance().loadImage(imagePath, new FolderView.ThumbnailCallback());
    }

    public final void setDeleteView(boolean deleting)
    {
        // Records which look was last applied, so other code can read the tile's state.
        deleteMode = deleting;
        if(deleting)
        {
            deleteIcon.setImageResource(R.drawable.white_cross);
            gradientView.setBackgroundColor(getResources().getColor(R.color.bookmark_folder_delete_gradient));
        } else
        {
            deleteIcon.setImageResource(R.drawable.bookmark_folder_white);
            gradientView.setBackgroundColor(getResources().getColor(R.color.bookmark_folder_normal_gradient));
        }
    }

    BookmarkItem folder;
    boolean deleteMode;
    private ImageView folderImage;
    private TextView nameView;
    private ImageView deleteIcon;
    private View gradientView;
    private String thumbnailName;
}
