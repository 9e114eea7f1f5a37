/*
 * Supplies the row layout and a result view holder for directory search hits; each holder keeps
 * this adapter so its clicks reach the adapter's listener.
 */
package com.tencent.raftkit.logfilter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.widget.adapter.ItemAdapter2;
import com.tencent.raftkit.common.ui.widget.adapter.ItemViewHolder;
import com.tencent.raftkit.logfilter.model.DirSearchResultItem;

public class LogFilterDirSearchAdapter extends ItemAdapter2<ItemViewHolder<DirSearchResultItem>, DirSearchResultItem> {

    public LogFilterDirSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; the row is not attached here.
        return inflater.inflate(R.layout.raftkit_log_filter_dir_search_result_item, parent, false);
    }

    @Override
    protected ItemViewHolder<DirSearchResultItem> createViewHolder(View view, int viewType) {
        // viewType is ignored, so every row uses the same holder.
        return new DirSearchResultViewHolder(view, this);
    }
}
