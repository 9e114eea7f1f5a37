package com.tencent.gamehelper.imagesave;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * Loads an animated image into the image cache (ImageSaver.loadGifImage) and reports it with a
 * Universal-Image-Loader listener. The uri passed to onLoadingComplete is the path of the cached
 * file, so callers can read the raw GIF bytes; the bitmap is its first frame.
 */
public class GifImageLoader {
    private static volatile GifImageLoader sInstance;

    public static GifImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (GifImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new GifImageLoader();
                }
            }
        }
        return sInstance;
    }

    public static String getCachePath(String uri) {
        return new File(ImageSaver.cachePath + Md5FileName.getMD5(uri) + ImageSaver.REAL_IMAGE_POSTFIX).getAbsolutePath();
    }

    public void loadImage(final String uri, final ImageLoadingListener listener) {
        if (TextUtils.isEmpty(uri)) {
            if (listener != null) {
                listener.onLoadingFailed(uri, null, new FailReason(FailReason.FailType.UNKNOWN, null));
            }
            return;
        }
        if (listener != null) {
            listener.onLoadingStarted(uri, null);
        }
        ImageSaver.getInstance().loadGifImage(uri, new ImageLoadListener() {
            @Override
            public void onLoadComplete(String loadedUri, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onLoadingComplete(getCachePath(uri), null, loadedImage);
                }
            }

            @Override
            public void onLoadFailed(String failedUri, String error) {
                if (listener != null) {
                    listener.onLoadingFailed(uri, null, new FailReason(FailReason.FailType.NETWORK_DENIED, new Exception(error)));
                }
            }
        });
    }
}
