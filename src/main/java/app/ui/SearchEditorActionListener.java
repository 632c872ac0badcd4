/*
 * Requests place predictions when the keyboard's search action is pressed; other editor actions
 * are ignored.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.gartavan.android.search.PlaceSearchFragment;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private PlaceSearchFragment fragment;


    public SearchEditorActionListener(PlaceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                fragment.requestPredictions();
                break;
            default:
                return false;
        }
        // Returns false in both branches, so the action is never consumed and the editor keeps its
        // default handling.
        return false;
    }
}
