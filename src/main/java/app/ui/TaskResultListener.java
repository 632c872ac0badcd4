package app.ui;

import android.os.Handler;

final class TaskResultListener extends BaseResultListener {
  private RequestManager outer;
  private RequestBody source;
  private ResponseCallback callback;
  private Handler handler;

  TaskResultListener(RequestManager m, RequestBody s, ResponseCallback c, Handler h) {
    outer = m;
    source = s;
    callback = c;
    handler = h;
  }

  /**
   * Hands the response to the manager with the request, callback and handler captured at
   * construction.
   */
  @Override public final void onResult(HttpResponse2 response) {
    RequestManager.handleResponse(outer, response, source, task, callback, handler);
  }
}
