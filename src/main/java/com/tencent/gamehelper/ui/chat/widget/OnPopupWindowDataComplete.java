/*
 * Callback interface that returns a popup window's loaded data as one string.
 */
package com.tencent.gamehelper.ui.chat.widget;

public interface OnPopupWindowDataComplete {
    /**
     * 获取数据回调接口
     */
    void getDataBack(String dataStr);
}
