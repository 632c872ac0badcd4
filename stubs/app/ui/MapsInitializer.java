package app.ui;

import android.content.Context;

/**
 * Stand-in for the Maps initializer: Maps can't run here, so it hands out the in-process factories.
 */
final class MapsInitializer {
    private MapsInitializer() {
    }

    static MapsFactoryProvider initialize(Context context) throws ConfigParseException {
        return new MapsFactoryProvider();
    }
}
