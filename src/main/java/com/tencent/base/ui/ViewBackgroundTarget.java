package com.tencent.base.ui;

import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that puts a downloaded bitmap (a chat bubble or emoji background) behind a view:
 * stretched as a nine-patch when the bitmap carries a nine-patch chunk, else as a plain bitmap.
 * The view keeps its own padding.
 */
public class ViewBackgroundTarget extends SimpleTarget<Bitmap> {

    private final String mUrl;
    private final View mView;

    public ViewBackgroundTarget(String url, View view) {
        mUrl = url;
        mView = view;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (mView == null) {
            return;
        }
        Drawable drawable;
        byte[] chunk = resource.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            drawable = new NinePatchDrawable(mView.getResources(), resource, chunk, new android.graphics.Rect(), null);
        } else {
            drawable = new BitmapDrawable(mView.getResources(), resource);
        }
        int left = mView.getPaddingLeft();
        int top = mView.getPaddingTop();
        int right = mView.getPaddingRight();
        int bottom = mView.getPaddingBottom();
        mView.setBackground(drawable);
        mView.setPadding(left, top, right, bottom);
    }
}
