/*
 * Shows a post's photos in a full-screen ViewPager. Bitmaps the post page already holds are
 * reused, and the rest are loaded through the image loader, which writes them back into the shared
 * list. The navigation bar fades out while this view exists and fades back in when it is
 * destroyed. The static getters hand the private page-number bar, bottom bar and pager to
 * listeners built with this fragment, and DownloadFilesTask writes the bitmap at a given position
 * to public storage.
 */
package com.gartavan.android.hot;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavan.android.R;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.ui.BackClickListener;
import app.ui.DownloadClickListener2;
import app.ui.ImageLoadListener;
import app.ui.ImageLoader;
import app.ui.NavigationBarFragment;
import app.ui.ToggleVisibilityClickListener;

/**
 * Full-screen pager over a post's photos, opened at the tapped one. A tap on a photo shows or
 * hides the page-number bar and the bottom bar; the bottom bar goes back or saves the shown photo.
 */
public final class PhotoGallery extends Fragment {

    /**
     * An entry is null or recycled until its photo is loaded. The list must be at least as long as
     * imageUrls, because pages index both lists by position.
     */
    ArrayList<Bitmap> images;
    /**
     * Its size sets the page count and the total shown in the page number.
     */
    ArrayList<String> imageUrls;
    /**
     * The page shown first.
     */
    int index;

    private ViewPager viewPager;
    private TextView pageNoBar;
    private View bottomBar;

    /**
     * The lists are the post page's own: a photo loaded here also fills its slot there.
     */
    public static PhotoGallery newInstance(ArrayList<Bitmap> images, ArrayList<String> imageUrls, int index) {
        PhotoGallery gallery = new PhotoGallery();
        gallery.images = images;
        gallery.imageUrls = imageUrls;
        gallery.index = index;
        return gallery;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with fadeIn in onDestroyView, so the bar comes back whenever this view goes away.
        NavigationBarFragment.fadeOut();

        // Inflated with attachToRoot set to false, because the fragment manager adds the view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.fragment_photo_gallery, container, false);
        pageNoBar = (TextView) rootView.findViewById(R.id.photoGallery_pageNo);
        bottomBar = rootView.findViewById(R.id.photoGallery_bottomBar);
        rootView.findViewById(R.id.photoGallery_backBtn).setOnClickListener(new BackClickListener(this));
        rootView.findViewById(R.id.photoGallery_downloadBtn).setOnClickListener(new DownloadClickListener2(this));

        viewPager = (ViewPager) rootView.findViewById(R.id.photoGallery_pager);
        viewPager.setAdapter(new PhotoAdapter());
        // Keeps the page number in step with swipes.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber(position);
            }
        });
        viewPager.setCurrentItem(index);
        // Set directly as well, because the listener is not called when the pager already sits at
        // index, as with index 0 on a new pager.
        showPageNumber(index);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        NavigationBarFragment.fadeIn();
        super.onDestroyView();
    }

    private void showPageNumber(int position) {
        // Example: position 2 of 5 photos shows "3 / 5"; the total always comes from imageUrls.
        pageNoBar.setText((position + 1) + " / " + imageUrls.size());
    }

    /**
     * These static accessors give code built from this fragment the private views; they return
     * null before onCreateView has run.
     */
    public static View getPageNoBar(PhotoGallery gallery) {
        return gallery.pageNoBar;
    }

    public static View getBottomBar(PhotoGallery gallery) {
        return gallery.bottomBar;
    }

    public static ViewPager getViewPager(PhotoGallery gallery) {
        return gallery.viewPager;
    }

    final class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each page gets its own toggle listener bound to this fragment, so a tap on any photo
            // shows or hides the same bars.
            imageView.setOnClickListener(new ToggleVisibilityClickListener(PhotoGallery.this));
            Bitmap bitmap = images.get(position);
            // A recycled bitmap can no longer be drawn, so it is treated like a missing one and
            // loaded again.
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                // Not loaded on the post page yet: load it here and keep it for saving.
                ImageLoader.getInstance().displayImage(imageUrls.get(position), new ImageViewAware(imageView), null,
                        new ImageLoadListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Writes into the shared list, so the post page and
                                // DownloadFilesTask see the bitmap, and a later instantiateItem
                                // for this position skips the loader.
                                if (images != null) {
                                    images.set(position, loadedImage);
                                }
                            }
                        });
            }
            // The adapter must add each page to the container itself; ViewPager does not do it.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view; the bitmap stays in images for reuse when the page comes
            // back.
            container.removeView((View) object);
        }
    }

    /**
     * Saves the photo at the given position as a JPEG in the pictures folder and has the media
     * scanner add it to the device's gallery, then tells the user how it went.
     */
    public class DownloadFilesTask extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... positions) {
            // Only the first position is used. A photo that is not loaded yet, or is recycled,
            // gives false without touching storage.
            Bitmap bitmap = images == null ? null : images.get(positions[0]);
            if (bitmap == null || bitmap.isRecycled()) {
                return false;
            }
            // Saved in a PhotoApp folder under the public pictures directory and named from the
            // current time in milliseconds, as IMG_ followed by that number and .jpg.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoApp");
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try {
                // mkdirs returns false when the folder already exists, and that result is not
                // needed: if the folder is really missing, FileOutputStream throws and the task
                // returns false.
                dir.mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // JPEG at quality 90 out of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    // Closed in finally, so a failed compress does not leave the stream open; an
                    // error on close also ends in false.
                    out.close();
                }
            } catch (Exception e) {
                // Any failure, such as missing write permission or unavailable storage, reports
                // false.
                return false;
            }
            // Runs only after a successful write, so the scanner sees a complete file; the MIME
            // type and callback are left unset.
            MediaScannerConnection.scanFile(getActivity(), new String[]{file.getPath()}, null, null);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // The fragment may have been detached while the task ran; in that case no toast is
            // shown.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), saved ? R.string.photo_saved : R.string.photo_save_failed,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
