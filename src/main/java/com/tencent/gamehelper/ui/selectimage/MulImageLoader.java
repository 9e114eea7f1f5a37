/*
 * Supplies one shared ImageLoader, created and initialized under the class lock on first use. Its
 * configuration uses the application context, keeps one decoded size per image in memory, and runs
 * worker threads below normal priority. Newest requests run first, so recently requested images
 * appear before older ones still in the queue.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.gamehelper.global.AppContextHolder;

public class MulImageLoader extends ImageLoader {

	private static MulImageLoader instance;

	public static MulImageLoader getInstance() {
		synchronized (MulImageLoader.class) {
			if (instance == null) {
				instance = new MulImageLoader();
				ImageLoaderConfiguration config = createConfiguration();
				instance.init(config);
			}
		}
		
		return instance;
	}

	/**
	 * Options not set here, such as the disc cache, fall back to the library's defaults.
	 */
	private static ImageLoaderConfiguration createConfiguration() {
		Context context = AppContextHolder.getInstance().getContext();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.denyCacheImageMultipleSizesInMemory()
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO)//图片加载先进后出
				.build();
		return config;
	}
}
