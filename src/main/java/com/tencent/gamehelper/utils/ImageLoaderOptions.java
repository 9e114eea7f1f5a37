package com.tencent.gamehelper.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader options; DEFAULT shows the default avatar while loading and on failure
 * (see {@link ImageOptions}).
 */
public class ImageLoaderOptions {
    public static final DisplayImageOptions DEFAULT = ImageOptions.DEFAULT;
}
