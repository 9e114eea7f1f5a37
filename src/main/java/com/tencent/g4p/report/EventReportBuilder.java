/*
 * Collects report fields into one HashMap through a fluent chain. Each with* method puts its key
 * and returns the same builder, so calling a method again overwrites that key instead of adding a
 * second entry. getParams returns the builder's own map field, so later with* calls still change a
 * map that was handed out earlier.
 */
package com.tencent.g4p.report;

import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;

import java.util.HashMap;
import java.util.Map;

public class EventReportBuilder {

    private Map<String, Object> params = new HashMap<>();

    /**
     * Private, so builders come only from create.
     */
    private EventReportBuilder() {
    }

    public static EventReportBuilder create() {
        return new EventReportBuilder();
    }

    /**
     * Fills the fields shared by all reports. These are a fixed platId, the app version and the
     * reporter's interval of 60. It also adds an areaId mapped from the login type (1 gives 2, 2
     * gives 1, anything else 3), and the current role's openId, or an empty string when there is
     * no role.
     */
    public EventReportBuilder withCommonParams() {
        if (params != null) {
            params.put("platId", 1);
            params.put("appVersion", DeviceInfo.getInstance().getAppVersion());
            params.put("reportInterval", ActionReporter.getInstance().getReportInterval());

            AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (accountInfo.loginType == 1) {
                params.put("areaId", 2);
            } else if (accountInfo.loginType == 2) {
                params.put("areaId", 1);
            } else {
                params.put("areaId", 3);
            }

            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                params.put("gameOpid", role.f_openId);
            } else {
                params.put("gameOpid", "");
            }
        }

        return this;
    }

    public EventReportBuilder withModuleId(int moduleId) {
        if (params != null) {
            params.put("moduleId", moduleId);
        }
        return this;
    }

    public EventReportBuilder withSubModuleId(int subModuleId) {
        if (params != null) {
            params.put("subModuleId", subModuleId);
        }
        return this;
    }

    public EventReportBuilder withEventId(int eventId) {
        if (params != null) {
            params.put("eventId", eventId);
        }
        return this;
    }

    public EventReportBuilder withActionType(int actionType) {
        if (params != null) {
            params.put("actionType", actionType);
        }
        return this;
    }

    public EventReportBuilder withSeq(int seq) {
        if (params != null) {
            params.put("seq", seq);
        }
        return this;
    }

    public EventReportBuilder withExtendInfo(String extendInfo) {
        if (params != null) {
            params.put("extendInfo", extendInfo);
        }
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
