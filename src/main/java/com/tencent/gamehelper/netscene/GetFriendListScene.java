package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

/**
 * Official accounts the user follows in the current game (official tab of the contact list, chat
 * tab start); same request and storage as {@link OfficialAccountsScene}.
 */
public class GetFriendListScene extends OfficialAccountsScene {

    public GetFriendListScene(String userId) {
        super(userId, AccountMgr.getInstance().getCurrentGameId());
    }
}
