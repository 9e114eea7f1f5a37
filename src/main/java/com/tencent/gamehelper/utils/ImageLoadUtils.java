package com.tencent.gamehelper.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.gamehelper.global.GlobalConfig;

import java.lang.ref.WeakReference;

/**
 * Loads an image into a weakly held view. Once loaded, the URL is saved under the config key
 * so the same picture can be shown when no URL comes later.
 */
public class ImageLoadUtils {

    public static void load(final String url, String key, final String configKey, WeakReference<ImageView> ref,
                            DisplayImageOptions options, final ImageLoadingListener listener) {
        ImageView imageView = ref == null ? null : ref.get();
        if (imageView == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                if (listener != null) {
                    listener.onLoadingFailed(imageUri, view, failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (configKey != null && url != null && !url.isEmpty()) {
                    GlobalConfig.getInstance().putString(configKey, url);
                }
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingCancelled(imageUri, view);
                }
            }
        });
    }
}
