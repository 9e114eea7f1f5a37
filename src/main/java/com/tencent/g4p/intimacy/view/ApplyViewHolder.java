/*
 * Caches the child views of one list row so an adapter can bind it without searching again: an
 * avatar group, a nickname group, description, time and message texts, two button texts and a
 * result text. Every lookup runs once in the constructor, and the holder keeps no other state.
 */
package com.tencent.g4p.intimacy.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup;

public class ApplyViewHolder extends RecyclerView.ViewHolder {

    public ComAvatarViewGroup avatarView;
    public ComLeftNickNameGroup nickNameGroup;
    public TextView descText;
    public TextView timeText;
    public TextView wordsText;
    public TextView refuseButton;
    public TextView acceptButton;
    public TextView resultText;

    public ApplyViewHolder(View itemView) {
        super(itemView);

        avatarView = (ComAvatarViewGroup) itemView.findViewById(R.id.common_avatar_view);
        // Set once per holder, so each row built here starts with setFragmeVisibility at GONE
        // unless binding code changes it later.
        avatarView.setFragmeVisibility(View.GONE);
        nickNameGroup = (ComLeftNickNameGroup) itemView.findViewById(R.id.intimacy_apply_nickname);
        descText = (TextView) itemView.findViewById(R.id.intimacy_item_desc);
        timeText = (TextView) itemView.findViewById(R.id.intimacy_apply_time);
        wordsText = (TextView) itemView.findViewById(R.id.apply_words_txt);
        refuseButton = (TextView) itemView.findViewById(R.id.btn_refuse);
        acceptButton = (TextView) itemView.findViewById(R.id.btn_accept);
        resultText = (TextView) itemView.findViewById(R.id.btn_apply_result);

    }
}
