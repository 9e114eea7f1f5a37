/*
 * Handles the two buttons of the share confirmation dialog for an outgoing image. The negative
 * button reports a failed share and closes the hosting activity. The positive button sends the
 * image with its size and optional extra text, then reports success. On a zero result code, the
 * `ShareOutImageSendCallback` shows a result dialog carrying `outDataSign`.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.gamehelper.view.InfoShareDialog;

class ShareOutImageClickListener implements InfoShareDialog.OnViewClickListener {
    final ShareOutImageTarget target;
    final int height;
    final String imgUrl;
    final String outData;
    final String outDataSign;
    final int width;
    final Activity activity;

    ShareOutImageClickListener(ShareOutImageTarget outer, int width, int height, String imgUrl, String outData, Activity activity, String outDataSign) {
        this.target = outer;
        this.width = width;
        this.height = height;
        this.imgUrl = imgUrl;
        this.outData = outData;
        this.activity = activity;
        this.outDataSign = outDataSign;
    }

    @Override
    public void OnNegativeClick() {
        this.target.fragment.notifyShareFinish(false);
        this.target.fragment.getActivity().finish();
    }

    @Override
    public void OnPositiveClick(String text) {
        // Width and height are packed as `{width, height}` for the presenter.
        int[] size = {this.width, this.height};
        if (this.target.fragment.mPresenter
                .sendOutImgMessage(this.imgUrl, "jpg", size, this.outData, new ShareOutImageSendCallback(this))) {
            // The quote is cleared only when the presenter accepts the send.
            this.target.fragment.clearQuote();
        }
        if (!TextUtils.isEmpty(text)) {
            this.target.fragment.sendMessage(text, null, 1);
        }
        // Success is reported even when `sendOutImgMessage` returns false.
        this.target.fragment.notifyShareFinish(true);
    }
}
