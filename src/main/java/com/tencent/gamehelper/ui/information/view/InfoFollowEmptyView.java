/*
 * Shows a fixed placeholder layout in the information list. It declares no title view (id 0),
 * ignores clicks, and does nothing in updateView, so the item's data never changes what is
 * displayed.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.information.InfoItem;

public class InfoFollowEmptyView extends InfoItemView {

    public InfoFollowEmptyView(Context context, String sourceId) {
        super(context, sourceId);
    }

    public InfoFollowEmptyView(Context context, AttributeSet attrs, String sourceId) {
        super(context, attrs, sourceId);
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_follow_empty;
    }

    @Override
    protected void handleClick(View v) {

    }

    @Override
    public void updateView(InfoItem infoItem) {

    }
}
