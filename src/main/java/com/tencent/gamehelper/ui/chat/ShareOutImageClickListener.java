package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.gamehelper.view.InfoShareDialog;

class ShareOutImageClickListener implements InfoShareDialog.OnViewClickListener {
    final ShareOutImageTarget this$1;
    final int val$h;
    final String val$imgUrl;
    final String val$outData;
    final String val$outDataSign;
    final int val$w;
    final Activity val$ac;

    ShareOutImageClickListener(ShareOutImageTarget outer, int width, int height, String imgUrl, String outData, Activity activity, String outDataSign) {
        this.this$1 = outer;
        this.val$w = width;
        this.val$h = height;
        this.val$imgUrl = imgUrl;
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
        // The size array holds width first, then height.
        int[] size = {this.val$w, this.val$h};
        // The quote is cleared only when the image send returns true.
        if (((BaseChatFragment) this.this$1.this$0).mPresenter
                .sendOutImgMessage(this.val$imgUrl, "jpg", size, this.val$outData, new ShareOutImageSendCallback(this))) {
            this.this$1.this$0.clearQuote();
        }
        // The typed text is sent as its own message whether or not the image send succeeded. Null
        // or empty text sends nothing.
        if (!TextUtils.isEmpty(text)) {
            this.this$1.this$0.sendMessage(text, null, 1);
        }
        // Reached on every positive click, so the share is reported as done even if
        // sendOutImgMessage returned false.
        this.this$1.this$0.notifyShareFinish(true);
    }
}
