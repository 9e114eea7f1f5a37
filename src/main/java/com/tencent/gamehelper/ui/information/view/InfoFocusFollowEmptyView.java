/*
 * Placeholder row that leaves a blank gap in the full followed list; it inflates its own layout
 * and otherwise only passes initView and updateView through to the base class.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;

/**
 * 全部关注列表的时候空一格
 */
public class InfoFocusFollowEmptyView extends InfoItemView {

    Context context = null;

    public InfoFocusFollowEmptyView(Context context, String sourceId) {
        super(context, sourceId);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_focus_hide;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    /**
     * Left empty, so a tap on the blank row does nothing.
     */
    @Override
    protected void handleClick(View v) {
    }

    @Override
    public void initView(InfoWrapper infoWrapper) {
        super.initView(infoWrapper);
    }

    @Override
    public void updateView(InfoItem item) {
        super.updateView(item);
    }
}
