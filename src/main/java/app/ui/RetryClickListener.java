/*
 * Handles the CityFragment try-again tap by rerunning onResume, which checks the network again and
 * resends the request.
 */
package app.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private CityFragment fragment;

    RetryClickListener(CityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onResume();
    }
}
