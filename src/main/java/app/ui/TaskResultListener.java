/*
 * Carries the manager, request body, callback and handler given at construction, and on each
 * result passes them, the response and the inherited task to RequestManager.handleResponse.
 */
package app.ui;

import android.os.Handler;

final class TaskResultListener extends BaseResultListener {
  private RequestManager manager;
  private RequestBody source;
  private ResponseCallback callback;
  private Handler handler;

  TaskResultListener(RequestManager manager, RequestBody source, ResponseCallback callback, Handler handler) {
    this.manager = manager;
    this.source = source;
    this.callback = callback;
    this.handler = handler;
  }

  @Override public final void onResult(HttpResponse2 response) {
    RequestManager.handleResponse(manager, response, source, task, callback, handler);
  }
}
