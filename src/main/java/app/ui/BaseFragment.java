/*
 * Base class for fragments that handle ApiResponse results through handleAction, keep the
 * attaching Activity in a public field, and can hide the soft keyboard.
 */
package app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class BaseFragment extends Fragment {
	public Activity activity;
	
	public abstract void handleAction (ApiResponse apiResponse);
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	public final void	hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
	    //Find the currently focused view, so we can grab the correct window token from it.
	    View view = getActivity().getCurrentFocus();
	    // Does nothing when no view in the activity has focus, because the window token comes from
	    // the focused view.
	    if (view != null) {
	        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}
}
