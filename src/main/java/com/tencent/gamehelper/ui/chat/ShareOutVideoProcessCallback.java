package com.tencent.gamehelper.ui.chat;

import android.app.Activity;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.ui.chat.pgaccess.VideoProcessCallback;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.view.InfoShareDialog;
import com.tencent.gamehelper.view.TGTToast;

/**
 * Video processing callback of an outside video share: once the video is ready, the share dialog
 * opens with its cover; the dialog's buttons are handled by ShareOutVideoClickListener.
 */
class ShareOutVideoProcessCallback implements VideoProcessCallback {
    final BaseChatFragment fragment;
    final Activity activity;
    final String outData;
    final String outDataSign;

    ShareOutVideoProcessCallback(BaseChatFragment fragment, Activity activity, String outData, String outDataSign) {
        this.fragment = fragment;
        this.activity = activity;
        this.outData = outData;
        this.outDataSign = outDataSign;
    }

    @Override
    public void onError(String message) {
        TGTToast.showToast(message);
    }

    @Override
    public void onSuccess(MediaUri uri) {
        MainLooper.runOnUiThread(() -> {
            InfoShareDialog shareDialog = new InfoShareDialog(activity);
            shareDialog.setLargeVideoInfo(uri.image);
            shareDialog.setOnViewClickListener(new ShareOutVideoClickListener(this, uri, outData, activity, outDataSign));
            shareDialog.setCanceledOnTouchOutside(false);
            shareDialog.show();
        });
    }
}
