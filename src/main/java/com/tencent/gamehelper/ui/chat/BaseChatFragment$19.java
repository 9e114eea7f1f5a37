package com.tencent.gamehelper.ui.chat;

import android.app.Activity;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.ui.chat.pgaccess.VideoProcessCallback;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.view.InfoShareDialog;
import com.tencent.gamehelper.view.TGTToast;

/**
 * Video processing callback of an outside video share: once the video is ready, the share dialog
 * opens with its cover; the dialog's buttons are handled by BaseChatFragment$19$1.
 */
class BaseChatFragment$19 implements VideoProcessCallback {
    final BaseChatFragment this$0;
    final Activity val$ac;
    final String val$outData;
    final String val$outDataSign;

    BaseChatFragment$19(BaseChatFragment fragment, Activity activity, String outData, String outDataSign) {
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
            shareDialog.setOnViewClickListener(new BaseChatFragment$19$1(this, uri, val$outData, val$ac, val$outDataSign));
            shareDialog.setCanceledOnTouchOutside(false);
            shareDialog.show();
        });
    }
}
