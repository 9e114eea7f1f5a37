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
    final BaseChatFragment this$0;
    final Activity val$ac;
    final String val$outData;
    final String val$outDataSign;

    ShareOutVideoProcessCallback(BaseChatFragment fragment, Activity activity, String outData, String outDataSign) {
        this.this$0 = fragment;
        this.val$ac = activity;
        this.val$outData = outData;
        this.val$outDataSign = outDataSign;
    }

    @Override
    public void onError(String message) {
        TGTToast.showToast(message);
    }

    @Override
    public void onSuccess(MediaUri uri) {
        MainLooper.runOnUiThread(() -> {
            InfoShareDialog shareDialog = new InfoShareDialog(val$ac);
            shareDialog.setLargeVideoInfo(uri.image);
            shareDialog.setOnViewClickListener(new ShareOutVideoClickListener(this, uri, val$outData, val$ac, val$outDataSign));
            shareDialog.setCanceledOnTouchOutside(false);
            shareDialog.show();
        });
    }
}
