package com.tencent.gamehelper.personcenter.battle.common.recentbattlerecord;

import com.tencent.gamehelper.entity.ButtonInfo;
import com.tencent.gamehelper.personcenter.battle.base.BaseAdapterItemData;

import java.util.List;

/**
 * Header of the recent battle list: the column titles, the empty-state image and tip, and the
 * "all records" jump.
 */
public class RecentRecordHeaderData extends BaseAdapterItemData {
    public boolean hasRecords;
    public boolean isPrivate;
    public String emptyImage;
    public String emptyTip;
    public List<String> titles;
    public ButtonInfo jumpButton;

    public RecentRecordHeaderData() {
        super(ItemViewType.RECENT_RECORD_HEADER);
    }
}
