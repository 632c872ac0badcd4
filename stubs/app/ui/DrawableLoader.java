package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the in-app ad SDK's image lookup: the app's drawable of that name, or null when the
 * app has none.
 */
public final class DrawableLoader {

    public static Bitmap load(Activity activity, String name) {
        return loadBitmap(activity, name);
    }

    public static Bitmap loadBitmap(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
