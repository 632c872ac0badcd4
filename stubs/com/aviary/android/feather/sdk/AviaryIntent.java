package com.aviary.android.feather.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.ui.OutputSize;

/**
 * Stand-in for the photo editor SDK's intent factory, which can't be had here: the account service
 * intent that AccountManagerWrapper binds, and the editor's intent that the image picker builds.
 */
public final class AviaryIntent {

    public static final String ACTION_ACCOUNT_SERVICE = "aviary.intent.action.ACCOUNT_SERVICE";

    public static Intent createAccountServiceIntent(Context context) {
        return new Intent(ACTION_ACCOUNT_SERVICE).setPackage(context.getPackageName());
    }

    /**
     * The editor's intent: the picture to edit as its data, the rest as extras.
     */
    public static final class Builder {

        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, FeatherActivity.class);
        }

        public Builder setData(Uri uri) {
            intent.setData(uri);
            return this;
        }

        public Builder withOutput(Uri uri) {
            intent.putExtra("output", uri);
            return this;
        }

        public Builder withOutputFormat(Bitmap.CompressFormat format) {
            intent.putExtra("output-format", format.name());
            return this;
        }

        public Builder withOutputSize(OutputSize size) {
            intent.putExtra("output-size", size.name());
            return this;
        }

        public Builder withNoExitConfirmation(boolean noConfirmation) {
            intent.putExtra("no-exit-confirmation", noConfirmation);
            return this;
        }

        public Builder saveWithNoChanges(boolean save) {
            intent.putExtra("save-with-no-changes", save);
            return this;
        }

        public Builder withPreviewSize(int size) {
            intent.putExtra("preview-size", size);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
