package app.ui;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * Keeps the most recently used bitmaps up to a size in bytes.
 */
public final class MemoryCache extends LruMemoryCache {

    public MemoryCache(int maxSize) {
        super(maxSize);
    }
}
