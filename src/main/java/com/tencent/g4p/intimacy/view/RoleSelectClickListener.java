/*
 * Opens RoleSelector from the header's change-role icon, passing the profile's startTime, its
 * roles and the current selection. The chosen role returns through RoleSelectCallback, which also
 * receives this holder so it can redraw the role text. Nothing happens until the adapter has user
 * info.
 */
package com.tencent.g4p.intimacy.view;

import android.view.View;

import com.tencent.g4p.minepage.component.RoleSelector;
import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;

class RoleSelectClickListener implements View.OnClickListener {

    final IntimacyListAdapter adapter;
    final SelfIntimacyViewHolder holder;

    RoleSelectClickListener(IntimacyListAdapter adapter, SelfIntimacyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.userInfo == null) {
            return;
        }
        // 点击切换角色图标
        Map<String, String> map = new HashMap<>();
        map.put("extendInfo", String.valueOf(adapter.isSelf ? 1 : 0));
        DataReportManager.reportModuleLogData(106026, 200213, 2, 6, 33, map);
        RoleSelector selector = new RoleSelector(adapter.activity);
        selector.showSelector(adapter.userInfo.startTime, adapter.userInfo.roles, adapter.selectedRoleId, new RoleSelectCallback(this));
    }
}
