package com.tencent.tga.glide.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Bitmap target for TGAGlide: subclasses only get the loaded bitmap.
 */
public abstract class TGABitmapTarget extends CustomTarget<Bitmap> {

    public abstract void onResourceReady(@NonNull Bitmap bitmap);

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        onResourceReady(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
