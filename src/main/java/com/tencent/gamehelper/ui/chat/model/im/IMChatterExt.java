/*
 * Wraps a chatter with a flag for the account's main bound role.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMChatterExt {
    public IMChatter chatter;
    // 是否是本账号绑定的主角色
    public boolean isMainRole;

}
