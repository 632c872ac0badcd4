/*
 * Removes, in place, every map entry whose key is not among the names, using the key-set view, and
 * reports whether anything was removed.
 */
package app.ui;

import java.util.Collection;
import java.util.Map;

/**
 * Keeps only the entries of a map whose keys are among the given names.
 */
final class NameRetainer {
    private NameRetainer() {
    }

    static boolean retainNames(Map<String, ?> map, Collection<String> names) {
        return map.keySet().retainAll(names);
    }
}
