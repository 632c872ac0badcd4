package com.aviary.android.feather.sdk.internal.cds;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the photo editor SDK's content store service, which can't be had here: only the
 * wifi check and the storing of one downloaded stream under its key (in files/cds/) that its
 * helpers call.
 */
public abstract class AviaryCdsServiceAbstract extends Service {

    /** Receives one downloaded stream; the flag and counter are shared by the downloads of a run. */
    public abstract static class StreamCallback {
        protected final AtomicBoolean cancelled;
        protected final AtomicInteger pending;

        protected StreamCallback(AtomicBoolean cancelled, AtomicInteger pending) {
            this.cancelled = cancelled;
            this.pending = pending;
        }

        protected abstract void onStream(InputStream stream);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void storeStream(AviaryCdsServiceAbstract service, Context context, InputStream stream,
            String key, String value) {
        File dir = new File(context.getFilesDir(), "cds");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.w("AviaryCdsService", "could not store " + key, e);
        }
    }
}
