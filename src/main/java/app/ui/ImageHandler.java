/*
 * Handler that turns tool messages into calls on the owning tool's listeners and services, chosen
 * by message.what. Lifecycle codes 4 to 7 reach the tool listener once the owner is loaded.
 * Content codes 1, 13 and 12 reach the view listener, and status codes 8 to 11 reach services, but
 * only when the owner is both started and loaded. Messages that arrive before then, or that carry
 * any other code, are dropped.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

public final class ImageHandler extends Handler
{
    private BaseTool owner;

    ImageHandler(BaseTool tool)
    {
        owner = tool;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);

        switch (message.what)
        {
            case 4:
                if (null != owner.toolListener && owner.loaded)
                    owner.toolListener.onBegin();
                break;

            case 5:
                if (null != owner.toolListener && owner.loaded)
                    owner.toolListener.onEnd();
                break;

            case 6:
                if (null != owner.toolListener && owner.loaded)
                    owner.toolListener.onCancel();
                break;

            case 7:
                if (null != owner.toolListener && owner.loaded)
                    owner.toolListener.onFinish();
                break;

            case 1:
                // arg1 carries a flag where 1 becomes true and any other value false; obj must
                // hold a Bitmap for this code.
                if (null != owner.viewListener && owner.started && owner.loaded)
                    owner.viewListener.onBitmapReady((Bitmap) message.obj, message.arg1 == 1);
                break;

            case 13:
                if (null != owner.viewListener && owner.started && owner.loaded)
                    owner.viewListener.onDrawableReady((Drawable) message.obj, message.arg1 == 1);
                break;

            case 12:
                if (null != owner.viewListener && owner.started && owner.loaded)
                    owner.viewListener.onDone();
                break;

            // obj must be a CharSequence, which is shown as the message text.
            case 8:
                if (owner.started && owner.loaded)
                    owner.services.showMessage((CharSequence) message.obj);
                break;

            case 9:
                if (owner.started && owner.loaded)
                    owner.services.clearMessage();
                break;

            // Codes 10 and 11 switch services off and on.
            case 10:
                if (owner.started && owner.loaded)
                    owner.services.setEnabled(false);
                break;

            case 11:
                if (owner.started && owner.loaded)
                    owner.services.setEnabled(true);
                break;
        }
    }
}
