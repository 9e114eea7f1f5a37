/*
 * Handles the two buttons of the share confirmation dialog for an outgoing video. The negative
 * button reports a failed share and closes the hosting activity. The positive button sends the
 * video link through the presenter, clears the quote if the send was accepted, and sends any typed
 * text as a separate message. On a zero result code, `ShareOutVideoSendCallback` shows a result
 * dialog with `outDataSign`.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.view.InfoShareDialog;

class ShareOutVideoClickListener implements InfoShareDialog.OnViewClickListener {
    final ShareOutVideoProcessCallback processCallback;
    final Activity activity;
    final MediaUri mediaUri;
    final String outData;
    final String outDataSign;

    ShareOutVideoClickListener(ShareOutVideoProcessCallback outer, MediaUri mediaUri, String outData, Activity activity, String outDataSign) {
        this.processCallback = outer;
        this.mediaUri = mediaUri;
        this.outData = outData;
        this.activity = activity;
        this.outDataSign = outDataSign;
    }

    @Override
    public void OnNegativeClick() {
        this.processCallback.fragment.notifyShareFinish(false);
        this.processCallback.fragment.getActivity().finish();
    }

    @Override
    public void OnPositiveClick(String text) {
        if (this.processCallback.fragment.mPresenter
                .sendVideoUrlMsg(this.mediaUri, this.outData, new ShareOutVideoSendCallback(this))) {
            this.processCallback.fragment.clearQuote();
        }
        if (!TextUtils.isEmpty(text)) {
            // The typed text goes out as its own message after the video request, and only if it
            // is non-empty.
            this.processCallback.fragment.sendMessage(text, null, 1);
        }
        // Success is reported even when `sendVideoUrlMsg` returns false.
        this.processCallback.fragment.notifyShareFinish(true);
    }
}
