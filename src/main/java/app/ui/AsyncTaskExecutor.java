/*
 * Starts an AsyncTask on the shared thread pool, so it can run alongside other tasks instead of
 * waiting in line.
 */
package app.ui;

import android.os.AsyncTask;

class AsyncTaskExecutor {

    static <Params, Progress, Result> void executeOnPool(AsyncTask<Params, Progress, Result> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
