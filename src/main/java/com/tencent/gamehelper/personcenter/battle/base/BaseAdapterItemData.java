package com.tencent.gamehelper.personcenter.battle.base;

/**
 * One row of a battle record list; its view type picks the holder that shows it.
 */
public class BaseAdapterItemData {

    public enum ItemViewType {
        SEASON_OVERVIEW_INFO,
        TOOL_BAR,
        RECENT_INFO_LIST,
        RECENT_RECORD_HEADER;

        public int typeValue() {
            return ordinal();
        }

        public static ItemViewType valueOf(int typeValue) {
            ItemViewType[] values = values();
            return typeValue >= 0 && typeValue < values.length ? values[typeValue] : null;
        }
    }

    public ItemViewType viewType;

    public BaseAdapterItemData(ItemViewType viewType) {
        this.viewType = viewType;
    }

    public int getItemViewType() {
        return viewType == null ? -1 : viewType.typeValue();
    }
}
