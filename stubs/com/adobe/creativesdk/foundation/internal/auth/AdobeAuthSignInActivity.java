package com.adobe.creativesdk.foundation.internal.auth;

import android.app.Activity;

/**
 * Stand-in for the editor SDK's sign-in screen and its sign-in fragment; sign-in is not rebuilt.
 */
public class AdobeAuthSignInActivity extends Activity {
    public static class SignInFragment extends app.ui.Fragment2 {
    }
}
