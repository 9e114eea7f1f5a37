package com.tencent.gamehelper.imagesave;

import java.util.List;

/**
 * Loads several images through the image cache (ImageListSaver) and reports them together, scaled
 * to a target size given as a Universal-Image-Loader ImageSize.
 */
public class ImageBatchLoader {
    private static volatile ImageBatchLoader sInstance;

    public static ImageBatchLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageBatchLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageBatchLoader();
                }
            }
        }
        return sInstance;
    }

    public void loadImages(List<String> uris, com.nostra13.universalimageloader.core.assist.ImageSize targetSize, ImageLoadCallback callback) {
        ImageSize size = targetSize == null ? null : new ImageSize(targetSize.getWidth(), targetSize.getHeight());
        ImageListSaver.getInstance().loadImage(uris, size, callback);
    }

    public void loadImages(List<String> uris, ImageLoadCallback callback) {
        ImageListSaver.getInstance().loadImage(uris, callback);
    }
}
