package com.tencent.gamehelper.personcenter.battle.common.recentbattlerecord;

import com.tencent.gamehelper.entity.ButtonInfo;
import com.tencent.gamehelper.personcenter.battle.base.BaseAdapterItemData;

import java.util.List;

/**
 * One battle of the recent battle list: its columns (rank, kills, rating...), mode, map and
 * description, the detail jump, and whether its team list is unfolded.
 */
public class RecentBattleData extends BaseAdapterItemData {

    /**
     * One column of the row. A color of 0 means unset.
     */
    public static class ItemData {
        public String text;
        public int textColor;
        public boolean bold;
        public String subText;
        public int subTextColor;
        public String iconUrl;
    }

    public int gameType;
    public String battleId;
    public long battleTime;
    public List<ItemData> items;
    public String desc;
    public String mode;
    public String map;
    public String battleTypeIcon;
    public ButtonInfo detailButton;
    public boolean expanded;

    public RecentBattleData() {
        super(ItemViewType.RECENT_INFO_LIST);
    }
}
