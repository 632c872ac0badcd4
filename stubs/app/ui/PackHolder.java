package app.ui;

import android.content.Context;

/**
 * Stand-in for the photo editor SDK's pack row holder, which can't be had here: it keeps the pack
 * it shows and the purchase option that a lookup found for it.
 */
public class PackHolder {

    public long packId = -1L;
    public Object target;
    public PackUtils.PackOption option;
    private final Context context;

    public PackHolder(Context context, long packId, Object target) {
        this.context = context;
        this.packId = packId;
        this.target = target;
    }

    public Context getContext() {
        return context;
    }

    /** Keeps the option only while the holder still shows that pack. */
    public void setPackOption(PackUtils.PackOption option, long packId) {
        if (packId == this.packId) {
            this.option = option;
        }
    }
}
