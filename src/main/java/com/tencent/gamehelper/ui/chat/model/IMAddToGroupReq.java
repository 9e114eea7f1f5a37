/*
 * Request to invite more IMChatter members into the existing group behind sessionId, on behalf of
 * userId.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.ArrayList;

/**
 * 向一个已有的群发出邀请新成员加入的（创建者和没创建者都行）
 */

public class IMAddToGroupReq {
    public String userId;       //用户id（这个member的userId）
    public String sessionId;    //会话id
    public ArrayList<IMChatter> members;    //待加入本群的若干IMChatter
}
