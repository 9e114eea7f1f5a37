/*
 * Shows a RoleSwitchView inside a full-screen, focusable popup window that drops below an anchor
 * view. Each constructor stores the context, mode and game id, then builds the view and window.
 * Role-switch events from the view pass through an inner listener, which forwards the chosen role
 * to the caller's listener and then closes the popup. The other public methods pass refresh, role
 * and enabled state on to the view.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.gamehelper.model.Role;

public class RoleSwitchPopup {
    private Context context;
    private int mode;
    private long gameId;

    private PopupWindow popupWindow;
    private RoleSwitchView roleSwitchView;
    private RoleSwitchView.OnRoleSwitchListener roleSelectListener;
    /**
     * The caller's listener runs before dismiss, while the popup is still showing; with no caller
     * listener set, a selection only closes the popup.
     */
    private RoleSwitchView.OnRoleSwitchListener innerRoleListener = new RoleSwitchView.OnRoleSwitchListener() {
        @Override
        public void onRoleSwitch(Role role) {
            if (roleSelectListener != null) {
                roleSelectListener.onRoleSwitch(role);
            }
            dismiss();
        }
    };
    public RoleSwitchPopup(Context context) {
        // Mode and game id both default to zero.
        this(context, 0, 0L);
    }

    public RoleSwitchPopup(Context context, int popupMode, long gameId) {
        this.context = context;
        this.mode = popupMode;
        this.gameId = gameId;

        initView();
        afterInit();
    }

    /**
     * This overload has the same effect with the parameters swapped; Java picks between the two by
     * argument types, (int, long) versus (long, int).
     */
    public RoleSwitchPopup(Context context, long gameId, int popupMode) {
        this.context = context;
        this.gameId = gameId;
        this.mode = popupMode;

        initView();
        afterInit();
    }

    private void initView() {
        roleSwitchView = new RoleSwitchView(context, gameId, mode);
        roleSwitchView.setGameId(gameId);
        roleSwitchView.setMode(mode);
        roleSwitchView.setOnRoleSwitchListener(innerRoleListener);
        // The view fills the window, so a click that reaches it rather than a child closes the
        // popup.
        roleSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        roleSwitchView.refresh();

        popupWindow = new CustomPopupWindow(roleSwitchView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A background drawable is set so that outside touches can dismiss the window on platforms
        // that require one.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void afterInit() {
    }

    public void refresh() {
        roleSwitchView.refresh();
    }

    public void show(View anchor) {
        // With a null anchor, nothing is shown.
        if (anchor != null && popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setSwitchEnabled(boolean enabled) {
        roleSwitchView.setSwitchEnabled(enabled);
    }

    public void setRole(Role role) {
        // A null role is ignored, so the view keeps its current role.
        if (role != null) {
            roleSwitchView.setRole(role);
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(listener);
        }
    }

    /**
     * 角色选择回调，选择后弹窗会关闭
     * @param roleSelectListener 角色选择监听器
     */
    public void setRoleSelectListener(RoleSwitchView.OnRoleSwitchListener roleSelectListener) {
        this.roleSelectListener = roleSelectListener;
    }
}
