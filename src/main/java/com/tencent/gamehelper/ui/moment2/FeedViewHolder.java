/*
 * Recycler view holder for feed rows, exposing each row's root view as convertView for binding
 * code.
 */
package com.tencent.gamehelper.ui.moment2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FeedViewHolder extends RecyclerView.ViewHolder {
    public View convertView;

    public FeedViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
    }
}
