package com.tencent.gamehelper.view.dragdropgrid;

import android.view.View;

/**
 * Supplies the tiles of a DragDropGridView: the column count, the items and one view per item.
 */
public interface DragDropGridViewAdapter {

    int columnCount();

    Object getItemAt(int position);

    int itemCount();

    View view(int position);

    void deleteItem(int position);

    /**
     * True when the tile must stay where it is (it can neither be dragged nor be displaced).
     */
    boolean canNotDragView(View view);
}
