/*
 * Serializable per-teammate entry that combines user, role and session ids, the role name, friend
 * and watch flags held as ints, a text reason, and booleans plus a count for add-friend and
 * unread-message state.
 */
package com.tencent.g4p.friend.watchbattle.model;

import java.io.Serializable;

public class WatchBattleTeammateInfo implements Serializable {
    public long userId;
    public long appRoleId;
    public long gameRoleId;
    public String roleName;
    public String sessionId;
    public int isMyGameFriend;
    public boolean hasSendAddFriend;
    public int canBeWatched;
    public String unwatchableReason;
    public int canShowWatchPrivacy;
    public int unwatchableState;
    public boolean loadingUnreadMsg;
    public int newMsg;

}
