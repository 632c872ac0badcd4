package app.ui;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the support library's ArrayMap: keys and values side by side in one array
 * (key i at 2i, its value at 2i+1), which BackStackRecord reads directly through mArray.
 */
public class ArrayMap<K, V> extends AbstractMap<K, V> {
    Object[] mArray = new Object[8];
    private int size;

    /**
     * Keys are found by a linear equals scan in insertion order, unlike the support library's
     * ArrayMap, which binary-searches a sorted hash array and keeps entries in hash order.
     */
    private int indexOf(Object key) {
        for (int i = 0; i < size; i++) {
            Object k = mArray[i << 1];
            if (k == null ? key == null : k.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int size() {
        return size;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V get(Object key) {
        int i = indexOf(key);
        return i < 0 ? null : (V) mArray[(i << 1) + 1];
    }

    @SuppressWarnings("unchecked")
    @Override
    public V put(K key, V value) {
        int i = indexOf(key);
        if (i >= 0) {
            V old = (V) mArray[(i << 1) + 1];
            mArray[(i << 1) + 1] = value;
            return old;
        }
        if ((size << 1) + 2 > mArray.length) {
            Object[] grown = new Object[mArray.length * 2];
            System.arraycopy(mArray, 0, grown, 0, size << 1);
            mArray = grown;
        }
        mArray[size << 1] = key;
        mArray[(size << 1) + 1] = value;
        size++;
        return null;
    }

    /**
     * Unlike the library, the array never shrinks after a removal.
     */
    private void removeAt(int i) {
        System.arraycopy(mArray, (i + 1) << 1, mArray, i << 1, (size - i - 1) << 1);
        size--;
        mArray[size << 1] = null;
        mArray[(size << 1) + 1] = null;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public int size() {
                return size;
            }

            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                return new Iterator<Map.Entry<K, V>>() {
                    private int next;

                    @Override
                    public boolean hasNext() {
                        return next < size;
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public Map.Entry<K, V> next() {
                        int i = next++;
                        return new SimpleEntry<K, V>((K) mArray[i << 1], (V) mArray[(i << 1) + 1]);
                    }

                    @Override
                    public void remove() {
                        removeAt(--next);
                    }
                };
            }
        };
    }
}
