/*
 * Two integer group role codes, and any other value matches neither constant.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMGroupRole {
    public static final int GROUP_ROLE_NORMAL = 0;
    public static final int GROUP_ROLE_VISITOR = 1;
}
