/*
 * Connects ItemTouchHelper's gestures to a DragCallback. A long press starts a drag in any
 * direction on items the callback allows, and swiping is turned off. Each pick-up, move and
 * release is passed on as onItemSelect, onItemMove and onItemClear.
 */
package com.tencent.g4p.minepage.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public class DragItemTouchCallback extends ItemTouchHelper.Callback {

    private DragCallback adapter;
    public DragItemTouchCallback(DragCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero drag flags stop the helper from starting a drag on that holder; swipe flags are 0
        // in both cases.
        int flags = adapter.canDrag(viewHolder) ?  makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT |
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : makeMovementFlags(0, 0);
        return flags;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder, target);
        // Returning true tells the helper the move was applied, so the drag continues from the new
        // position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The helper passes no holder when the state returns to idle, so only the start of a drag
        // is forwarded.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            adapter.onItemSelect(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // During a layout pass the scale reset is skipped.
        if (!recyclerView.isComputingLayout()) {
            adapter.onItemClear(viewHolder);
        }

    }
}
