/*
 * Container for type-specific group extras; it holds only the plain-group kind.
 */
package com.tencent.gamehelper.ui.chat.model;

/**
 * 群的数据：群自己业务的额外信息数据
 */

public class IMGroupData {
    public IMPlainGroup plainGroup;     //普通群的额外数据
}
