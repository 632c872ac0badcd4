/*
 * A result callback for an ad web view that reads the "name" entry, cast to String, and reads
 * "info" only when a name is present.
 */
package app.ui;

import java.util.HashMap;

@ErrorLogged
public final class NamedInfoHandler implements ResultCallback {
  private final AdEvents.AdListener adListener;

  public NamedInfoHandler(AdEvents.AdListener adListener) {
    this.adListener = adListener;
  }

	@Override
	public final void onResult(AdWebView view, HashMap params) {
	  String name = (String)params.get("name");
	  if(name != null) {
		  Object info = params.get("info");
	  }

	}
}
