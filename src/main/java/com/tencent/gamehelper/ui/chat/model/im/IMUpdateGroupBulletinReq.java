/*
 * Request that replaces a group session's bulletin text on behalf of a user.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMUpdateGroupBulletinReq {
    public String sessionId;
    public String userId;
    public String groupBulletin;
}
