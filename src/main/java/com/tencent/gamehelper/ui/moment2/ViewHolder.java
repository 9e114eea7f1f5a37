/*
 * Keeps a RecyclerView row's root view in the public convertView field for adapters to reach.
 */
package com.tencent.gamehelper.ui.moment2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public View convertView;

    public ViewHolder(View convertView) {
        super(convertView);
        this.convertView = convertView;
    }
}
