/*
 * Holder that looks up child views by id once and caches them. It offers chainable setters for
 * text, text color and a left compound drawable.
 */
package com.tencent.raftkit.installer.pandora.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public ItemViewHolder setDrawable(@IdRes int id, @DrawableRes int res) {
        TextView textView = getView(id);
        // Sets only the left drawable, and res 0 clears it. The target view must be a TextView.
        textView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        return this;
    }

    public ItemViewHolder setText2(@IdRes int id, String text) {
        TextView textView = getView(id);
        textView.setText(text);
        return this;
    }

    public ItemViewHolder setTextColor2(@IdRes int id, @ColorInt int color) {
        TextView textView = getView(id);
        textView.setTextColor(color);
        return this;
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
     * caller's assignment.
     */
    public <T extends View> T getView(@IdRes int id) {
        //noinspection ConstantConditions
        if (id == View.NO_ID) {
            throw new IllegalStateException("id is invalid");
        }
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A lookup that found nothing is stored as null, so it is searched again on the next
            // call.
            views.put(id, view);
        }

        //noinspection unchecked
        return (T) view;
    }
}
