package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.view.InfoShareDialog;
import com.tencent.gamehelper.view.TGTToast;

/**
 * Image load target of an outside image share: once the image is loaded, the share dialog opens
 * with the image's pixel size; the dialog's buttons are handled by ShareOutImageClickListener.
 */
class ShareOutImageTarget extends CustomTarget<Bitmap> {
    final BaseChatFragment fragment;
    final Activity activity;
    final String imgUrl;
    final String outData;
    final String outDataSign;

    ShareOutImageTarget(BaseChatFragment fragment, Activity activity, String imgUrl, String outData, String outDataSign) {
        this.fragment = fragment;
        this.activity = activity;
        this.imgUrl = imgUrl;
        this.outData = outData;
        this.outDataSign = outDataSign;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        TGTToast.showToast(fragment.getString(com.tencent.gamehelper.R.string.share_img_loaded_failed));
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        final int width = resource.getWidth();
        final int height = resource.getHeight();
        MainLooper.runOnUiThread(() -> {
            InfoShareDialog shareDialog = new InfoShareDialog(activity);
            shareDialog.setLargeImageInfo(imgUrl);
            shareDialog.setOnViewClickListener(new ShareOutImageClickListener(this, width, height, imgUrl, outData, activity, outDataSign));
            shareDialog.setCanceledOnTouchOutside(false);
            shareDialog.show();
        });
    }
}
