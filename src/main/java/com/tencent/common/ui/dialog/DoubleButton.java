package com.tencent.common.ui.dialog;

import android.view.View;

/**
 * Left and right button of a center dialog; the same as TwoButtons.
 */
public class DoubleButton extends TwoButtons {

    public DoubleButton(String leftText, String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(leftText, rightText, leftListener, rightListener);
    }
}
