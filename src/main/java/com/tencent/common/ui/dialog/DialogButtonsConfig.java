package com.tencent.common.ui.dialog;

import android.view.View;

/**
 * Two-button config of CommonCenterDialog named by its button texts: leftText on the left button,
 * rightText on the right; each button dismisses the dialog before its listener runs.
 */
public class DialogButtonsConfig extends DoubleButtonConfig {

    public DialogButtonsConfig(String leftText, String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(leftText, rightText, leftListener, rightListener);
    }

    public DialogButtonsConfig(String leftText, String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener, boolean cancelable) {
        super(leftText, rightText, leftListener, rightListener, cancelable);
    }
}
