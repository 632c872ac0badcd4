/*
 * Splash and language-choice screen: it shows one of three random backgrounds, and either lets the
 * user pick a language through LanguageClickListener or, when a UI language is already stored,
 * hides the buttons and moves on after a delay via SplashTimeoutRunnable. Both paths end by
 * calling the host activity's OnLanguageSelectedListener, which onAttach requires.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.gartavan.android.R;

import java.util.Random;

public final class LanguageSelectFragment extends Fragment2 {

	private Handler handler = new Handler();
	private SplashTimeoutRunnable timeoutTask = new SplashTimeoutRunnable(this);
	private LanguageClickListener languageClickListener = new LanguageClickListener(this);
	/**
	 * Shared with LanguageClickListener and SplashTimeoutRunnable, which call it to leave this
	 * screen.
	 */
	OnLanguageSelectedListener listener;

	/**
	 * 宿主Activity必须实现的语言选择回调
	 */
	public interface OnLanguageSelectedListener {
		void onLanguageSelected();
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnLanguageSelectedListener) activity;
		} catch (ClassCastException e) {
			// Rethrown with the activity's name so a host that lacks the interface fails at attach
			// time, not at the first click.
			throw new ClassCastException(activity.toString()
					+ " must implement OnLanguageSelectedListener");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
								   Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_splash, container, false);

		// nextInt(3) returns 0 to 2, so the switch always sets one of the three backgrounds.
		int number = new Random().nextInt(3);
		RelativeLayout rlayout = (RelativeLayout) view.findViewById(R.id.language_activity);
		switch (number) {
			case 0:
				rlayout.setBackgroundResource(R.drawable.splash1);
				break;
			case 1:
				rlayout.setBackgroundResource(R.drawable.splash2);
				break;
			case 2:
				rlayout.setBackgroundResource(R.drawable.splash3);
				break;
		}

		Button enButton = (Button) view.findViewById(R.id.language_enBtn);
		Button zhButton = (Button) view.findViewById(R.id.language_zhBtn);
		Button jaButton = (Button) view.findViewById(R.id.language_jaBtn);
		Button koButton = (Button) view.findViewById(R.id.language_koBtn);
		int language = LocaleManager.getInstance().prefs.getInt("ui_language", -1);
		// -1 is the default when "ui_language" has never been stored: only then are the buttons
		// wired; otherwise they are hidden and the screen advances after 3500 ms.
		if (language == -1) {
			enButton.setOnClickListener(languageClickListener);
			zhButton.setOnClickListener(languageClickListener);
			jaButton.setOnClickListener(languageClickListener);
			koButton.setOnClickListener(languageClickListener);
		} else {
			enButton.setVisibility(View.GONE);
			zhButton.setVisibility(View.GONE);
			jaButton.setVisibility(View.GONE);
			koButton.setVisibility(View.GONE);
			handler.postDelayed(timeoutTask, 3500);
		}
		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Removing the pending timeout stops it from calling the listener after the view is gone.
		handler.removeCallbacks(timeoutTask);
	}
}
