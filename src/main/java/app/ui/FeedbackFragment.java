/*
 * Shows a text box for feedback and wires the navigation bar's OK button to
 * FeedbackSubmitListener, which reads feedbackText and sends it. The soft keyboard is forced open
 * when the fragment starts and hidden again when it stops.
 */
package app.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gartavan.android.R;

public final class FeedbackFragment extends Fragment implements Resettable {
    /**
     * Package-private so FeedbackSubmitListener can read the typed text; it is assigned in
     * onCreateView.
     */
    EditText feedbackText;
    private FeedbackSubmitListener submitHandler = new FeedbackSubmitListener(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, null);
        this.feedbackText = ((EditText) view.findViewById(R.id.feedback_textbox));
        NavigationBarFragment.setOkClickListener(this.submitHandler);
        return view;
    }

    @Override
    public final void reset() {
        NavigationBarFragment.setBarHidden(false);
        NavigationBarFragment.setBackgroundStyle(false);
        // Of the ten navigation bar buttons, only the first and the seventh stay visible on this
        // screen.
        NavigationBarFragment.setButtonVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    @Override
    public final void onStart() {
        // Forces the keyboard open so typing can start at once; onStop hides it again using the
        // view's window token.
        super.onStart();
        ((InputMethodManager) getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ((InputMethodManager) getActivity().getSystemService("input_method"))
        .hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
