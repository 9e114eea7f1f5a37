/*
 * Wraps a RoleSwitchView in a full-size, focusable popup that drops down below an anchor view and
 * closes itself once a role is picked. The constructor builds both the view and the popup, so the
 * other methods pass straight through to mRoleSwitchView without null checks. A picked role goes
 * through mInnerSwitchCallback, which forwards it to the caller's callback from setSwitchCallback
 * and then dismisses the popup. A click on the view itself also dismisses it.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.gamehelper.model.Role;

import java.util.List;

/**
 * 切换角色窗口
 */
public class RoleSwitchWindow {
    private RoleSwitchView mRoleSwitchView;
    private PopupWindow mPopupWindow;
    private RoleSwitchView.RoleSwitchCallback mOuterSwitchCallback;
    private Context mContext;
    private long mUserId;
    /**
     * Forwards the choice first and dismisses after, so the outer callback runs while the popup is
     * still showing. With no outer callback set, picking a role only closes the window.
     */
    private RoleSwitchView.RoleSwitchCallback mInnerSwitchCallback = new RoleSwitchView.RoleSwitchCallback() {
        @Override
        public void onRoleSwitch(Role role) {
            if (mOuterSwitchCallback != null) {
                mOuterSwitchCallback.onRoleSwitch(role);
            }
            dismiss();
        }
    };


    public RoleSwitchWindow(Context context) {
        this(context, 0);
    }

    /**
     * The one-argument constructor passes a user id of 0. The view is built right away with this
     * id, so a different user needs setUserId afterwards.
     */
    public RoleSwitchWindow(Context context, long uesrId) {
        mContext = context;
        mUserId = uesrId;
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
        mRoleSwitchView = new RoleSwitchView(mContext,mUserId);
        mRoleSwitchView.setUserId(mUserId);
        mRoleSwitchView.setRoleSwitchCallback(mInnerSwitchCallback);
        // A click handled by the view itself, not consumed by one of its children, closes the
        // popup.
        mRoleSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mRoleSwitchView.updateRoleList();
        // MATCH_PARENT in both directions plus focusable true lets the popup fill the space below
        // its anchor and take focus. The fully transparent ColorDrawable set below gives it a
        // background with no visible tint.
        mPopupWindow = new CommonPopupWindow(mRoleSwitchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public Role getCurrentRole() {
        return mRoleSwitchView.getCurrentRole();
    }

    public void loadData() {
        mRoleSwitchView.updateRoleList();
    }

    /**
     * A null role is ignored, leaving the current selection unchanged.
     */
    public void setCurrentRole(Role role) {
        if (null != role) {
            mRoleSwitchView.setCurrentRole(role);
        }
    }

    public void setOnPopWindowDismissListener(PopupWindow.OnDismissListener listener) {
        if (mPopupWindow != null) {
            mPopupWindow.setOnDismissListener(listener);
        }
    }

    public void setRoleList(List<Role> list) {
        mRoleSwitchView.setRoleList(list);
    }

    public void setSwitchCallback(RoleSwitchView.RoleSwitchCallback callback) {
        mOuterSwitchCallback = callback;
    }

    public void setUserId(long userId) {
        mRoleSwitchView.setUserId(userId);
    }

    /**
     * Does nothing when the anchor is null.
     */
    public void show(View view) {
        if (view != null && mPopupWindow != null) {
            mPopupWindow.showAsDropDown(view);
        }
    }

    public void showRoleManagerEntrance(boolean show) {
        mRoleSwitchView.showRoleManagerEntrance(show);
    }
}
