/*
 * Base holder that keeps the item's root view and calls initViews from its constructor. On each
 * bind it routes click and long click on the root view to overridable hooks, passing the data last
 * stored by setData.
 */
package com.tencent.raftkit.common.ui.widget.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {
    private T data;
    private View rootView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        // This runs inside the base constructor, so subclass field initializers have not run yet
        // when initViews executes.
        initViews();
    }

    public abstract void bindItem(T data);

    protected final Context getContext() {
        return rootView.getContext();
    }

    /**
     * Unchecked cast; a wrong type surfaces as ClassCastException at the caller's assignment, and
     * an unknown id gives null.
     */
    public final <V extends View> V getView(@IdRes int id) {
        View view = rootView.findViewById(id);
        return (V) view;
    }

    protected abstract void initViews();

    protected void onItemClick(View v, T data) {
    }

    /**
     * The default true consumes the long press, so no click follows it.
     */
    protected boolean onItemLongClick(View v, T data) {
        return true;
    }

    protected final void setData(T data) {
        this.data = data;
    }

    /**
     * Listeners are replaced on every bind. They read the data field when the click happens, not
     * the parameter, and position is unused here.
     */
    public void bind(T data, int position) {
        rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ItemViewHolder.this.onItemClick(v, ItemViewHolder.this.data);
            }
        });
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return ItemViewHolder.this.onItemLongClick(v, ItemViewHolder.this.data);
            }
        });
        bindItem(data);
    }
}
