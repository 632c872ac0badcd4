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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Grid of device images with a camera cell first. The flow is camera (request 7) or pick, then
 * crop (6709), then editor (8), then RESULT_OK back to the activity.
 */
public final class ImagePickerFragment
  extends Fragment
{
  Uri imageUri;
  protected Activity activity;
  ImageConfig imageLoader;
  private GridView gridView;
  private GalleryAdapter adapter;
  String[] imagePaths;
  private ImagePickerItemClickListener itemClickListener = new ImagePickerItemClickListener(this);
  private ImagePickerCloseListener closeListener = new ImagePickerCloseListener(this);
  
  /**
   * The camera writes to imageUri, and request 7 later reads the same URI back. When createImageFile
   * returns null (the directory cannot be created) the camera is not started.
   */
  static void capturePhoto(ImagePickerFragment paramImagePickerFragment)
  {
    Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
    File localFile = createImageFile();
    if (localFile == null) {
      return;
    }
    paramImagePickerFragment.imageUri = Uri.fromFile(localFile);
    localIntent.putExtra("output", paramImagePickerFragment.imageUri);
    paramImagePickerFragment.startActivityForResult(localIntent, 7);
  }
  
  public final void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    this.activity = paramActivity;
  }
  
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Thumbnails are cached in memory and on disk, use EXIF orientation, and clear the view before
    // each load.
    ImageConfig.Builder localBuilder = new ImageConfig.Builder();
    localBuilder.cacheInMemory = true;
    localBuilder.cacheOnDisk = true;
    localBuilder.considerExifParams = true;
    localBuilder.resetViewBeforeLoading = true;
    // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888, which halves thumbnail
    // memory.
    Bitmap.Config localConfig = Bitmap.Config.RGB_565;
    if (localConfig == null) {
      throw new IllegalArgumentException("bitmapConfig can't be null");
    }
    localBuilder.decodingOptions.inPreferredConfig = localConfig;
    this.imageLoader = new ImageConfig(localBuilder);
  }
  
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = "_data";
    arrayOfString[1] = "_id";
    // Rows are sorted by file path in descending order, not by date.
    Cursor localCursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOfString, null, null, "_data desc");
    int i = localCursor.getColumnIndex("_id");
    // i is overwritten with the row count. imagePaths holds one path per row, in cursor order.
    i = localCursor.getCount();
    this.imagePaths = new String[i];
    int j = 0;
    while (j < i)
    {
      localCursor.moveToPosition(j);
      int k = localCursor.getColumnIndex("_data");
      this.imagePaths[j] = localCursor.getString(k);
      j += 1;
    }
    localCursor.close();
    View localView = paramLayoutInflater.inflate(com.gartavan.android.R.layout.fragment_image_picker, null);
    ((ImageView)localView.findViewById(com.gartavan.android.R.id.imagePicker_closeBtn)).setOnClickListener(this.closeListener);
    ((ImageView)localView.findViewById(com.gartavan.android.R.id.imagePicker_navigationBarBg)).setImageResource(NavigationBarFragment.getCurrentPlainBackground());
    this.gridView = ((GridView)localView.findViewById(com.gartavan.android.R.id.imagePicker_gridView));
    this.adapter = new GalleryAdapter();
    this.gridView.setAdapter(this.adapter);
    this.gridView.setOnItemClickListener(this.itemClickListener);
    this.gridView.setOnScrollListener(new ScrollPauseListener(ImageLoader.getInstance()));
    return localView;
  }
  
  /**
   * Starts the crop screen with a fresh output file and a 1:1 aspect. It is started from the
   * activity, so request 6709 reaches this fragment only if the activity forwards it.
   */
  final void cropImage(String paramString)
  {
    Uri localUri = Uri.parse(paramString);
    // imageUri is replaced, so a camera photo keeps its own file and the crop writes to a new one.
    // Without a file to write to, the crop is not started.
    File localFile = createImageFile();
    if (localFile == null) {
      return;
    }
    this.imageUri = Uri.fromFile(localFile);
    CropIntentBuilder localCropIntentBuilder = new CropIntentBuilder(localUri);
    localCropIntentBuilder.intent.putExtra("output", this.imageUri);
    localCropIntentBuilder.intent.putExtra("aspect_x", 1);
    localCropIntentBuilder.intent.putExtra("aspect_y", 1);
    localCropIntentBuilder.intent.setClass(this.activity, CropImageActivity.class);
    this.activity.startActivityForResult(localCropIntentBuilder.intent, Crop.REQUEST_CROP);
  }
  
  public final void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // crop finished: open the cropped image in the editor
    if ((paramInt1 == Crop.REQUEST_CROP) && (paramInt2 == Activity.RESULT_OK))
    {
      this.imageUri.getPath();
      // Editor tools are passed by name under "tools-list".
      String[] arrayOfString = new String[17];
      arrayOfString[0] = "ENHANCE";
      arrayOfString[1] = "EFFECTS";
      arrayOfString[2] = "STICKERS";
      arrayOfString[3] = "OVERLAYS";
      arrayOfString[4] = "VIGNETTE";
      arrayOfString[5] = "FOCUS";
      arrayOfString[6] = "ORIENTATION";
      arrayOfString[7] = "LIGHTING";
      arrayOfString[8] = "COLOR";
      arrayOfString[9] = "SHARPNESS";
      arrayOfString[10] = "SPLASH";
      arrayOfString[11] = "DRAW";
      arrayOfString[12] = "TEXT";
      arrayOfString[13] = "REDEYE";
      arrayOfString[14] = "WHITEN";
      arrayOfString[15] = "BLEMISH";
      arrayOfString[16] = "BLUR";
      // The editor reads and writes the same imageUri as JPEG. It saves even without changes, so a
      // result always comes back.
      paramIntent = new AviaryIntent.Builder(this.activity).setData(this.imageUri).withOutput(this.imageUri).withOutputFormat(Bitmap.CompressFormat.JPEG).withOutputSize(OutputSize.Mp5).withNoExitConfirmation(true).saveWithNoChanges(true).withPreviewSize(1024).build();
      paramIntent.putExtra("tools-list", arrayOfString);
      startActivityForResult(paramIntent, 8);
      return;
    }
    // photo taken with the camera: crop it
    if ((paramInt1 == 7) && (paramInt2 == Activity.RESULT_OK))
    {
      this.imageUri.getPath();
      cropImage("file://" + this.imageUri.getPath());
      return;
    }
    // editing finished: hand the result back to the activity
    if ((paramInt1 == 8) && (paramInt2 == Activity.RESULT_OK))
    {
      // paramIntent here is the editor's result data, passed on to the caller unchanged.
      this.activity.setResult(Activity.RESULT_OK, paramIntent);
      this.activity.finish();
    }
  }
  
  /**
   * Returns Pictures/PhotoApp/IMG_yyyyMMdd_HHmmss.jpg without creating the file. Two calls within
   * the same second give the same name. Returns null if the directory cannot be made.
   */
  static File createImageFile()
  {
    File localFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoApp");
    if ((!localFile.exists()) && (!localFile.mkdirs())) {
      return null;
    }
    // The format uses the default locale and time zone.
    String str = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    return new File(localFile.getPath() + File.separator + "IMG_" + str + ".jpg");
  }
  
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
      // The extra cell keeps the camera entry present even when no images are found.
      return this.gallery.imagePaths.length + 1;
    }
    
    public final Object getItem(int paramInt)
    {
      return Integer.valueOf(paramInt);
    }
    
    public final long getItemId(int paramInt)
    {
      return paramInt;
    }
    
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      ViewHolder localViewHolder;
      if (paramView == null)
      {
        localViewHolder = this.gallery.new ViewHolder();
        paramView = this.inflater.inflate(com.gartavan.android.R.layout.image_picker_gallery_item, null);
        localViewHolder.thumbnail = ((ImageView)paramView.findViewById(com.gartavan.android.R.id.imagePicker_thumbImage));
        localViewHolder.progressBar = ((ProgressBar)paramView.findViewById(com.gartavan.android.R.id.imagePicker_progressBar));
        // Square thumbnails one third of the screen width, so three fit across.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(MyApplication.getScreenWidth() / 3, MyApplication.getScreenWidth() / 3);
        localViewHolder.thumbnail.setLayoutParams(localLayoutParams);
        paramView.setTag(localViewHolder);
      }
      else
      {
        localViewHolder = (ViewHolder)paramView.getTag();
      }
      // A new listener per bind ties this holder's progress bar to the load just started.
      ImageLoadListener2 localImageLoadListener2 = new ImageLoadListener2(this, localViewHolder);
      if (paramInt == 0)
      {
        // The camera cell loads a drawable resource through the image loader with default options.
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.image_picker_camera, new ImageViewAware(localViewHolder.thumbnail), null, localImageLoadListener2);
      }
      else
      {
        ImageLoader.getInstance().displayImage("file://" + this.gallery.imagePaths[(paramInt - 1)], new ImageViewAware(localViewHolder.thumbnail), this.gallery.imageLoader, localImageLoadListener2);
      }
      return paramView;
    }
  }
}
