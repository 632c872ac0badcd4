package app.ui;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthSignInActivity;

/**
 * Stand-in for the support library's FragmentTransaction: the operations that BackStackRecord
 * implements.
 */
public abstract class FragmentTransaction2 {
    public abstract FragmentTransaction2 add(FragmentItem fragment, String tag);

    public abstract FragmentTransaction2 add(int containerViewId, Fragment2 fragment);

    public abstract FragmentTransaction2 add(AdobeAuthSignInActivity.SignInFragment fragment, String tag);

    public abstract FragmentTransaction2 replace(int containerViewId, Fragment2 fragment);

    public abstract FragmentTransaction2 remove(Fragment2 fragment);

    public abstract int commit();

    public abstract int commitAllowingStateLoss();
}
