package com.tencent.gamehelper.view;

import android.view.View;

/**
 * Full-width role switch panel dropped below its anchor; see CommonPopupWindow.
 */
public class CustomPopupWindow extends CommonPopupWindow {

    public CustomPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
