package app.ui;

import android.os.Bundle;

import java.util.List;

class CallbackFactory
{
    /**
     * Wraps the bridge in a BridgeProvider. It is returned as Object, so callers must cast.
     */
    public static Object create(final Bridge bridge) {
        return new BridgeProvider(bridge);
    }
    
    /**
     * Item lookup, command handling and string queries that the provider delegates to.
     */
    interface Bridge
    {
        Object getItem(final int p0);
        
        boolean handleCommand(final int p0, final int p1, final Bundle p2);
        
        List<Object> queryItems(final String p0, final int p1);
    }
}
