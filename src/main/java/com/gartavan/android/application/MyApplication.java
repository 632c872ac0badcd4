/*
 * Runs application-wide setup once when the process starts. It stores the application context and
 * screen width in static fields, applies the saved UI language, and creates ThumbnailDownloader
 * and the database manager. It then initialises AppConfig, restores its session on a background
 * thread, and configures and initialises the shared ImageLoader and FontSettings. As
 * AppConfigProvider it also builds the key and secret strings at each call from a private byte
 * table through decodeString.
 */
package com.gartavan.android.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.gartavan.android.manager.DatabaseManager;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;

import app.ui.AppConfig;
import app.ui.AppConfigProvider;
import app.ui.FontSettings;
import app.ui.ImageConfig;
import app.ui.ImageLoader;
import app.ui.LoaderConfig;
import app.ui.LocaleManager;
import app.ui.ObjectFactory;
import app.ui.SessionRestorer;
import app.ui.ThumbnailDownloader;

public class MyApplication extends Application implements AppConfigProvider {
	
	/**
	 * Read only by decodeString; single entries of it also serve as that method's seeds.
	 */
	private static final byte[] encodedData = new byte[] { (byte) 94, (byte) -31, (byte) 62, (byte) -8, (byte) -1, (byte) -43, (byte) 41, (byte) -41, (byte) -6, (byte) 45, (byte) 6, (byte) 3, (byte) -13, (byte) -42, (byte) -1, (byte) 0, (byte) 51, (byte) -8,
		(byte) -6, (byte) -45, (byte) -1, (byte) 55, (byte) -12, (byte) -42, (byte) -1, (byte) -4, (byte) 54, (byte) -11, (byte) -46, (byte) -3, (byte) 49, (byte) 2, (byte) -6, (byte) -48, (byte) 49, (byte) -51, (byte) 44, (byte) -47,
		(byte) 4, (byte) 52, (byte) -4, (byte) -48, (byte) 48, (byte) -4, (byte) 3, (byte) -54, (byte) 2, (byte) -4, (byte) 51, (byte) -1, (byte) -4, (byte) -49, (byte) -3, (byte) 51, (byte) -49, (byte) 45, (byte) -4, (byte) -3, (byte) -43,
		(byte) 46, (byte) -4, (byte) -1, (byte) 6, (byte) -53, (byte) 48, (byte) -3, (byte) -48, (byte) 1, (byte) -5, (byte) 45 };
	
	
	/**
	 * Null until onCreate has run.
	 */
	private static Context appContext;

	/**
	 * Width in pixels, captured once at startup; onConfigurationChanged does not update it.
	 */
	private static int screenWidth;

