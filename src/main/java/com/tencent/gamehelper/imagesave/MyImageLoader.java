/*
 * Wraps Universal Image Loader in three lazily created singletons, each with its own disk cache,
 * thread pool and memory share, plus shared display option sets. getInstance picks a loader by
 * Type. On first use it creates the loader's cache directory and passes a configuration from
 * createConfiguration to init. STEADY caches under the steady image path, while FREQUENT and
 * NORMAL both use the general image path with different limits. The static option objects and
 * getExactDisplayOptions supply DisplayImageOptions for display calls.
 */
package com.tencent.gamehelper.imagesave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.PathUtil;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 对UIL的直接调用的替代,统一保存目录,统一图片加载配置
 *
 */
public class MyImageLoader extends ImageLoader {
	// 不经常访问的线上图片目录
	private static MyImageLoader steadyLoader = null;
	// 经常访问的线上图片目录
	private static MyImageLoader frequentLoader = null;
	// 第三种途径(线上图片和其它途径产生的图片)
	private static MyImageLoader normalLoader = null;

	/**
	 * Shared default: RGB_565 bitmaps, memory and disk caching, and EXIF orientation applied. A
	 * light grey placeholder shows while loading, for empty URIs and on failure.
	 */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
			.cacheInMemory(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.showImageOnLoading(new ColorDrawable(Color.LTGRAY))
			.showImageForEmptyUri(new ColorDrawable(Color.LTGRAY))
			.showImageOnFail(new ColorDrawable(Color.LTGRAY)).build();

	/**
	 * 动态广场使用options
	 */
	public static DisplayImageOptions snsOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
			.cacheInMemory(true).considerExifParams(false)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.showImageOnLoading(new ColorDrawable(Color.LTGRAY))
			.showImageForEmptyUri(new ColorDrawable(Color.LTGRAY))
			.showImageOnFail(R.drawable.sns_default)
			.showImageOnFail(new ColorDrawable(Color.LTGRAY)).build();

	/**
	 * 不使用内存缓存的options
	 */
	public static DisplayImageOptions noMemoryOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
			.considerExifParams(true).cacheInMemory(false).build();

	/**
	 * 考虑exif信息的options
	 */
	public static DisplayImageOptions exifOptions = new DisplayImageOptions.Builder()
			.considerExifParams(true).build();

	/**
	 * Built on the first call to getExactDisplayOptions and reused afterwards.
	 */
	private static DisplayImageOptions exactDisplayOptions;
	
	/**
	 * Decodes with inDensity 320 and ImageScaleType.EXACTLY, caching in memory and on disk. Unlike
	 * getInstance, this method is not synchronized.
	 */
	public static DisplayImageOptions getExactDisplayOptions() {
		if (exactDisplayOptions == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDensity = 320;
			exactDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(
					true).cacheOnDisc(true).decodingOptions(options)
					.imageScaleType(ImageScaleType.EXACTLY).build();
		}
		return exactDisplayOptions;
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private MyImageLoader() {
	}

	public enum Type {
		STEADY, FREQUENT, NORMAL,
	}

	/**
	 * The whole method is synchronized on the class, so the inner synchronized blocks re-enter the
	 * same monitor. A null type throws NullPointerException at the switch, and the final return
	 * null is reached only for a Type with no case.
	 */
	public synchronized static MyImageLoader getInstance(Context context,
			Type type) {
		switch (type) {
		case STEADY:
			if (steadyLoader == null) {
				synchronized (MyImageLoader.class) {
					if (steadyLoader == null) {
						steadyLoader = new MyImageLoader();
						ImageLoaderConfiguration config = null;
						String steadyPath = PathUtil.getSteadyImagePath();
						File file = new File(steadyPath);
						if (!file.exists()) {
							file.mkdirs();
						}
						// STEADY uses 1 core thread up to 3, a 2000 ms keep-alive with core
						// timeout on, a 20 MB (20971520 bytes) disk cache and 3 percent of memory.
						config = createConfiguration(context, 1, 3, 2 * 1000,
								true, file, 20 * 1024 * 1024, 3);
						steadyLoader.init(config);
					}
				}
			}
			return steadyLoader;
		case FREQUENT:
			if (frequentLoader == null) {
				synchronized (MyImageLoader.class) {
					if (frequentLoader == null) {
						frequentLoader = new MyImageLoader();
						ImageLoaderConfiguration config = null;
						String frequentPath = PathUtil.getImagePath();
						File file = new File(frequentPath);
						if (!file.exists()) {
							file.mkdirs();
						}
						// FREQUENT uses 3 core threads, a 5 ms keep-alive with core timeout on, a
						// 50 MB disk cache and 8 percent of memory.
						config = createConfiguration(context, 3, 5, 5,
								true, file, 50 * 1024 * 1024, 8);
						frequentLoader.init(config);
					}
				}
			}
			return frequentLoader;
		case NORMAL:
			if (normalLoader == null) {
				synchronized (MyImageLoader.class) {
					if (normalLoader == null) {
						normalLoader = new MyImageLoader();
						ImageLoaderConfiguration config = null;
						String normalPath = PathUtil.getImagePath();
						File file = new File(normalPath);
						if (!file.exists()) {
							file.mkdirs();
						}
						// NORMAL keeps its 1 core thread alive since core timeout is off, with a
						// 100 MB disk cache and 10 percent of memory. It shares its cache
						// directory with FREQUENT.
						config = createConfiguration(context, 1, 4, 5 * 1000,
								false, file, 100 * 1024 * 1024, 10);
						normalLoader.init(config);
					}
				}
			}
			return normalLoader;
		}
		return null;
	}

	private static ImageLoaderConfiguration createConfiguration(Context context,
			int corePoolSize, int maximumPoolSize, int keepAliveTime,
			boolean allowCoreThreadTimeOut, File discCacheDir,
			int discTotalSize, int percent) {
		// keepAliveTime is read in milliseconds. Because the LinkedBlockingQueue is unbounded,
		// tasks wait in the queue once corePoolSize threads are busy rather than starting extra
		// threads.
		Executor threadPool = new ThreadPoolExecutor(corePoolSize,
				maximumPoolSize, keepAliveTime, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>());
		((ThreadPoolExecutor) threadPool).allowCoreThreadTimeOut(allowCoreThreadTimeOut);
		// Only one decoded size per URI is kept in memory. Disk files are named by the MD5 of the
		// URI, the disk cache is capped at discTotalSize bytes, and tasks run first in, first out.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(
						new TotalSizeLimitedDiscCache(discCacheDir,
								new Md5FileNameGenerator(), discTotalSize))
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.taskExecutor(threadPool).memoryCacheSizePercentage(percent)
				.imageDecoder(new BaseImageDecoder(false)).build();
		return config;
	}
}
