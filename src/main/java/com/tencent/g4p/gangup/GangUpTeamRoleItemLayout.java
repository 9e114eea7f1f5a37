/*
 * A FrameLayout holding one team member slot: it inflates team_list_player_item into itself and
 * hands either a blank state or one member's data to the TeamHeaderRoleInfoGroup inside it.
 */
package com.tencent.g4p.gangup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.commonheader.TeamHeaderRoleInfoGroup;

/**
 * 战队成员基础布局
 */
public class GangUpTeamRoleItemLayout extends FrameLayout {
    private static final String TAG = "teamdev|"+GangUpTeamRoleItemLayout.class.getSimpleName();

    public GangUpTeamRoleItemLayout(Context context) {
        this(context, null);
    }

    public GangUpTeamRoleItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GangUpTeamRoleItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // Attaching the inflated layout to this view makes com_header_role_info a child, which is
        // why both methods can find it with findViewById.
        LayoutInflater.from(context).inflate(R.layout.team_list_player_item, this, true);
    }

    public void setDefaultView() {
        TeamHeaderRoleInfoGroup roleInfoGroup = (TeamHeaderRoleInfoGroup) findViewById(R.id.com_header_role_info);
        roleInfoGroup.setDefalutView();
    }

    /**
     * Arguments pass through unchanged and in order; the team list supplies the division icon URL
     * as zoneAreaId and the division name as tier.
     */
    public void updateView2(long userId, boolean isLeader,String zoneAreaId, String roleName, String iconUrl, int gender, String tier) {

        TeamHeaderRoleInfoGroup roleInfoGroup = (TeamHeaderRoleInfoGroup) findViewById(R.id.com_header_role_info);
        roleInfoGroup.updateView(userId, isLeader, zoneAreaId, roleName, iconUrl, gender, tier);

    }

}
