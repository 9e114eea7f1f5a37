/*
 * Distinct request codes for starting activities for a result and telling their replies apart.
 */
package com.tencent.gamehelper.utils;

/**
 * 启动Activity RequestCode定义
 */

public class RequestCode {
    public static final int CODE_OPEN_ROLE_MANAGER = 10000;
    public static final int CODE_OPEN_SCANNER_ACTIVITY = 10001;
    public static final int CODE_OPEN_MSG_FOLDER = 10002;
}
