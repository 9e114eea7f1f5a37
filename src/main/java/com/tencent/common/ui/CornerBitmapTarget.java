/*
 * Glide target that receives a loaded corner-badge bitmap for one item position of a
 * SegmentedControlView and posts it to the main looper, where addDefaultCornerView places or
 * updates the badge for that position.
 */
package com.tencent.common.ui;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

class CornerBitmapTarget extends SimpleTarget<Bitmap> {

    final SegmentedControlView segmentedControlView;
    final int position;

    CornerBitmapTarget(SegmentedControlView segmentedControlView, int position) {
        super();
        this.segmentedControlView = segmentedControlView;
        this.position = position;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Only a delivered bitmap posts a badge update; a failed load does nothing here, since
        // onLoadFailed keeps the SimpleTarget default.
        if (resource == null) return;
        // 在主线程设置角标图片
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                segmentedControlView.addDefaultCornerView(position, resource);
            }
        });
    }
}
