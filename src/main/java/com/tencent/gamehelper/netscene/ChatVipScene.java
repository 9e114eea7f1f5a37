package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.RoleFriendShip;

/**
 * One page of the special (VIP) members of a group; same request as {@link SpecialMembersScene}.
 */
public class ChatVipScene extends SpecialMembersScene {

    public ChatVipScene(RoleFriendShip roleFriendShip, int type, int page) {
        super(roleFriendShip, type, page);
    }
}
