/*
 * Adapts the platform node provider to a bridge that works with plain objects. Node creation,
 * actions and text search each pass the virtual view id on to the bridge, and what comes back is
 * cast to AccessibilityNodeInfo.
 */
package app.ui;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A platform accessibility node provider that hands its lookups and actions to a
 * CallbackFactory.Bridge.
 */
final class BridgeProvider extends AccessibilityNodeProvider {
    private final CallbackFactory.Bridge bridge;

    BridgeProvider(final CallbackFactory.Bridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(final int virtualViewId) {
        // The bridge must return an AccessibilityNodeInfo or null; any other type fails the cast.
        return (AccessibilityNodeInfo) this.bridge.getItem(virtualViewId);
    }

    @Override
    public boolean performAction(final int virtualViewId, final int action, final Bundle arguments) {
        return this.bridge.handleCommand(virtualViewId, action, arguments);
    }

    @Override
    public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(final String text, final int virtualViewId) {
        // Copies the bridge's items into a typed list, casting each one; no matches give an empty
        // list, not null.
        final List<AccessibilityNodeInfo> infos = new ArrayList<AccessibilityNodeInfo>();
        for (final Object item : this.bridge.queryItems(text, virtualViewId)) {
            infos.add((AccessibilityNodeInfo) item);
        }
        return infos;
    }
}
