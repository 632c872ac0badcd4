/*
 * Callback that receives a single URL string through onUrl.
 */
package app.ui;

public interface StringCallback {
    void onUrl(String url);
}
