/*
 * Handles the four language buttons of the language screen: the button id picks a language index
 * from 0 to 3, which is applied through LocaleManager and saved to its preferences, and then the
 * hosting fragment's listener is told that a choice was made.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.gartavan.android.R;

final class LanguageClickListener implements View.OnClickListener {

        private LanguageSelectFragment owner;

        LanguageClickListener(LanguageSelectFragment languageSelectFragment) {
            owner = languageSelectFragment;
        }

        @Override
        public final void onClick(View v) {
            // Ids outside the four buttons change nothing but still reach the callback below.
            switch (v.getId()) {
                case R.id.language_enBtn:
                    LocaleManager.getInstance().setLanguage(0);
                    save(0);
                    break;
                case R.id.language_zhBtn:
                    LocaleManager.getInstance().setLanguage(1);
                    save(1);
                    break;
                case R.id.language_jaBtn:
                    LocaleManager.getInstance().setLanguage(2);
                    save(2);
                    break;
                case R.id.language_koBtn:
                    LocaleManager.getInstance().setLanguage(3);
                    save(3);
                    break;
            }
            // listener is assigned in LanguageSelectFragment.onAttach, so clicks are expected only
            // while the fragment is attached.
            owner.listener.onLanguageSelected();
        }

        private void save(int language) {
            SharedPreferences.Editor editor = LocaleManager.getInstance().prefs.edit();
            // Stored under "content_language"; commit writes synchronously before the callback
            // runs.
            editor.putInt("content_language", language);
            editor.commit();
        }
    }
