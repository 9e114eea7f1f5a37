/*
 * Collects everything one battle fragment shows: the list of battle entries, the size of the
 * player's own team, two page URLs, an owner flag and the match-level data. The setters only store
 * values. The one exception is setBattleData, which refills a list the object owns. globalData
 * stays null until set.
 */
package com.tencent.gamehelper.ui.smoba.data;

import java.util.ArrayList;
import java.util.List;

/**
 * fragment数据容器
 */
public class SmobaBattleFragmentData {
    /**
     * 队伍数据
     */
    public List<BattleData> battleData = new ArrayList<>();

    /**
     * 自己队伍的人数
     */
    public int selfTeamSize;

    /**
     * 英雄页面的url
     */
    public String heroUrl;

    /**
     * 装备页面的url
     */
    public String equipDetailUrl;

    /**
     * Not documented like its neighbours; set through setOwner.
     */
    public boolean isOwner;

    /**
     * 比赛数据
     */
    public BattleGlobalData globalData;

    /**
     * Copies the entries into the list this object already owns instead of keeping the caller's
     * list. Later adds or removals on the passed list therefore don't show here, and anyone
     * holding this.battleData sees the new contents. A null argument leaves the list empty.
     */
    public void setBattleData(List<BattleData> battleData) {
        this.battleData.clear();
        if (null != battleData) {
            this.battleData.addAll(battleData);
        }
    }

    public void setSelfTeamSize(int selfTeamSize) {
        this.selfTeamSize = selfTeamSize;
    }

    public void setHeroUrl(String heroUrl) {
        this.heroUrl = heroUrl;
    }

    public void setEquipDetailUrl(String equipDetailUrl) {
        this.equipDetailUrl = equipDetailUrl;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public void setGlobalData(BattleGlobalData globalData) {
        this.globalData = globalData;
    }

    @Override
    public String toString() {
        return "SmobaBattleFragmentData{" +
                "battleData=" + battleData +
                ", selfTeamSize=" + selfTeamSize +
                ", heroUrl='" + heroUrl + '\'' +
                ", equipDetailUrl='" + equipDetailUrl + '\'' +
                ", isOwner=" + isOwner +
                ", globalData=" + globalData +
                '}';
    }
}
