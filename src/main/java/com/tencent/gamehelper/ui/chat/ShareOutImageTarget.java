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
    final BaseChatFragment this$0;
    final Activity val$ac;
    final String val$imgUrl;
    final String val$outData;
    final String val$outDataSign;

    ShareOutImageTarget(BaseChatFragment fragment, Activity activity, String imgUrl, String outData, String outDataSign) {
        this.this$0 = fragment;
        this.val$ac = activity;
        this.val$imgUrl = imgUrl;
        this.val$outData = outData;
        this.val$outDataSign = outDataSign;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        TGTToast.showToast(this$0.getString(com.tencent.gamehelper.R.string.share_img_loaded_failed));
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        final int width = resource.getWidth();
        final int height = resource.getHeight();
        MainLooper.runOnUiThread(() -> {
            InfoShareDialog shareDialog = new InfoShareDialog(val$ac);
            shareDialog.setLargeImageInfo(val$imgUrl);
            shareDialog.setOnViewClickListener(new ShareOutImageClickListener(this, width, height, val$imgUrl, val$outData, val$ac, val$outDataSign));
            shareDialog.setCanceledOnTouchOutside(false);
            shareDialog.show();
        });
    }
}
