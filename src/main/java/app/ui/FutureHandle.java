package app.ui;

import com.loopj.android.http.RequestHandle;

import java.util.concurrent.Future;

/**
 * A handle on a submitted POST.
 */
final class FutureHandle extends RequestHandle {

    FutureHandle(Future future) {
        super(future);
    }
}
