/*
 * Settings for a one-button dialog: the button's text and its click listener.
 */
package com.tencent.common.ui.dialog;

import android.view.View;

public class SingleButtonConfig extends DialogButtonConfig{
    public String text;
    public View.OnClickListener listener;
    public SingleButtonConfig(String text, View.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

}
