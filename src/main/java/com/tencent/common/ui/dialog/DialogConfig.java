/*
 * Mutable settings for a dialog: a title, a description as plain or styled text, layout tweaks,
 * dismissal flags, an optional extra view and a button setup.
 */
package com.tencent.common.ui.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;

public class DialogConfig {
    public CharSequence title;
    public String desc;
    public int titleMarginTop;
    public boolean isOutDismiss = true;
    public boolean cancelable = true;
    public DialogButtonConfig btnConfig;
    public Context context;

    //消息
    public SpannableString descSpan;

    public View extraView;
    /**
     * By default the description is centred on both axes.
     */
    public int descGravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
    public boolean scrollDesc;

    public DialogConfig(Context context) {
        this.context = context;
    }
}
