/*
 * Delayed task posted by LanguageSelectFragment when a UI language is already stored; it calls the
 * host's callback to leave the splash screen.
 */
package app.ui;

final class SplashTimeoutRunnable implements Runnable {

        private LanguageSelectFragment owner;

        SplashTimeoutRunnable(LanguageSelectFragment languageSelectFragment) {
            owner = languageSelectFragment;
        }

        @Override
        public final void run() {
            owner.listener.onLanguageSelected();
        }
}
