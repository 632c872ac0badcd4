/*
 * Keeps pack names read from a Bundle in two forms. They are grouped under four fixed group keys,
 * each mapping names to a marker value, and also kept in a flat list of every name loaded.
 */
package app.ui;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PackRegistry {
    public final ArrayList names = new ArrayList();
    final HashMap groups = new HashMap();

    PackRegistry() {
        initGroups();
    }

    final void initGroups() {
        for (String str : new String[]{"effect", "frame", "sticker", "overlay"}) {
            this.groups.put(str, new HashMap());
        }
    }

    final void loadFromBundle(String group, Bundle data) {
        List<String> list = data.getStringArrayList(group);
        if (list != null) {
            HashMap values = new HashMap();
            for (String str : list) {
                this.names.add(str);
                values.put(str, 1);
            }
            // Names from an unknown group are still added to names above but never to a group map,
            // so containsName does not find them.
            if (this.groups.containsKey(group)) {
                ((Map) this.groups.get(group)).putAll(values);
            }
        }
    }

    /**
     * Searches every group map and returns false when none of them holds the id.
     */
    public final boolean containsName(String id) {
        Iterator it = this.groups.values().iterator();
        while (it.hasNext()) {
            if (((Map) it.next()).containsKey(id)) {
                return true;
            }
        }
        return false;
    }
}
