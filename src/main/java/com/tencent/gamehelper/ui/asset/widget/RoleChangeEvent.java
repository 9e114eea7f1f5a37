/*
 * Carries a single role id, set once in the constructor and read only through getRoleId.
 */
package com.tencent.gamehelper.ui.asset.widget;

/**
 * 角色变化事件类
 */
public class RoleChangeEvent {
    private long roleId;
    
    public RoleChangeEvent(long roleId) {
        this.roleId = roleId;
    }
    
    public long getRoleId() {
        return roleId;
    }
}
