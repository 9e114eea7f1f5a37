package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.view.InfoShareDialog;

class ShareOutVideoClickListener implements InfoShareDialog.OnViewClickListener {
    final ShareOutVideoProcessCallback this$1;
    final Activity val$ac;
    final MediaUri val$mediaUri;
    final String val$outData;
    final String val$outDataSign;

    ShareOutVideoClickListener(ShareOutVideoProcessCallback outer, MediaUri mediaUri, String outData, Activity activity, String outDataSign) {
        this.this$1 = outer;
        this.val$mediaUri = mediaUri;
        this.val$outData = outData;
        this.val$ac = activity;
        this.val$outDataSign = outDataSign;
    }

    @Override
    public void OnNegativeClick() {
        // Reports the share as not done before finishing the host activity, so the notice goes out
        // while the fragment is still attached.
        this.this$1.this$0.notifyShareFinish(false);
        this.this$1.this$0.getActivity().finish();
    }

    @Override
    public void OnPositiveClick(String text) {
        // The quote is cleared only when the video send returns true.
        if (((BaseChatFragment) this.this$1.this$0).mPresenter
                .sendVideoUrlMsg(this.val$mediaUri, this.val$outData, new ShareOutVideoSendCallback(this))) {
            this.this$1.this$0.clearQuote();
        }
        // The typed text is sent separately whatever the video send returned. Null or empty text
        // sends nothing.
        if (!TextUtils.isEmpty(text)) {
            this.this$1.this$0.sendMessage(text, null, 1);
        }
        // Reached on every positive click, even when sendVideoUrlMsg returned false.
        this.this$1.this$0.notifyShareFinish(true);
    }
}
