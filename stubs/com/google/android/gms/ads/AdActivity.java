package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Stand-in for Google Mobile Ads' full-screen ad activity; the ad service is not rebuilt.
 */
public class AdActivity extends Activity {
}
