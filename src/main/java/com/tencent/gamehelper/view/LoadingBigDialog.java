package com.tencent.gamehelper.view;

import android.content.Context;

/**
 * Loading dialog showing a message, for longer waits (e.g. sharing to several friends); the same
 * dialog as TGTProgressDialog.
 */
public class LoadingBigDialog extends TGTProgressDialog {

    public LoadingBigDialog(Context context) {
        this(context, null);
    }

    public LoadingBigDialog(Context context, String message) {
        super(context, message);
        setCanceledOnTouchOutside(false);
    }

    public void setTips(String tips) {
        setProgressTips(tips);
    }
}
