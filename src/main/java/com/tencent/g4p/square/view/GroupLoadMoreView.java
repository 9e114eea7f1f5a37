/*
 * Load-more footer for the BaseRecyclerViewAdapterHelper list, using the dark layout when isBlack
 * is true; both layouts must contain the three returned ids. convert keeps the latest holder so
 * that getLoadEndViewId can write the custom end text into it.
 */
package com.tencent.g4p.square.view;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.tencent.gamehelper.R;

public class GroupLoadMoreView extends LoadMoreView {
    public boolean isBlack = false;
    private String mLoadEndText;
    private BaseViewHolder mBaseViewHolder;

    public GroupLoadMoreView() {
    }

    public GroupLoadMoreView(boolean isBlack) {
        this.isBlack = isBlack;
    }


    @Override
    public void convert(BaseViewHolder holder) {
        mBaseViewHolder = holder;
        super.convert(holder);
    }

    public void setLoadEndText(String tipText) {
        mLoadEndText = tipText;
    }

    @Override
    public int getLayoutId() {
        if (isBlack) {
            return R.layout.custom_black_load_more_view;
        } else {
            return R.layout.custom_load_more_view;
        }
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
        // Applies the text only once a holder is known and the text is non-empty, otherwise the
        // layout's own text stays; it is rewritten on every lookup.
        if (!TextUtils.isEmpty(mLoadEndText) && null != mBaseViewHolder) {
            mBaseViewHolder.setText(R.id.loading_end, mLoadEndText);
        }
        return R.id.loading_end;
    }
}
