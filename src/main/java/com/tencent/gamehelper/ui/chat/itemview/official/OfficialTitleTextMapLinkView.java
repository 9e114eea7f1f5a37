/*
 * Subclasses ChatItemView, supplying a layout id of zero, empty view setup and data binding, and a
 * protected constructor passing null upward.
 */
package com.tencent.gamehelper.ui.chat.itemview.official;

import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;

// 地图+标题/内容
public class OfficialTitleTextMapLinkView extends ChatItemView {
    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void updateViewData() {

    }

    /**
     * Being protected, this is reachable only from this package or subclasses.
     */
    protected OfficialTitleTextMapLinkView() {
        super(null);
    }
}
