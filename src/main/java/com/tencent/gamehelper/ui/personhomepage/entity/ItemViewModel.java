/*
 * Models one list item: an item type, a role card type and list, an arbitrary payload, and
 * optional battle and failure details. The shorter constructors chain into the four-argument one,
 * which defaults the role card type to -1, the list to null and the payload to Boolean false.
 */
package com.tencent.gamehelper.ui.personhomepage.entity;

import java.util.List;

public class ItemViewModel {
    public Object mObject;
    public List<String> mRoleCardList;
    public String mFailTip;
    /**
     * -1 means unset, but every constructor overwrites it.
     */
    public int mItemType = -1;
    public int mRoleCardType = -1;
    public BattleTypeOptions mBattleTypeOptions;
    /**
     * No constructor sets this, so it stays -1 until setHiddenBattleType is called.
     */
    public int mHiddenBattleType = -1;
    public String mHiddenBattleTip;

    public ItemViewModel(int i) {
        this(i, -1);
    }

    public ItemViewModel(int i, int i2) {
        this(i, i2, null, Boolean.valueOf(false));
    }

    public ItemViewModel(int i, int i2, List<String> list) {
        this(i, i2, list, Boolean.valueOf(false));
    }

    /**
     * The list and the payload are stored exactly as passed, not copied.
     */
    public ItemViewModel(int i, int i2, List<String> list, Object obj) {
        this.mItemType = i;
        this.mRoleCardType = i2;
        this.mRoleCardList = list;
        this.mObject = obj;
    }

    public int getHiddenBattleType() {
        return this.mHiddenBattleType;
    }

    public void setHiddenBattleType(int i) {
        this.mHiddenBattleType = i;
    }

    public String getHiddenBattleTip() {
        return this.mHiddenBattleTip;
    }

    public void setHiddenBattleTip(String str) {
        this.mHiddenBattleTip = str;
    }

    public BattleTypeOptions getBattleTypeOptions() {
        return this.mBattleTypeOptions;
    }

    public void setBattleTypeOptions(BattleTypeOptions battleTypeOptions) {
        this.mBattleTypeOptions = battleTypeOptions;
    }

    public String getFailTip() {
        return this.mFailTip;
    }

    public void setFailTip(String str) {
        this.mFailTip = str;
    }
}
