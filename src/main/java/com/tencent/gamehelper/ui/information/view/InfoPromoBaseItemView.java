/*
 * Base for feed items that show a horizontally scrolling list. initView finds the list and sets a
 * 4dp divider. It also removes the click listener from the whole item and attaches the adapter
 * returned by getAdapter, which is called once at that point, so a subclass must be able to build
 * its adapter during initView. updateTitle hides the title when the bound info has no title text.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.meetme.android.horizontallistview.InsideHorizontalListView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;

public abstract class InfoPromoBaseItemView extends InfoItemView {

    InsideHorizontalListView mListView;
    protected BaseAdapter mAdapter;

    public InfoPromoBaseItemView(Context context, String from) {
        super(context, from);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_recommend_list;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);

        mListView = findViewById(R.id.horizontal_listview);
        setOnClickListener(null);
        mListView.setDividerWidth(DeviceUtils.dp2px(mContext, 4));
        mAdapter = getAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void updateTitle() {
        super.updateTitle();
        if (mInfoItem != null && mInfoItem.info != null && !TextUtils.isEmpty(mInfoItem.info.f_title)) {
            mTvCommonTitle.setVisibility(View.VISIBLE);
        } else {
            mTvCommonTitle.setVisibility(View.GONE);
        }
    }

    protected abstract BaseAdapter getAdapter();
}
