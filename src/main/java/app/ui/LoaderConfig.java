/*
 * Copies a Builder's executors, caches, downloader, decoder and default display options into one
 * ImageLoaderConfiguration, built in the constructor. The memory and disk caches are also kept as
 * public fields, so callers can reach them after the configuration is built.
 */
package app.ui;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.concurrent.Executor;

/**
 * The image loader's configuration, built from the fields of a Builder once every default is
 * filled in.
 */
public final class LoaderConfig {

    final ImageLoaderConfiguration configuration;
    public final MemoryCache memoryCache;
    public final DiskCache diskCache;

    public LoaderConfig(Builder builder) {
        this.memoryCache = builder.memoryCache;
        this.diskCache = builder.diskCache;
        // Reads defaultDisplayImageOptions.options, so that field must be set before construction
        // or it throws NullPointerException.
        this.configuration = new ImageLoaderConfiguration.Builder(builder.context)
                .taskExecutor(builder.taskExecutor)
                .taskExecutorForCachedImages(builder.taskExecutorForCachedImages)
                .memoryCache(builder.memoryCache)
                .diskCache(builder.diskCache)
                .imageDownloader(builder.downloader)
                .imageDecoder(builder.decoder)
                .defaultDisplayImageOptions(builder.defaultDisplayImageOptions.options)
                .build();
    }

    public static final class Builder {
        public final Context context;
        public Executor taskExecutor;
        public Executor taskExecutorForCachedImages;
        public boolean customExecutor;
        public boolean customExecutorForCachedImages;
        /**
         * These three defaults come from the library's own Builder constants, so they match what
         * the library uses when nothing is set.
         */
        public int threadPoolSize = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_POOL_SIZE;
        public int threadPriority = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY;
        public QueueProcessingType tasksProcessingType = ImageLoaderConfiguration.Builder.DEFAULT_TASK_PROCESSING_TYPE;
        public DiskCache diskCache;
        public FileNameGenerator fileNameGenerator;
        public MemoryCache memoryCache;
        public ImageDownloader downloader;
        public ImageDecoder decoder;
        public ImageConfig defaultDisplayImageOptions;

        public Builder(Context context) {
            // Keeps the application context rather than the one given, so an Activity passed here
            // is not held by the configuration.
            this.context = context.getApplicationContext();
        }
    }
}
