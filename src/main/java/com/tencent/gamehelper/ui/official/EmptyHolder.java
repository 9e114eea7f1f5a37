/*
 * A view holder with no state, for list rows that only show their view.
 */
package com.tencent.gamehelper.ui.official;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyHolder extends RecyclerView.ViewHolder {
    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
