/*
 * Callback that receives a web view together with a map of result data.
 */
package app.ui;

import java.util.HashMap;

public interface ResultCallback {
  void onResult(AdWebView adWebView, HashMap result);
}
