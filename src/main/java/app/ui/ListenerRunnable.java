/*
 * Runnable that openExternal posts to the UI thread, holding a callback URL whose matched prefix
 * was already removed.
 */
package app.ui;

final class ListenerRunnable implements Runnable {
    private BaseWebViewClient owner;
    private final String url;

    ListenerRunnable(BaseWebViewClient owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        AdInterfaces.AdListener adListener = owner.listener;
    }
}
