/*
 * Base list item that takes its layout id from its metadata's type and its view type from a field.
 * bindView is final: it sets a click handler that calls onItemClick with the item's context, then
 * hands off to the subclass's onBind.
 */
package com.tencent.dslist;

import android.content.Context;
import android.view.View;

public abstract class PageItem implements ListItem {
    protected Context context;
    protected int viewType;
    protected ItemMetaData metaData;

    protected ItemClickListener listener;

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public int getLayoutResId() {
        // metaData must be set before the layout is looked up, or this throws a
        // NullPointerException.
        return metaData.getType();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void bindView(ViewHolder holder, int position, int dataSize, boolean hasConvertView) {
        // A new handler replaces any handler left on a recycled view, so clicks reach the item
        // that is bound now.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageItem.this.onItemClick(context);
            }
        });

        onBind(holder, position, dataSize, hasConvertView);
    }

    public abstract void onItemClick(Context context);

    protected abstract void onBind(ViewHolder holder, int position, int dataSize, boolean hasConvertView);

    public interface ItemClickListener {

    }

}
