/*
 * Keeps a reference to a footer row's tip text, found once in the constructor so binding can set
 * it directly.
 */
package com.tencent.g4p.intimacy.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public TextView footerTips;

    public FooterViewHolder(View itemView) {
        super(itemView);
        footerTips = (TextView) itemView.findViewById(R.id.intimaccy_footer_tips);
    }
}
