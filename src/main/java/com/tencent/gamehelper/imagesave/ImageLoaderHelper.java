package com.tencent.gamehelper.imagesave;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.global.GameTools;

/**
 * Shows network images in views through the app's shared Universal-Image-Loader instance
 * (MyImageLoader, frequently used images).
 */
public class ImageLoaderHelper {
    private static volatile ImageLoaderHelper sInstance;

    public static ImageLoaderHelper getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoaderHelper();
                }
            }
        }
        return sInstance;
    }

    private MyImageLoader loader() {
        return MyImageLoader.getInstance(GameTools.getInstance().getContext(), MyImageLoader.Type.FREQUENT);
    }

    public void displayImage(String url, ImageView view, DisplayImageOptions options) {
        loader().displayImage(url, view, options);
    }

    public void displayImage(String url, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
        loader().displayImage(url, view, options, listener);
    }
}
