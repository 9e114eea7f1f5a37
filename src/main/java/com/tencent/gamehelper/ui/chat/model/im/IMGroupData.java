/*
 * Wraps one IMPlainGroup, which stays null until it is assigned.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMGroupData {
    public IMPlainGroup plainGroup;
}
