package com.tencent.g4p.minepage.listener;

/**
 * 个人页角色状态监听：主客态（是否以访客身份查看）变化时回调
 */
public interface RoleStateListener {

    void onRoleStateChanged(boolean isGuest);
}
