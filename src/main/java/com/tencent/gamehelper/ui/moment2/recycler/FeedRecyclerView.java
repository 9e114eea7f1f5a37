/*
 * A FlatRecyclerView that installs one vertical FeedDividerItemDecoration with the
 * shape_recycleview_divider drawable in its constructor and lets callers toggle skipping the first
 * item's divider.
 */
package com.tencent.gamehelper.ui.moment2.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;

public class FeedRecyclerView extends FlatRecyclerView {

    private FeedDividerItemDecoration mDividerDecoration = null;

    public FeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // divider decoration
        this.mDividerDecoration = new FeedDividerItemDecoration(context, FeedDividerItemDecoration.VERTICAL);
        // The drawable must be set here; without it the decoration reserves no space and draws
        // nothing.
        this.mDividerDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_recycleview_divider));

        // add item decoration
        this.addItemDecoration(this.mDividerDecoration);

    }

    public RecyclerView.ItemDecoration getDividerDecoration() {
        return mDividerDecoration;
    }

    public boolean isSkipFirstItemDivider() {
        return (this.mDividerDecoration != null) && (this.mDividerDecoration.isSkipFirstItemDivider());
    }

    public void setSkipFirstItemDivider(boolean skip) {
        if (this.mDividerDecoration != null) {
            this.mDividerDecoration.setSkipFirstItemDivider(skip);
            // Invalidating makes the offsets be recomputed and the list redrawn, so the change for
            // item 0 takes effect at once.
            this.invalidateItemDecorations();
        }
    }
}
