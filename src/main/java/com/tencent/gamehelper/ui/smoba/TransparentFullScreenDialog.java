/*
 * Shows a dialog themed with the smoba_dialog style, and sets the dialog_full_screen layout as its
 * content in the constructor.
 */
package com.tencent.gamehelper.ui.smoba;

import android.app.Activity;
import android.app.Dialog;

import com.tencent.gamehelper.AppResources;

public class TransparentFullScreenDialog extends Dialog {
    public TransparentFullScreenDialog(Activity context) {
        super(context, AppResources.Style.smoba_dialog);
        setContentView(AppResources.Layout.dialog_full_screen);
    }
}
