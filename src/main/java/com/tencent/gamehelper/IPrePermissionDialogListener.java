/*
 * Callback base for a pre-permission dialog: subclasses must handle confirm, while cancel does
 * nothing unless overridden.
 */
package com.tencent.gamehelper;

public abstract class IPrePermissionDialogListener {

    /**
     * 权限对话框确认按钮点击事件
     */
    public abstract void onEnterDialogClick();

    /**
     * 权限对话框取消按钮点击事件
     */
    public void onCancelDialogClick() {}
}
