/*
 * Stores a downloaded stream for one key through the CDS service and records that key as loaded in
 * a map shared with the caller.
 */
package app.ui;

import com.aviary.android.feather.sdk.internal.cds.AviaryCdsServiceAbstract;

import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class CdsStreamCallback extends AviaryCdsServiceAbstract.StreamCallback {
    private HashMap loadedKeys;
    private AviaryCdsServiceAbstract service;
    private String streamKey;
    private String streamValue;

    public CdsStreamCallback(AviaryCdsServiceAbstract service, AtomicBoolean cancelled, AtomicInteger pending, String streamKey, String streamValue, HashMap loadedKeys) {
        super(cancelled, pending);
        this.service = service;
        this.streamKey = streamKey;
        this.streamValue = streamValue;
        this.loadedKeys = loadedKeys;
    }

    @Override
    protected final void onStream(InputStream inputStream) {
        AviaryCdsServiceAbstract.storeStream(this.service, this.service.getBaseContext(), inputStream, this.streamKey, this.streamValue);
        this.loadedKeys.put(this.streamKey, Boolean.valueOf(true));
    }
}
