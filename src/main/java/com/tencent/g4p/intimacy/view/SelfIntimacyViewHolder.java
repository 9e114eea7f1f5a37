/*
 * Caches the views of a row for the current user: avatar, name, a role-change icon, a role
 * description group, a tip text and a divider line. Lookups run once in the constructor, and the
 * divider is held as a plain View, so it needs no cast.
 */
package com.tencent.g4p.intimacy.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;

public class SelfIntimacyViewHolder extends RecyclerView.ViewHolder {
    public IntimacyAvatarView avatarView;
    public TextView nameText;
    public ImageView changeRoleIcon;
    public ComRoleDescGroup roleDescGroup;
    public TextView mineTips;
    public View splitLine;

    public SelfIntimacyViewHolder(View itemView) {
        super(itemView);
        avatarView = (IntimacyAvatarView) itemView.findViewById(R.id.common_avatar_view);
        nameText = (TextView) itemView.findViewById(R.id.self_intimacy_name);
        changeRoleIcon = (ImageView) itemView.findViewById(R.id.intimacy_change_role);
        roleDescGroup = (ComRoleDescGroup) itemView.findViewById(R.id.common_role_desc);
        mineTips = (TextView) itemView.findViewById(R.id.intimaccy_mine_tips);
        splitLine = itemView.findViewById(R.id.view_intimacy_split_line);
    }
}
