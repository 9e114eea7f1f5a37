/*
 * A loading dialog in a transparent style that shows an optional tip line. The static show helpers
 * create it, set how it can be cancelled, show it and return it, so the caller can update the tip
 * or dismiss it later. Touching outside never cancels it.
 */
package com.tencent.g4p.minepage.component.imagecapture;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.tencent.gamehelper.R;

public class UploadProgressDialog extends Dialog {

    private TextView mTvLoadingTips;

    /**
     * This constructor sets no content view, so mTvLoadingTips stays null and setProgressTips does
     * nothing.
     */
    public UploadProgressDialog(Context context, int n) {
        super(context, n);
    }

    public UploadProgressDialog(Context context, String msg) {
        super(context, R.style.transprarent_dialog);
        setContentView(R.layout.dialog_loading);
        mTvLoadingTips=  findViewById(R.id.tv_loading_tips);
        // A null message keeps whatever text the layout defines.
        if (msg != null) {
            mTvLoadingTips.setText(msg);
        }
    }

    public static UploadProgressDialog show(Context context, String tips) {
        UploadProgressDialog dialog = new UploadProgressDialog(context, tips);
        // The back key can cancel the dialog, but a touch outside cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static UploadProgressDialog show(Context context, String tips, boolean isCancelable, DialogInterface.OnCancelListener onCancelListener) {
        UploadProgressDialog dialog = new UploadProgressDialog(context, tips);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(onCancelListener);
        dialog.show();
        return dialog;
    }

    public void setProgressTips(String tips) {
        // The null check covers dialogs built with the style-only constructor.
        if (mTvLoadingTips != null) {
            mTvLoadingTips.setText(tips);
        }
    }
}
