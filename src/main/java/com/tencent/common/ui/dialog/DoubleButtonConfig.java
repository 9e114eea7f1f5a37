/*
 * Settings for a two-button dialog: a title, a message and click listeners for the left and right
 * buttons. The four-argument constructor leaves cancelable at its default of true, and the
 * five-argument one chains to it and then overrides that flag.
 */
package com.tencent.common.ui.dialog;

import android.view.View;

public class DoubleButtonConfig extends DialogButtonConfig{
    public String title;
    public String message;
    public View.OnClickListener leftListener;
    public View.OnClickListener rightListener;
    public boolean cancelable = true;
    public DoubleButtonConfig(String title, String message, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        this.title = title;
        this.message = message;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }
    public DoubleButtonConfig(String title, String message, View.OnClickListener leftListener, View.OnClickListener rightListener, boolean cancelable) {
        this(title, message, leftListener, rightListener);
        this.cancelable = cancelable;
    }
}
