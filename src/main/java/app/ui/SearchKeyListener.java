/*
 * Runs a post search when the keyboard's search action is pressed in the search fragment's field.
 * Returning false leaves the action unconsumed.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchKeyListener implements TextView.OnEditorActionListener {
    private SearchFragment fragment;


    SearchKeyListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions fall through with no effect.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                fragment.search();
                break;
        }
        return false;
    }
}
