package com.tencent.gamehelper.view;

import android.content.Context;

/**
 * Small blocking "loading" dialog; the back key cancels it, an outside touch does not. The same
 * dialog as TGTProgressDialog, with setTips for its text.
 */
public class LoadingDialog extends TGTProgressDialog {

    public LoadingDialog(Context context) {
        this(context, null);
    }

    /** An empty or null message keeps the layout's default text. */
    public LoadingDialog(Context context, String message) {
        super(context, message == null || message.length() == 0 ? null : message);
        setCanceledOnTouchOutside(false);
    }

    public void setTips(String tips) {
        setProgressTips(tips);
    }
}
