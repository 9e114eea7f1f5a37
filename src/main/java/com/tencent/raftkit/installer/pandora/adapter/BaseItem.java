/*
 * Base for list rows: it wraps a value, names the layout used as the row's view type, and fills a
 * recycled holder for a given position.
 */
package com.tencent.raftkit.installer.pandora.adapter;

import androidx.annotation.LayoutRes;

public abstract class BaseItem<T> {
    public final T view;

    public BaseItem(T view) {
        this.view = view;
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void bindViewHolder(int position, ItemViewHolder holder);
}
