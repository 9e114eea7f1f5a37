/*
 * Passes RecyclerView's ItemTouchHelper drag gestures on to a DragCallback listener. A long press
 * starts a drag only on holders the listener accepts, and swiping is turned off. onSelectedChanged
 * reports the picked holder, and onMove reports each swap and always accepts it. clearView reports
 * the end of the drag, except while RecyclerView is computing a layout.
 */
package com.tencent.g4p.minepage.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DragCallback2 extends ItemTouchHelper.Callback {

    private DragCallback listener;

    public DragCallback2(DragCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (listener.canDrag(viewHolder)) {
            // Dragging is allowed in all four directions. The swipe flags are 0, which matches
            // isItemViewSwipeEnabled returning false.
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
    }

    @Override
    public void clearView(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // recyclerView 正在计算layout时不回调
        if (!recyclerView.isComputingLayout()) {
            // 直接将回调发出去
            listener.onItemClear(viewHolder);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder startViewHolder, @NonNull RecyclerView.ViewHolder endViewHolder) {
        listener.onItemMove(startViewHolder, endViewHolder);
        // Returning true tells ItemTouchHelper the move was accepted, even when the listener skips
        // it.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onItemSelect(viewHolder);
        }
    }
}
