package com.tencent.common.ui.component;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int edgeSpacing;
    private int orientation = RecyclerView.HORIZONTAL;

    public SpaceItemDecoration(int spacing) {
        this(spacing, 0);
    }

    public SpaceItemDecoration(int spacing, int edgeSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    /**
     * orientation is RecyclerView.HORIZONTAL or RecyclerView.VERTICAL; a vertical list gets the
     * same spacing on the top and bottom sides instead of left and right.
     */
    public SpaceItemDecoration(int orientation, int spacing, int edgeSpacing) {
        this(spacing, edgeSpacing);
        this.orientation = orientation;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view that is being removed reports NO_POSITION (-1). It then falls into the middle
        // branch.
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        // Edge items get the edge spacing on their outer side, half spacing between items

        if (position == 0) {
            outRect.left = edgeSpacing;
            outRect.right = count == 1 ? edgeSpacing : spacing/2;
        }  else if (position == count - 1) {
            outRect.left = spacing/2;
            outRect.right = edgeSpacing;
        } else {
            // Two neighbours each give spacing/2. A spacing of 20 yields a gap of 10 + 10 = 20.
            outRect.left = spacing/2;
            outRect.right = spacing/2;
        }
        if (orientation == RecyclerView.VERTICAL) {
            outRect.top = outRect.left;
            outRect.bottom = outRect.right;
            outRect.left = 0;
            outRect.right = 0;
        }
    }
}
