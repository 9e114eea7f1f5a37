/*
 * Combines avatar, nickname, role-description and online-status child views into one header,
 * filled from a single CommonHeaderItem. updateView passes the item to each child that implements
 * IUpdateListener, skipping nulls. It then hides the nickname group's own online layout. Online
 * state from an AppContact is pushed separately to the ComOnlineView through updateOnlineState.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.AppContact;

/**
 * 显示头像，昵称，在线状态，游戏角色信息
 */

public class ComThreeLineLeftView extends RelativeLayout implements IUpdateListener {
    protected ComAvatarViewGroup mComAvatarGroup;
    protected ComNickNameGroup mNickNameGroup;
    protected ComRoleDescGroup mCommonRoleDescGroup;
    protected ComOnlineView mOnlineView;

    public ComThreeLineLeftView(Context context) {
        this(context, null);
    }

    public ComThreeLineLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComThreeLineLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_threeline_left_view, this, true);
        initView();
    }

    public void initView() {
        mComAvatarGroup = findViewById(R.id.common_avatar_view);
        mNickNameGroup = findViewById(R.id.common_nickname_view);
        mCommonRoleDescGroup = findViewById(R.id.common_role_desc);
        mOnlineView = findViewById(R.id.common_online);
        // This runs unconditionally, so the layout must contain common_online or construction
        // fails.
        mOnlineView.setHideGameStatus(true);
    }

    /**
     * One value is used for both width and height, giving a square avatar.
     */
    public void setHeaderSize(int averSize) {
        mComAvatarGroup.setHeaderViewSize(averSize, averSize);
    }

    public void setBadgeCollegeVisible(boolean visible) {
        if (mNickNameGroup == null) {
            return;
        }
        mNickNameGroup.setBadgeCollegeVisible(visible);
    }

    public void setPhotoWallMarkVisible(boolean visible) {
        if (mNickNameGroup == null) {
            return;
        }
        mNickNameGroup.setPhotoWallMarkVisible(visible);
    }

    /**
     * Children are updated in argument order, and null entries (views the layout did not contain)
     * are skipped.
     */
    public void updateView(Context context, CommonHeaderItem item, IUpdateListener... listeners) {
        for (IUpdateListener listener : listeners) {
            if (listener != null) {
                listener.updateView(context, item);
            }
        }
    }

    @Override
    public void updateView(Context context, CommonHeaderItem item) {
        if (item == null) {
            return;
        }
        updateView(context, item, mComAvatarGroup, mNickNameGroup, mCommonRoleDescGroup, mOnlineView);
        // Runs after the children update, so it overrides whatever the nickname group set for its
        // online layout.
        mNickNameGroup.setOnlineLayoutVisibility(View.GONE);
    }

    /**
     * A null contact is ignored; hideRoleInfo is passed to the online view unchanged.
     */
    public void updateOnlineState(AppContact appContact, boolean hideRoleInfo) {
        if (appContact == null) {
            return;
        }
        mOnlineView.updateOfflineTimeView(appContact.f_onlineStatus, appContact.f_offlineTimeStr, hideRoleInfo);
    }
}
