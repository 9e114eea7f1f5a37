/*
 * Lists the top-level tag categories by name and stores each TagItem on its row. After every data
 * replacement it selects the first row once, by clicking it during binding. That click fires
 * whatever item-click listener the owner registered.
 */
package com.tencent.gamehelper.ui.information.tgl;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;

import java.util.List;

public class TagCategoryAdapter extends BaseQuickAdapter<TagItem, BaseViewHolder> {
    private boolean isPerformClick = false;

    public TagCategoryAdapter(Context ctx) {
        super(R.layout.item_category_tag);
    }

    @Override
    public void setNewData(@Nullable List<TagItem> data) {
        super.setNewData(data);
        isPerformClick = true;
    }

    @Override
    protected void convert(BaseViewHolder holder, TagItem item) {
        holder.setText(R.id.tag_category, item.name);
        holder.setTag(R.id.item_tag_category, item);
        // The flag is cleared after the first click, so binding row 0 again later, for example
        // after scrolling, does not reselect it. If row 0 is never bound, the flag stays set.
        if(isPerformClick && holder.getAdapterPosition() == 0){
            // 设置新数据后默认选中第一项
            holder.itemView.performClick();
            isPerformClick = false;
        }
    }
}
