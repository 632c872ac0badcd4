package app.ui;

import android.content.Context;

/**
 * A class that provides the group information and id of the client.
 *
 */
public class DeviceIdentity {

    // Group enum
    public enum Group {
        GroupA,
        GroupB
    }

    // The id provider chosen for this client.
    public final IdProvider idProvider;
    /**
     * Never assigned in this class; it stays null until set elsewhere.
     */
    public Group group;
    public final int idHash;

    /**
     * Singleton
     */
    private DeviceIdentity(Context context) {
        idProvider = IdProviderFactory.create(context);
        // Hashed once. It is stable across launches only as long as the provider keeps the same
        // id.
        idHash = idProvider.getId().hashCode();
    }

    private static DeviceIdentity instance;

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static DeviceIdentity getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdentity.class) {
                if (instance == null) {
                    instance = new DeviceIdentity(context);
                }
            }
        }
        return instance;
    }
}
