/*
 * Forwards to the library's DefaultConfigurationFactory for a thread-pool executor and a disk
 * cache.
 */
package app.ui;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.Executor;

/**
 * The image loader's default executors and disk cache.
 */
public final class ObjectFactory {

    public static Executor createExecutor(int threadPoolSize, int threadPriority, QueueProcessingType type) {
        // Pool size, thread priority and queue order (FIFO or LIFO) are passed through unchanged.
        return DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, type);
    }

    /**
     * An unlimited disk cache in the app's cache directory.
     */
    public static DiskCache createDiskCache(Context context, FileNameGenerator fileNameGenerator) {
        // The cache takes its directory from the given context, and the file name generator
        // decides how each cached file is named.
        return DefaultConfigurationFactory.createDiskCache(context, fileNameGenerator, 0, 0);
    }
}
