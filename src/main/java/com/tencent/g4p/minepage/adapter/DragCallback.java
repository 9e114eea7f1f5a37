package com.tencent.g4p.minepage.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hooks for an ItemTouchHelper-driven drag: decide which holders may move, and react when items
 * swap, get picked up or released.
 */
public interface DragCallback {
    /**
     * 用于ItemTouchHelper.Callback里判断某个item右是否可以被操作
     */
    boolean canDrag(RecyclerView.ViewHolder viewHolder);

    /**
     * 当两个Item位置互换的时候被调用
     * <p>
     *
     * @param srcViewHolder    拖动的item
     * @param targetViewHolder 目的地的item
     */
    void onItemMove(RecyclerView.ViewHolder srcViewHolder,
                    RecyclerView.ViewHolder targetViewHolder);

    /**
     * 当某个Item被选中的时候回调
     */
    void onItemSelect(RecyclerView.ViewHolder viewHolder);

    /**
     * 当某个Item被松开的时候回调
     *
     * @param viewHolder 松开的item
     */
    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
