/*
 * Advances the walkthrough pager one page, wrapping from the last image back to the first, and
 * then re-posts itself on the fragment's handler so the slide repeats every 3000 ms until the
 * fragment removes the callback.
 */
package app.ui;

final class AutoSlideRunnable implements Runnable {

        private WalkthroughFragment owner;

        AutoSlideRunnable(WalkthroughFragment walkthroughFragment) {
            owner = walkthroughFragment;
        }

        @Override
        public final void run() {
            // The page count comes from the shared images array, so the wrap point follows any
            // change to that array.
            if (owner.pager.getCurrentItem() == WalkthroughFragment.images.length - 1) {
                owner.pager.setCurrentItem(0, true);
            } else {
                owner.pager.setCurrentItem(owner.pager.getCurrentItem() + 1, true);
            }
            owner.handler.postDelayed(owner.autoSlideTask, 3000);
        }
    }
