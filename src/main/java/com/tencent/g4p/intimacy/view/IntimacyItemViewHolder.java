/*
 * Caches the views of one relationship row, an avatar view, name and description texts, a state
 * view and two button texts inside a button container, so an adapter binds without repeated
 * lookups.
 */
package com.tencent.g4p.intimacy.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;

public class IntimacyItemViewHolder extends RecyclerView.ViewHolder {

    public IntimacyAvatarView avatarView;
    public TextView nameText;

    public TextView descText;
    public IntimacyStateView stateView;
    public TextView publicStatusButton;
    public TextView setShowMainButton;
    public LinearLayout btnContent;

    public IntimacyItemViewHolder(View itemView) {
        super(itemView);
        // Each cast throws ClassCastException if the row layout uses another view type for the id,
        // such as a plain avatar group instead of IntimacyAvatarView.
        avatarView = (IntimacyAvatarView) itemView.findViewById(R.id.common_avatar_view);
        nameText = (TextView) itemView.findViewById(R.id.intimacy_item_name);
        descText = (TextView) itemView.findViewById(R.id.intimacy_item_desc);
        stateView = (IntimacyStateView) itemView.findViewById(R.id.intimacy_state_area);
        publicStatusButton = (TextView) itemView.findViewById(R.id.btn_public_status);
        setShowMainButton = (TextView) itemView.findViewById(R.id.btn_set_show_main);
        btnContent = (LinearLayout) itemView.findViewById(R.id.intimacy_btn_content);
    }
}
