/*
 * Splits a fixed spacing between two grid columns by adapter position parity, giving each item
 * half the gap on the side facing its neighbour.
 */
package com.tencent.g4p.sentivity.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Spacing 20: position 3 gets left 10, position 4 gets right 10.
        if(position%2==1){
            outRect.left = spacing/2;
        }else {
            outRect.right = spacing /2;
        }

        parent.getChildCount();
    }
}
