/*
 * A background job that downloads the URL given as its first argument, but only when wifi is
 * connected. The secondary service, held through a weak reference, is the context for that check.
 * A static factory also picks a SwipeRunner variant from platform capability flags.
 */
package app.ui;

import android.content.Context;

import com.aviary.android.feather.sdk.internal.cds.AviaryCdsServiceAbstract;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;

public final class WifiJob implements BackgroundJobs.Job {
    private AviaryCdsServiceAbstract primaryService;
    private AviaryCdsServiceAbstract secondaryService;
    private WeakReference<Context> contextRef;

    public WifiJob() {
    }

    /**
     * Flags are tried from V3 down to V1, so the newest supported variant wins; with none set, the
     * base runner is used.
     */
    public static SwipeRunner createRunner(final SwipeLayout layout) {
        if (Platform.supportsV3) {
            return new SwipeRunnerV3(layout);
        }
        if (Platform.supportsV2) {
            return new SwipeRunnerV2(layout);
        }
        if (Platform.supportsV1) {
            return new SwipeRunnerV1(layout);
        }
        return new SwipeRunner(layout);
    }

    public WifiJob(final AviaryCdsServiceAbstract primaryService, final AviaryCdsServiceAbstract secondaryService) {
        this.primaryService = primaryService;
        this.secondaryService = secondaryService;
        // The reference is weak, so this job does not keep the service alive; if it has been
        // collected, get returns null for the wifi check.
        this.contextRef = new WeakReference<>(this.secondaryService);
    }

    @Override
    public final Object run(final Serializable[] serializables) throws IOException {
        // The arguments must be a String array whose first element is the URL passed to fetch.
        final String[] arguments = (String[]) serializables;
        if (!AviaryCdsServiceAbstract.isWifiConnected(this.contextRef.get())) {
            throw new IOException("Could not run the Job without wifi connection");
        }
        return IoUtils.fetch(arguments[0], null);
    }
}
