/*
 * Plain group data that holds only the id of whoever last edited the bulletin.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMPlainGroup {
    //群公告最新修改人
    public String groupBulletinModifierUserId;
}
