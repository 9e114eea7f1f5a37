/*
 * Load-more footer for a BaseRecyclerViewAdapterHelper list that picks a dark or light layout and
 * can replace the text shown when no more items remain.
 */
package com.tencent.gamehelper.widget;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.tencent.gamehelper.R;

public class CustomLoadMoreView extends LoadMoreView {

    private BaseViewHolder mBaseViewHolder;
    private String mLoadEndText;

    public boolean isBlack = false;

    public CustomLoadMoreView(boolean isBlack) {
        this.isBlack = isBlack;
    }

    public CustomLoadMoreView() {
    }

    @Override
    public void convert(BaseViewHolder helper) {
        // Stored before super.convert so that getLoadEndViewId, if reached during super.convert,
        // writes into the holder now being bound.
        mBaseViewHolder = helper;
        super.convert(helper);
    }

    @Override
    public int getLayoutId() {
        return isBlack ? R.layout.custom_black_load_more_view : R.layout.custom_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.loading_layout;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.loading_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        // Custom text is written only when it is non-empty and a holder has already been bound;
        // otherwise the layout's own end text stays.
        if (!TextUtils.isEmpty(mLoadEndText) && mBaseViewHolder != null) {
            mBaseViewHolder.setText(R.id.loading_end, mLoadEndText);
        }
        return R.id.loading_end;
    }

    public void setLoadEndText(String text) {
        this.mLoadEndText = text;
    }
}
