package com.tencent.gamehelper.utils;

import android.content.Context;

import com.tencent.gamehelper.ui.asset.interfaces.OnAllImagesLoadedListener;
import com.tencent.gamehelper.utils.interfaces.IImageLoader;

import java.util.List;

/**
 * Loads a known set of images into views and reports once all of them have finished (see
 * {@link com.tencent.gamehelper.ui.asset.util.AllImageLoader}); usable as this package's
 * {@link IImageLoader} by the list adapters of share views.
 */
public class AllImageLoader extends com.tencent.gamehelper.ui.asset.util.AllImageLoader implements IImageLoader {

    public AllImageLoader(Context context, List<String> imageUrls, OnAllImagesLoadedListener listener) {
        super(context, imageUrls, listener);
    }
}
