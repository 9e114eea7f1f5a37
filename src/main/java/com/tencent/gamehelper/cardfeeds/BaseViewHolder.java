package com.tencent.gamehelper.cardfeeds;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Caches child views of itemView by id, so repeated lookups during binding skip the tree search.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> id2View = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T findViewById(@IdRes int id) {
        View v = id2View.get(id);
        if (v == null) {
            v = this.itemView.findViewById(id);
            // Misses are not cached, so an absent id is searched again on each call. The cast is
            // unchecked, so a wrong T fails at the caller.
            if (v != null) {
                id2View.put(id, v);
            }
        }
        return (T) v;
    }
}
