/*
 * Forwards each click to the callback given at construction by calling its perform() method,
 * whatever view was clicked.
 */
package app.ui;

import android.view.View;

final class ProxyClickListener implements View.OnClickListener {

    private ProxyOwner owner;
    private ActionCallback callback;

    ProxyClickListener(ProxyOwner owner, ActionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        callback.perform();
    }
}
