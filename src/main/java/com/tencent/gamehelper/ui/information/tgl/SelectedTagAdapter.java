/*
 * Shows the currently chosen tags as removable chips, one per TagItem, and tells an optional
 * ItemRemoveListener after a chip has been deleted.
 */
package com.tencent.gamehelper.ui.information.tgl;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;

public class SelectedTagAdapter extends BaseQuickAdapter<TagItem, BaseViewHolder> {
    private ItemRemoveListener mItemRemoveListener;

    public SelectedTagAdapter(Context ctx){
        super(R.layout.info_tag_item);
    }

    public void setItemRemoveListener(ItemRemoveListener mItemRemoveListener) {
        this.mItemRemoveListener = mItemRemoveListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, TagItem item) {
        holder.setText(R.id.info_tag, item.name);
        holder.getView(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is removed by object before notifyItemRemoved, so the holder's adapter
                // position still points at the deleted row. The listener runs last, so it sees the
                // shortened list.
                mData.remove(item);
                notifyItemRemoved(holder.getAdapterPosition());
                if(mItemRemoveListener != null){
                    mItemRemoveListener.onItemRemove();
                }
            }
        });
    }

    public interface ItemRemoveListener{
        public void onItemRemove();
    }
}
