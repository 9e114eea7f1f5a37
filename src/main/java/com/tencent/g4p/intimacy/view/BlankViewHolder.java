/*
 * Holds a row view with no child references, so binding needs nothing beyond the view itself.
 */
package com.tencent.g4p.intimacy.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BlankViewHolder extends RecyclerView.ViewHolder {

    public BlankViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
