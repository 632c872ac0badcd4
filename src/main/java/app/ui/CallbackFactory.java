/*
 * Wraps a Bridge in a BridgeProvider. The Bridge gets an item, runs an action with arguments, or
 * searches items by text, each keyed by a virtual view id.
 */
package app.ui;

import android.os.Bundle;

import java.util.List;

class CallbackFactory
{
    public static Object create(final Bridge bridge) {
        return new BridgeProvider(bridge);
    }
    
    interface Bridge
    {
        Object getItem(final int virtualViewId);
        
        boolean handleCommand(final int virtualViewId, final int action, final Bundle arguments);
        
        List<Object> queryItems(final String text, final int virtualViewId);
    }
}
