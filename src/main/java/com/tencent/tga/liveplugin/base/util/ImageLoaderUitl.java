package com.tencent.tga.liveplugin.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads bitmaps for chat lines and danmu (face images, emoji) through Glide, with the
 * application context given to init.
 */
public class ImageLoaderUitl {

    /** Called on the main thread with the bitmap, or with null when loading failed. */
    public interface ImageLoadListener {
        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }

    /** An emoji image placed over the characters start..end of a text. */
    public static class LoadImgBean {
        public String symbol = "";
        public Bitmap mBitmap;
        public int w;
        public int h;
        public int start;
        public int end;
    }

    private static final ImageLoaderUitl mInstance = new ImageLoaderUitl();

    private Context mContext;

    public static ImageLoaderUitl getmInstance() {
        return mInstance;
    }

    /** The application context given to init, or null before init. */
    public Context getContext() {
        return mContext;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Loads url scaled to fit width x height px. Nothing is called back before init. */
    public static void loadimage(final String url, int width, int height, final ImageLoadListener listener) {
        Context context = mInstance.mContext;
        if (context == null || listener == null) {
            return;
        }
        Glide.with(context).asBitmap().load(url).override(width, height).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onLoadingComplete(url, null, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onLoadingComplete(url, null, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
