/*
 * Lets the user pick a gallery image or take a photo, crop it to a square, edit it and return the
 * result to the host activity. onCreateView reads the image paths from the media store into
 * imagePaths, and GalleryAdapter shows them in a grid after a leading camera cell. A tap either
 * starts the camera (request 7) or goes straight to cropImage. The crop result opens the photo
 * editor (request 8), whose result is passed to the activity with RESULT_OK. imageUri carries the
 * current output file between these steps, so each step reads the URI written by the previous one.
 */
package app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gartavan.android.R;

import com.aviary.android.feather.sdk.AviaryIntent;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.gartavan.android.application.MyApplication;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImagePickerFragment
  extends Fragment
{
  /**
   * Output file of the step in progress: set by capturePhoto and cropImage, then read in
   * onActivityResult.
   */
  Uri imageUri;
  /**
   * Set in onAttach; onCreateView, GalleryAdapter and the listeners use it, so they need the
   * fragment attached first.
   */
  protected Activity activity;
  /**
   * Display options for gallery thumbnails, built in onCreate; the camera cell loads with none.
   */
  ImageConfig imageConfig;
  private GridView gridView;
  private GalleryAdapter adapter;
  /**
   * Absolute file paths from the media store; grid position p shows imagePaths[p - 1] because
   * position 0 is the camera.
   */
  String[] imagePaths;
  private ImagePickerItemClickListener itemClickListener = new ImagePickerItemClickListener(this);
  private ImagePickerCloseListener closeListener = new ImagePickerCloseListener(this);
  
  /**
   * The camera writes to imageUri, and request 7 later reads the same URI back. When createImageFile
   * returns null (the directory cannot be created) the camera is not started.
   */
  static void capturePhoto(ImagePickerFragment fragment)
  {
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    File file = createImageFile();
    if (file == null) {
      return;
    }
    fragment.imageUri = Uri.fromFile(file);
    // The output extra makes the camera save the full-size photo to this file instead of returning
    // a thumbnail.
    intent.putExtra("output", fragment.imageUri);
    // Started from the fragment, so this fragment's onActivityResult receives request 7.
    fragment.startActivityForResult(intent, 7);
  }
  
  public final void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.activity = activity;
  }
  
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ImageConfig.Builder builder = new ImageConfig.Builder();
    builder.cacheInMemory = true;
    builder.cacheOnDisk = true;
    builder.considerExifParams = true;
    builder.resetViewBeforeLoading = true;
    // RGB_565 decodes at two bytes per pixel instead of four and has no alpha, which halves
    // thumbnail memory.
    Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    if (bitmapConfig == null) {
      throw new IllegalArgumentException("bitmapConfig can't be null");
    }
    builder.decodingOptions.inPreferredConfig = bitmapConfig;
    this.imageConfig = new ImageConfig(builder);
  }
  
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    String[] projection = new String[2];
    projection[0] = "_data";
    projection[1] = "_id";
    // Sorted by the _data path string in descending order, not by date.
    Cursor cursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_data desc");
    int i = cursor.getColumnIndex("_id");
    // One slot per row; an empty media store gives a zero-length array and a grid with only the
    // camera cell.
    i = cursor.getCount();
    this.imagePaths = new String[i];
    int j = 0;
    // Each row's path is copied before the cursor is closed, because the adapter reads imagePaths
    // later.
    while (j < i)
    {
      cursor.moveToPosition(j);
      int k = cursor.getColumnIndex("_data");
      this.imagePaths[j] = cursor.getString(k);
      j += 1;
    }
    cursor.close();
    View view = inflater.inflate(com.gartavan.android.R.layout.fragment_image_picker, null);
    ((ImageView)view.findViewById(com.gartavan.android.R.id.imagePicker_closeBtn)).setOnClickListener(this.closeListener);
    ((ImageView)view.findViewById(com.gartavan.android.R.id.imagePicker_navigationBarBg)).setImageResource(NavigationBarFragment.getCurrentPlainBackground());
    this.gridView = ((GridView)view.findViewById(com.gartavan.android.R.id.imagePicker_gridView));
    this.adapter = new GalleryAdapter();
    this.gridView.setAdapter(this.adapter);
    this.gridView.setOnItemClickListener(this.itemClickListener);
    this.gridView.setOnScrollListener(new ScrollPauseListener(ImageLoader.getInstance()));
    return view;
  }
  
  final void cropImage(String source)
  {
    Uri sourceUri = Uri.parse(source);
    // imageUri is replaced, so a camera photo keeps its own file and the crop writes to a new one.
    // Without a file to write to, the crop is not started.
    File file = createImageFile();
    if (file == null) {
      return;
    }
    this.imageUri = Uri.fromFile(file);
    CropIntentBuilder builder = new CropIntentBuilder(sourceUri);
    builder.intent.putExtra("output", this.imageUri);
    // Equal aspect_x and aspect_y values of 1 request a square crop.
    builder.intent.putExtra("aspect_x", 1);
    builder.intent.putExtra("aspect_y", 1);
    builder.intent.setClass(this.activity, CropImageActivity.class);
    // Launched on the activity, so the crop result is delivered to the activity's onActivityResult
    // with Crop.REQUEST_CROP.
    this.activity.startActivityForResult(builder.intent, Crop.REQUEST_CROP);
  }
  
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // crop finished: open the cropped image in the editor
    if ((requestCode == Crop.REQUEST_CROP) && (resultCode == Activity.RESULT_OK))
    {
      this.imageUri.getPath();
      // Tool names handed to the editor in the tools-list extra.
      String[] tools = new String[17];
      tools[0] = "ENHANCE";
      tools[1] = "EFFECTS";
      tools[2] = "STICKERS";
      tools[3] = "OVERLAYS";
      tools[4] = "VIGNETTE";
      tools[5] = "FOCUS";
      tools[6] = "ORIENTATION";
      tools[7] = "LIGHTING";
      tools[8] = "COLOR";
      tools[9] = "SHARPNESS";
      tools[10] = "SPLASH";
      tools[11] = "DRAW";
      tools[12] = "TEXT";
      tools[13] = "REDEYE";
      tools[14] = "WHITEN";
      tools[15] = "BLEMISH";
      tools[16] = "BLUR";
      // The editor reads from and writes back to the same imageUri, saves JPEG even when nothing
      // changed and skips the exit confirmation; its result returns as request 8.
      data = new AviaryIntent.Builder(this.activity).setData(this.imageUri).withOutput(this.imageUri).withOutputFormat(Bitmap.CompressFormat.JPEG).withOutputSize(OutputSize.Mp5).withNoExitConfirmation(true).saveWithNoChanges(true).withPreviewSize(1024).build();
      data.putExtra("tools-list", tools);
      startActivityForResult(data, 8);
      return;
    }
    // photo taken with the camera: crop it
    if ((requestCode == 7) && (resultCode == Activity.RESULT_OK))
    {
      this.imageUri.getPath();
      // imageUri still names the camera file here; cropImage reads it and then points imageUri at
      // a new crop file.
      cropImage("file://" + this.imageUri.getPath());
      return;
    }
    // editing finished: hand the result back to the activity
    if ((requestCode == 8) && (resultCode == Activity.RESULT_OK))
    {
      // data here is the editor's result, passed on to the caller unchanged.
      this.activity.setResult(Activity.RESULT_OK, data);
      this.activity.finish();
    }
  }
  
  /**
   * Builds a path in the public Pictures directory under PhotoApp, creating the directory when
   * missing; the file itself is not created here.
   */
  static File createImageFile()
  {
    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoApp");
    // null tells callers to stop: the directory does not exist and mkdirs failed.
    if ((!mediaStorageDir.exists()) && (!mediaStorageDir.mkdirs())) {
      return null;
    }
    // Names are made from the current second in the default time zone, so calls within the same
    // second return the same path.
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
  }
  
  /**
   * Per-cell views stored in the cell's tag so recycled cells skip findViewById;
   * ImagePickerItemClickListener also reads it from the tapped view.
   */
  final class ViewHolder
  {
    ImageView thumbnail;
    ProgressBar progressBar;
    private ImagePickerFragment gallery = ImagePickerFragment.this;
    
    ViewHolder() {}
  }
  
  public final class GalleryAdapter
    extends BaseAdapter
  {
    private ImagePickerFragment gallery = ImagePickerFragment.this;
    private LayoutInflater inflater = (LayoutInflater)ImagePickerFragment.this.activity.getSystemService("layout_inflater");
    
    public GalleryAdapter() {}
    
    // the first cell is the camera entry
    public final int getCount()
    {
      // For example, 10 images give 11 cells; imagePaths is filled in onCreateView before the
      // adapter is attached.
      return this.gallery.imagePaths.length + 1;
    }
    
    public final Object getItem(int position)
    {
      // Items are just their positions; callers map them to imagePaths themselves.
      return Integer.valueOf(position);
    }
    
    public final long getItemId(int position)
    {
      return position;
    }
    
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder holder;
      // New cells are inflated once with a square thumbnail a third of the screen width wide, for
      // example 360 px on a 1080 px screen; recycled cells take their holder from the tag.
      if (convertView == null)
      {
        holder = this.gallery.new ViewHolder();
        convertView = this.inflater.inflate(com.gartavan.android.R.layout.image_picker_gallery_item, null);
        holder.thumbnail = ((ImageView)convertView.findViewById(com.gartavan.android.R.id.imagePicker_thumbImage));
        holder.progressBar = ((ProgressBar)convertView.findViewById(com.gartavan.android.R.id.imagePicker_progressBar));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MyApplication.getScreenWidth() / 3, MyApplication.getScreenWidth() / 3);
        holder.thumbnail.setLayoutParams(layoutParams);
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }
      // A new listener per bind ties progress-bar updates to this cell's holder.
      ImageLoadListener2 loadListener = new ImageLoadListener2(this, holder);
      if (position == 0)
      {
        // Position 0 always shows the camera drawable, loaded without display options.
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.image_picker_camera, new ImageViewAware(holder.thumbnail), null, loadListener);
      }
      else
      {
        // Other positions shift back by one, so position 3 shows imagePaths[2].
        ImageLoader.getInstance().displayImage("file://" + this.gallery.imagePaths[(position - 1)], new ImageViewAware(holder.thumbnail), this.gallery.imageConfig, loadListener);
      }
      return convertView;
    }
  }
}