	public static Context getAppContext() {
		return appContext;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	

	@Override
	public void onCreate() {
		super.onCreate();
		
		appContext = getApplicationContext();
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		
		LocaleManager.init(getBaseContext());
		// -1 is returned when no language has been saved, and it is passed to setLanguage
		// unchanged.
		int langIdx = LocaleManager.getInstance().prefs.getInt("ui_language", -1);
		LocaleManager.getInstance().setLanguage(langIdx);
		
		ThumbnailDownloader.instance = new ThumbnailDownloader();
		DatabaseManager.create(this);
		
		AppConfig.init(getBaseContext());
		AppConfig config = AppConfig.getInstance();
		// SessionRestorer runs on its own thread, so onCreate returns without waiting for it, and
		// other code may run before the restore finishes.
		new Thread(new SessionRestorer(config)).start();

		ImageConfig.Builder builder = new ImageConfig.Builder();
		builder.cacheInMemory = true;
		builder.cacheOnDisk = true;
		// Power-of-two sampling and RGB_565 (2 bytes per pixel, against 4 for ARGB_8888) keep
		// decoded bitmaps small in memory.
		builder.imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
		Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
		if (bitmapConfig == null) {
			throw new IllegalArgumentException("bitmapConfig can't be null");
		}
		builder.decodingOptions.inPreferredConfig = bitmapConfig;
		ImageConfig defaultDisplayImageOptions = new ImageConfig(builder);
		
		LoaderConfig.Builder configBuilder = new LoaderConfig.Builder(this);
		if (configBuilder.taskExecutor != null || configBuilder.taskExecutorForCachedImages != null) {
			L.w("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
		}
		// Pool size and priority must be set before the executors below are created from them, so
		// each default executor gets 5 threads at priority 5.
		configBuilder.threadPoolSize = 5;
		if (configBuilder.taskExecutor != null || configBuilder.taskExecutorForCachedImages != null) {
			L.w("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
		}
		configBuilder.threadPriority = 5;
		configBuilder.defaultDisplayImageOptions = defaultDisplayImageOptions;

		// fill in defaults for everything not configured above
		if (configBuilder.taskExecutor == null) {
			configBuilder.taskExecutor = ObjectFactory.createExecutor(configBuilder.threadPoolSize,
					configBuilder.threadPriority, configBuilder.tasksProcessingType);
		} else {
			configBuilder.customExecutor = true;
		}
		if (configBuilder.taskExecutorForCachedImages == null) {
			configBuilder.taskExecutorForCachedImages = ObjectFactory.createExecutor(configBuilder.threadPoolSize,
					configBuilder.threadPriority, configBuilder.tasksProcessingType);
		} else {
			configBuilder.customExecutorForCachedImages = true;
		}
		if (configBuilder.diskCache == null) {
			if (configBuilder.fileNameGenerator == null) {
				configBuilder.fileNameGenerator = new HashCodeFileNameGenerator();
			}
			configBuilder.diskCache = ObjectFactory.createDiskCache(configBuilder.context,
					configBuilder.fileNameGenerator);
		}
		if (configBuilder.memoryCache == null) {
			// One eighth of the VM's maximum heap, in bytes; for example, a 64 MB limit gives an
			// 8,388,608-byte cache.
			int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8L);
			configBuilder.memoryCache = new LruMemoryCache(memoryCacheSize);
		}
		if (configBuilder.downloader == null) {
			configBuilder.downloader = new BaseImageDownloader(configBuilder.context);
		}
		if (configBuilder.decoder == null) {
			// The false argument turns off the decoder's logging.
			configBuilder.decoder = new BaseImageDecoder(false);
		}
		if (configBuilder.defaultDisplayImageOptions == null) {
			configBuilder.defaultDisplayImageOptions = new ImageConfig(new ImageConfig.Builder());
		}

		LoaderConfig defaultLoaderConfig = new LoaderConfig(configBuilder);

		// The filled configuration is passed to ImageLoader once here, before any activity can
		// request an image.
		ImageLoader.getInstance().init(defaultLoaderConfig);
		
		FontSettings.init();
		
	}
	
	
	@Override
	public final String getPrefix() {
		return "";
	}
	

	@Override
	public final String getAppKey() {
		// The string is decoded again on every call; intern then returns the pooled copy, so
		// repeated calls return the same String instance.
		return decodeString(encodedData[15], encodedData[15], encodedData[15])
				.intern();
	}

	@Override
	public final String getAppSecret() {
		return decodeString(encodedData[67], encodedData[67], encodedData[67])
				.intern();
	}

	/**
	 * The seeds set the starting table index (38 − 35 × indexSeed), the first output byte (101 −
	 * 44 × valueSeed) and the output length (lengthSeed × 4 + 32). Each later byte equals the
	 * previous value minus the next table byte minus one.
	 */
	private static String decodeString(int indexSeed, int valueSeed, int lengthSeed) {
		int index = 38 - 35 * indexSeed;
		int value = 101 - 44 * valueSeed;
		byte[] result = new byte[lengthSeed * 4 + 32];
		int pos = 0;
		for (;;) {
			// The index is advanced before it is read, so the first table byte used is the one
			// just after the computed start.
			index++;
			result[pos] = (byte) value;
			if (++pos == result.length) {
				// The String(byte[], int hibyte) constructor with a high byte of 0 turns each byte
				// b into the char b & 0xFF.
				return new String(result, 0);
			}
			// The value is computed in int and only truncated to a byte when it is stored in
			// result.
			value = -encodedData[index] + value - 1;
		}
	}
	
}
