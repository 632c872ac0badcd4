/*
 * Chooses once, in a static initializer, how a PopupWindow is shown as a drop-down. On KitKat (API
 * 19) and later, the call goes through PopupCompatKitKat and includes the gravity. Earlier
 * versions call showAsDropDown with the offsets only and ignore the gravity. Callers use the
 * static showDropDown, which forwards to the implementation chosen at class load.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

public class PopupCompat {

    static PopupImpl impl;

    static {

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            impl = new PopupCompatApi19();
        } else {
            impl = new BasePopupImpl();
        }
    }

    public static void showDropDown( PopupWindow popup, View anchor, int xOffset, int yOffset, int gravity ) {
        impl.showDropDown( popup, anchor, xOffset, yOffset, gravity );
    }

    interface PopupImpl {
        void showDropDown( PopupWindow popup, View anchor, int xOffset, int yOffset, int gravity );
    }

    static class BasePopupImpl implements PopupImpl {

        @Override
        public void showDropDown( PopupWindow popup, View anchor, int xOffset, int yOffset, int gravity ) {
            popup.showAsDropDown( anchor, xOffset, yOffset );
        }
    }

    static class PopupCompatApi19 extends BasePopupImpl {

        @Override
        public void showDropDown( PopupWindow popup, View anchor, int xOffset, int yOffset, int gravity ) {
            PopupCompatKitKat.showAsDropDown( popup, anchor, xOffset, yOffset, gravity );
        }
    }
}
