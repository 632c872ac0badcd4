/*
 * A plain Activity, not a BaseActivity, that puts an ImagePickerFragment into the shared container
 * layout on first creation and relays activity results to it.
 */
package com.gartavan.android.hot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartavan.android.R;

import app.ui.ImagePickerFragment;

/**
 * Hosts the image picker in R.id.container. The picker starts the crop screen from this activity,
 * so its result is passed on to the picker; the picker then sets this activity's result.
 */
public class ImagePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot);

        // Skipped after recreation, because the fragment manager restores the picker itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new ImagePickerFragment()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from this activity arrive here first, so without this call
        // the picker would never see the crop result.
        getFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
    }
}
