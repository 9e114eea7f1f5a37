/*
 * Loads images into ImageViews through GlideUtil and tells a listener once, after as many loads
 * have finished as there are URLs in the given list. Failed and successful loads both go through
 * the shared request listener and count toward that total, so the callback still fires when some
 * images fail. The URL list only sets the target count, and loadImage takes its URL separately.
 */
package com.tencent.gamehelper.ui.asset.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.gamehelper.ui.asset.interfaces.IImageLoader;
import com.tencent.gamehelper.ui.asset.interfaces.OnAllImagesLoadedListener;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.List;

/**
 * 所有图片加载
 */
public class AllImageLoader implements IImageLoader {

    private final Context context;
    private final List<String> imageUrls;
    private final OnAllImagesLoadedListener allImagesLoadedListener;
    /**
     * Counts finished loads, whether they failed or succeeded, and is never reset.
     */
    private int imagesLoadedCount;
    private boolean hasNotifyAllLoaded;

    public AllImageLoader(Context context, List<String> imageUrls, OnAllImagesLoadedListener listener) {
        this.context = context;
        this.imageUrls = imageUrls;
        allImagesLoadedListener = listener;
    }

    private void notifyImageLoad() {
        imagesLoadedCount++;
        // Fires only when the count is exactly the list size, so with 3 URLs the third finished
        // load notifies. The flag keeps it to one call. An empty list never fires, because the
        // first load already makes the count 1.
        if (imagesLoadedCount == imageUrls.size() && !hasNotifyAllLoaded) {
            hasNotifyAllLoaded = true;
            allImagesLoadedListener.onAllImagesLoaded();
        }
    }

    protected final RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target,
                                    boolean isFirstResource) {
            notifyImageLoad();
            // Returning false lets Glide carry on with its normal handling of the target.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object o,
                                        Target<Drawable> target, DataSource dataSource,
                                       boolean isFirstResource) {
            notifyImageLoad();
            return false;
        }
    };

    @Override
    public void loadImage(ImageView imageView, String url) {
        GlideUtil.with(context).clear(imageView);
        GlideUtil.with(context)
                .load(url)
                .listener(requestListener)
                .into(imageView);
    }
}
