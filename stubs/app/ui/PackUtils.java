package app.ui;

import android.content.Context;
import android.util.Pair;

/**
 * Stand-in for the photo editor SDK's pack helpers, which can't be had here: billing is not
 * rebuilt, so every pack is unpaid and its only option is to buy it.
 */
public final class PackUtils {

    public enum PackKind { PURCHASE, OWNED }

    public static final class PackOption {
        public final PackKind kind;

        public PackOption(PackKind kind) {
            this.kind = kind;
        }
    }

    /** The purchase state of a pack and its id: never owned. */
    public static Pair<PackKind, Long> lookupOption(Context context, long packId) {
        return Pair.create(PackKind.PURCHASE, packId);
    }
}
