/*
 * Keeps a reference to the tip text of a single row view, found once when the holder is built.
 */
package com.tencent.g4p.intimacy.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public TextView emptyTips;
    public EmptyViewHolder(View itemView) {
        super(itemView);
        emptyTips = (TextView) itemView.findViewById(R.id.intimaccy_empty_tips);
    }
}
