/*
 * Reports to "/report/systemsetting" whether the app holds the fine-location permission, sent as 1
 * or 0. ReportLocation computes the flag and sends the scene through SceneCenter. onNetEnd is not
 * overridden.
 */
package com.tencent.gamehelper.netscene;

import android.Manifest;

import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.PermissionUtils;

public class SystemSettingScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    /**
     * Callers that use the constructor directly can send any int, which skips the permission
     * check.
     */
    public SystemSettingScene(int bSysLocationEnabled){
        params.put("bSysLocationEnabled", bSysLocationEnabled);
    }

    /**
     * Builds and dispatches the report in one call. It sends 1 only when PermissionUtils.hasSelfPermissions returns true for
     * ACCESS_FINE_LOCATION, otherwise 0.
     */
    public static void ReportLocation(){
        int bSysLocationEnabled = 0;
        if (PermissionUtils.hasSelfPermissions(ContextHolder.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            bSysLocationEnabled = 1;
        }

        SystemSettingScene scene = new SystemSettingScene(bSysLocationEnabled);
        // The method returns nothing, so callers get no result from the report.
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/report/systemsetting";
    }
}
