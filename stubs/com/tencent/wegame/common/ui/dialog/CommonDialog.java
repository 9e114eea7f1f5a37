// Stand-in for the WeGame common UI library (com.tencent.wegame.common.ui.dialog): a Dialog whose
// window width, gravity and dim amount can be set directly.
package com.tencent.wegame.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public void setWidth(int width) {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        window.setAttributes(lp);
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window == null) return;
        window.setGravity(gravity);
    }

    /** Dims what is behind the dialog by the given amount (0 none, 1 black). */
    public void setDimAcount(float amount) {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = amount;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
