/*
 * Declares one hook that places a given view into link content at a gravity and pixel size.
 */
package com.tencent.gamehelper.ui.chat.itemview.official;

import android.view.View;

public interface IOfficialAddExtraView {
    /**
     * 为link内容子view提供动态添加自定义view的机制
     */
    public void addExtraView(View view, int gravity, int widthInPx, int heightInPx);
}
