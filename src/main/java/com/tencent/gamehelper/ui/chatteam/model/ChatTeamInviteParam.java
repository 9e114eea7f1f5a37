/*
 * Groups what an invite share needs: the user, the target group and the share content Bundle.
 */
package com.tencent.gamehelper.ui.chatteam.model;

import android.os.Bundle;

public class ChatTeamInviteParam {
    /**
     * 用户 id.
     */
    public long userId;
    /**
     * 分享到群id.
     */
    public long groupId;
    /**
     * 分享内容.
     */
    public Bundle shareBundle;
}
