package com.aviary.android.feather.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the photo editor SDK's intent factory, which can't be had here; only the account
 * service intent that AccountManagerWrapper binds. The editor's own intents come with the editor
 * stand-in.
 */
public final class AviaryIntent {

    public static final String ACTION_ACCOUNT_SERVICE = "aviary.intent.action.ACCOUNT_SERVICE";

    public static Intent createAccountServiceIntent(Context context) {
        return new Intent(ACTION_ACCOUNT_SERVICE).setPackage(context.getPackageName());
    }
}
