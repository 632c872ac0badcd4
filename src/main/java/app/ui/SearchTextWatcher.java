/*
 * Runs a post search after every edit whose trimmed text is not empty, so each keystroke sends a
 * request. Clearing the field sends nothing and leaves the earlier results showing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    private SearchFragment fragment;


    SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        if (!s.toString().trim().equals(""))
            fragment.search();
    }
}
