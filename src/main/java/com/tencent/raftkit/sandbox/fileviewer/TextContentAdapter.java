/*
 * Supplies a recycler list with one row per string: each row is inflated from the text-content
 * item layout and bound by a TextContentViewHolder, while keeping and adding the items is left to
 * the base adapter.
 */
package com.tencent.raftkit.sandbox.fileviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.widget.adapter.ItemAdapter2;
import com.tencent.raftkit.common.ui.widget.adapter.ItemViewHolder;

public class TextContentAdapter extends ItemAdapter2<ItemViewHolder<String>, String> {
    public TextContentAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the list itself.
        return inflater.inflate(R.layout.raftkit_sandbox_item_text_content, parent, false);
    }

    @Override
    protected ItemViewHolder<String> createViewHolder(View itemView, int viewType) {
        return new TextContentViewHolder(itemView);
    }
}
