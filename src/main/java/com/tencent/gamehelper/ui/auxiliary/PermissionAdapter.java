/*
 * Builds the ordered list of permission guide entries. Each entry has a title, a description and a
 * type code from 1 to 5. The bind-startup and notification entries appear only when the ROM checks
 * call for them, so the list holds between 3 and 5 entries. Each getter returns a new
 * PermissionInfo, so callers can change entries without affecting later calls.
 */
package com.tencent.gamehelper.ui.auxiliary;

import android.app.Application;

import com.tencent.game.pluginmanager.accessibility.v2.RomPermissionHelper;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.ui.auxiliary.PermissionSettingGuidActivityFragment.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

public class PermissionAdapter {

    /**
     * Read when the object is constructed, so MainApplication must already be initialised before
     * this adapter is created.
     */
    private Application mContext = MainApplication.getInstance().getApplication();

    /**
     * The order is fixed: bind-startup (if either ROM check passes), auto-start, phone, floating
     * window, then notification (if that ROM check passes).
     */
    public List<PermissionInfo> getPermissions() {
        List<PermissionInfo> permissionInfos = new ArrayList<>();

        if(RomPermissionHelper.isBindStartupRom() || RomPermissionHelper.isStartupManagerRom()) {
            permissionInfos.add(getBindStartupPermission());
        }

        permissionInfos.add(getAutoStartPermission());
        permissionInfos.add(getPhonePermission());
        permissionInfos.add(getFloatingWindow());
        if (RomPermissionHelper.isNotificationRestrictedRom()) {
            permissionInfos.add(getNotificationPermission());
        }

        return permissionInfos;
    }

    public PermissionInfo getBindStartupPermission() {
        PermissionInfo permissionInfo = new PermissionInfo();
        permissionInfo.title = "对局先知/屏蔽电话/截图";
        // Only this description comes from a string resource; the other entries use literal text.
        permissionInfo.desc = mContext.getResources().getString(AppResources.StringRes.bind_start_up_tips);
        permissionInfo.type = 1;
        return permissionInfo;
    }

    public PermissionInfo getAutoStartPermission() {
        PermissionInfo permissionInfo = new PermissionInfo();
        permissionInfo.title = "荣誉截图";
        permissionInfo.desc = "需要打开自启动权限";
        permissionInfo.type = 2;
        return permissionInfo;
    }

    public PermissionInfo getFloatingWindow() {
        PermissionInfo permissionInfo = new PermissionInfo();
        permissionInfo.title = "对局先知";
        permissionInfo.desc = "需要开启悬浮框权限";
        permissionInfo.type = 3;
        return permissionInfo;
    }

    public PermissionInfo getPhonePermission() {
        PermissionInfo permissionInfo = new PermissionInfo();
        permissionInfo.title = "屏蔽电话";
        permissionInfo.desc = "需要开启拨打电话权限";
        permissionInfo.type = 4;
        return permissionInfo;
    }

    public PermissionInfo getNotificationPermission() {
        PermissionInfo permissionInfo = new PermissionInfo();
        permissionInfo.title = "上线通知/活动通知";
        permissionInfo.desc = "需要开启通知权限";
        permissionInfo.type = 5;
        return permissionInfo;
    }
}
