/*
 * A ResultCallback whose onResult ignores the view and the parameters.
 */
package app.ui;

import java.util.HashMap;

final class EmptyHandler implements ResultCallback {
	@Override
	public final void onResult(AdWebView view, HashMap params) {
	}
}
