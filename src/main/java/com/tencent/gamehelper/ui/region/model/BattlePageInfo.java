/*
 * Plain holder of a player item plus flags and ids for a battle page.
 */
package com.tencent.gamehelper.ui.region.model;

public class BattlePageInfo {

    public PlayerItem mPlayerItem;

    public boolean mIsDataSuccess;
    public long mMyUserId;
    public int mGameId;
    public boolean mIsActivity;
    public boolean mHideInviteBtn;
}
