/*
 * Wraps a RecentlyViewedBean as a sectioned-list entry: one constructor builds a header row from a
 * title, the other builds a content row tagged with a viewType such as ITEM_TYPE_INFO or
 * ITEM_TYPE_MOMENT.
 */
package com.tencent.gamehelper.ui.recentlyviewd.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ViewedWrap extends SectionEntity<RecentlyViewedBean> {
    public static final int ITEM_TYPE_INFO = 1000;
    public static final int ITEM_TYPE_MOMENT = 2000;

    public int viewType;

    public ViewedWrap(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ViewedWrap(int viewType, RecentlyViewedBean t) {
        super(t);
        this.viewType = viewType;
    }
}
