/*
 * Wraps a RoleSwitchView role list in a full-screen, focusable popup that is shown below an anchor
 * view. The constructors build the view and the popup at once and start a reload, so the list is
 * loading before showAt is called. Each selection passes through an internal listener, which
 * forwards it to the external listener and then closes the popup.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.gamehelper.model.Role;

public class RoleSwitchDialog {

    private PopupWindow popupWindow;
    private RoleSwitchView switchView;

    private long userId;
    private int roleType;

    private RoleSwitchView.RoleSelectListener roleSwitchListener; // 外部的列表监听

    private Context context;

    /**
     * 内部监听 用来做PopupWindow的Dismiss
     */
    private RoleSwitchView.RoleSelectListener internalRoleListener = new RoleSwitchView.RoleSelectListener() {
        @Override
        public void onRoleSelected(Role role) {

            // The external listener may be unset. The popup still closes after a selection.
            if (roleSwitchListener != null) {
                roleSwitchListener.onRoleSelected(role);
            }

            // Runs after forwarding, so the external listener sees the selection while the popup
            // is still showing.
            dismiss();
        }
    };

    /**
     * Both constructors store the int in roleType and do the same work. They differ only in
     * argument order: (int, long) here and (long, int) below.
     */
    public RoleSwitchDialog(Context context, int gameId, long userId) {
        this.context = context;
        this.roleType = gameId;
        this.userId = userId;
        initViews();
        init();
    }

    public RoleSwitchDialog(Context context, long userId, int roleType) {
        this.context = context;
        this.userId = userId;
        this.roleType = roleType;
        initViews();
        init();
    }

    private void initViews() {
        // 创建切换界面的RootView
        switchView = new RoleSwitchView(this.context, this.userId, this.roleType);

        // 初始化
        switchView.setUserId(userId);
        switchView.setGameId(roleType);
        switchView.setRoleSelectListener(internalRoleListener);
        // A click that reaches the root view itself closes the popup.
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // The first load starts at construction, before the popup is ever shown.
        switchView.reload();

        // 包装PopupWindow
        popupWindow = new RolePopupWindow(switchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A background drawable, here fully transparent, is needed for the outside-touch setting
        // to take effect on older Android releases.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void init() {

    }

    /**
     * 刷新角色列表
     */
    public void refresh() {
        switchView.reload();
    }

    public void showAt(View anchor) {
        // Does nothing for a null anchor.
        if (anchor != null && popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void selectRole(Role role) {
        // A null role is ignored and leaves the current selection unchanged.
        if (role != null) {
            switchView.setSelectedRole(role);
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(listener);
        }
    }

    public void setRoleSwitchListener(RoleSwitchView.RoleSelectListener listener) {
        roleSwitchListener = listener;
    }
}
