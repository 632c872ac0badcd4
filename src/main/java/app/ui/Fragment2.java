/*
 * Extends the platform Fragment with package-visible state that BackStackRecord reads and writes,
 * and nests the runtime exception used for malformed parcels and failed remote calls.
 */
package app.ui;

import android.app.Fragment;
import android.app.SharedElementCallback;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

/**
 * The base of the app's own fragments: a platform Fragment.
 */
public class Fragment2 extends Fragment {
    /**
     * What BackStackRecord records of the fragment: its manager, tag, ids, next animation, back
     * stack nesting, container, view, hidden flag and enter-transition callback.
     */
    FragmentManagerImpl mFragmentManager;
    String mTag;
    int mFragmentId;
    int mContainerId;
    int mNextAnim;
    int mBackStackNesting;
    ViewGroup mContainer;
    View mView;
    boolean mHidden;
    SharedElementCallback mEnterTransitionCallback;

    /**
     * Thrown when a parcel does not hold what its reader expects, or when a maps call fails
     * remotely.
     */
    public static class FragmentException extends RuntimeException {
        public FragmentException(String message, Parcel parcel) {
            // The message ends with the parcel's current position and total size, such as "
            // Parcel: pos=40 size=36", to show how far reading got.
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }

        public FragmentException(Throwable cause) {
            super(cause);
        }
    }
}
