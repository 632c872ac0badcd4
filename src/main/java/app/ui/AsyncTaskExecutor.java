package app.ui;

import android.os.AsyncTask;

class AsyncTaskExecutor {

    static <Params, Progress, Result> void executeOnPool(AsyncTask<Params, Progress, Result> asynctask, Params... aparams) {
        // The shared pool lets tasks run in parallel rather than one at a time.
        asynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, aparams);
    }
}
