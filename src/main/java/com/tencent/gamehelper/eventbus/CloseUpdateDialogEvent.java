/*
 * Field-less event object; its type alone carries the close-dialog signal.
 */
package com.tencent.gamehelper.eventbus;

/**
 * @desc 关闭弹窗事件
 */
public class CloseUpdateDialogEvent {
    public CloseUpdateDialogEvent() {
    }

}
