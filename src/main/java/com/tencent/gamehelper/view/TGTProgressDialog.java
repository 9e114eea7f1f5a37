/*
 * Transparent-styled loading dialog whose tip text can be set when it is created or changed while
 * it is showing. The static show helpers build, configure and show it in one call, and each of
 * them stops a touch outside from dismissing it.
 */
package com.tencent.gamehelper.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.tencent.gamehelper.core.R;

public class TGTProgressDialog extends Dialog {

    private TextView mTvLoadingTips;

    public TGTProgressDialog(Context context, String message) {
        super(context, R.style.transprarent_dialog);
        setContentView(R.layout.dialog_loading);
        mTvLoadingTips = findViewById(R.id.tv_loading_tips);
        // A null message keeps whatever text the layout defines.
        if (message != null) {
            mTvLoadingTips.setText(message);
        }
    }

    /**
     * Skips setting the content view, so mTvLoadingTips stays null and setProgressTips does
     * nothing for dialogs made this way.
     */
    public TGTProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static TGTProgressDialog show(Context context, String message)
    {
        TGTProgressDialog dialog = new TGTProgressDialog(context, message);
        // The dialog can be cancelled with back, but not by touching outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static TGTProgressDialog show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener onCancelListener)
    {
        TGTProgressDialog dialog = new TGTProgressDialog(context, message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(onCancelListener);
        dialog.show();
        return dialog;
    }

    public void setProgressTips(String message) {
        if (mTvLoadingTips != null) {
            mTvLoadingTips.setText(message);
        }
    }
}
