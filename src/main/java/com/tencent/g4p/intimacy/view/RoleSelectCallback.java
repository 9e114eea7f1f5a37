/*
 * Applies a role picked in RoleSelector. If it differs from the adapter's selectedRoleId, this
 * updates, in order, the header role text, selectedRoleId, the role listener and the list query.
 * Picking the current role does nothing.
 */
package com.tencent.g4p.intimacy.view;

import com.tencent.g4p.minepage.component.RoleSelector;
import com.tencent.gamehelper.model.Role;

class RoleSelectCallback implements RoleSelector.SelectRetListener {

    final RoleSelectClickListener clickListener;

    RoleSelectCallback(RoleSelectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSelectRet(long roleId) {
        if (roleId != clickListener.adapter.selectedRoleId) {
            // 角色变更
            for (Role role : clickListener.adapter.userInfo.roles) {
                if (role.f_roleId == roleId) {
                    clickListener.adapter.selectedRole = role;
                }
            }
            clickListener.holder.roleDescGroup.showRoleNameView(clickListener.adapter.selectedRole.f_roleName);
            clickListener.holder.roleDescGroup.showAttrDescView(clickListener.adapter.selectedRole.f_roleDesc);
            // Set before the listener and query run, so both use the new role, as do later public
            // and show requests.
            clickListener.adapter.selectedRoleId = roleId;
            if (clickListener.adapter.listener != null) {
                // 角色变更，通知UI。
                clickListener.adapter.listener.onRoleChanged(clickListener.adapter.selectedRoleId);
            }
            if (clickListener.adapter.viewModel != null) {
                // 角色切换，重新获取列表。
                clickListener.adapter.viewModel.queryList(roleId);
            }
        }
    }
}
