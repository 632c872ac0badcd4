/*
 * Runs ImagePickerActivity against a content provider registered under the media store authority,
 * which lists one 30 x 30 JPEG from the cache folder. The picker's grid shows a camera cell at
 * position 0, then one cell per listed picture. Tapping a cell starts an activity for result,
 * which Robolectric records. The tests read each recorded intent and answer it with receiveResult,
 * following the path from picture to crop to editor to the picker's own result.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.aviary.android.feather.sdk.FeatherActivity;
import com.gartavan.android.hot.ImagePickerActivity;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The picker: the device's pictures, the camera cell, the crop and the editor's result. */
@RunWith(RobolectricTestRunner.class)
public class EditorPickerTest {

	/** The device's media store, holding the pictures a run registers. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static, so it must be set before the provider is created and the picker is built. Each
		 * test replaces it in openPicker.
		 */
		static String[] paths = {};

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_id"});
			for (int i = 0; i < paths.length; i++) {
				cursor.addRow(new Object[]{paths[i], i + 1});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports the JPEG type.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Stores nothing. Insert, delete and update are not exercised by these tests.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private File picture;
	private ImagePickerActivity picker;
	private GridView grid;

	@Before
	public void openPicker() throws Exception {
		picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "harbour.jpg");
		Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Set before the activity is built, because the picker reads the media store during setup.
		MediaStoreProvider.paths = new String[]{picture.getPath()};
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
		picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
		// Lets any loading posted to the main looper reach the grid before the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
		grid = (GridView) picker.findViewById(R.id.imagePicker_gridView);
	}

	private void tap(int position) {
		// Asks the adapter for a fresh cell rather than reading the grid's children, which might
		// not be laid out. The position is passed as the id as well.
		View cell = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(cell, position, position);
	}

	@Test
	public void theCameraCellComesFirstAndStartsTheCamera() {
		// Two cells: the camera cell plus the one listed picture.
		assertEquals(2, grid.getAdapter().getCount());
		tap(0);
		ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is told to write to a file whose path contains the app folder and an IMG_
		// prefix.
		assertTrue(((Uri) camera.intent.getParcelableExtra("output")).getPath().contains("PhotoApp/IMG_"));
	}

	@Test
	public void withoutAPlaceForItsPicturesTheCameraAndTheCropDoNotStartAndThePickerStaysOpen() throws Exception {
		// the app's folder under Pictures is a link to nowhere, so no folder can be made there
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		Files.createSymbolicLink(new File(pictures, "PhotoApp").toPath(), new File(pictures, "gone").toPath());

		// Tapping both the camera cell and the picture shows that neither path starts anything
		// once the folder cannot be made.
		tap(0);
		tap(1);
		assertNull(shadowOf(picker).getNextStartedActivityForResult());
		assertFalse(picker.isFinishing());
	}

	@Test
	public void aPickedPictureIsCroppedThenEditedAndTheEditedPictureComesBack() throws Exception {
		tap(1);
		ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
		// The request code for the crop screen, as its result is later routed back under it.
		assertEquals(6709, crop.requestCode);
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(Uri.fromFile(picture), crop.intent.getData());
		// An aspect x of 1 is asked for, matching the square output that the crop screen writes
		// below.
		assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
		Uri cropped = crop.intent.getParcelableExtra("output");
		// the crop screen writes its square picture to the output
		try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
			// Writes a 20 x 20 JPEG to the output URI, as the crop screen would, so the editor is
			// later opened on a real file.
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Answering the crop with RESULT_OK and the cropped URI makes the picker start the editor
		// on that URI.
		shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(cropped));

		ShadowActivity.IntentForResult edit = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(FeatherActivity.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals(cropped, edit.intent.getData());
		List<String> tools = Arrays.asList(edit.intent.getStringArrayExtra("tools-list"));
		// The editor gets 17 tools, including DRAW and VIGNETTE but without CROP.
		assertEquals(17, tools.size());
		assertTrue(tools.contains("DRAW") && tools.contains("VIGNETTE") && !tools.contains("CROP"));

		// The editor is built from the very intent the picker sent, so it edits the cropped file.
		FeatherActivity editor = Robolectric.buildActivity(FeatherActivity.class, edit.intent).setup().get();
		Button done = null;
		for (View v : editor.toolsView.getTouchables()) {
			// If several buttons are labelled Done, the last one found is the one clicked.
			if (v instanceof Button && "Done".contentEquals(((Button) v).getText())) {
				done = (Button) v;
			}
		}
		done.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// The editor's own result intent is handed back. The picker then finishes and passes the
		// cropped URI on as its result.
		shadowOf(picker).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(cropped, shadowOf(picker).getResultIntent().getData());
	}
}
