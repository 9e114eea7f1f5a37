/*
 * Listens for events and, only for APP_START, reports the current network access point name as an
 * "apn_type" event with an "apn" property. Any Throwable from reporting is caught and logged
 * instead of reaching the caller of eventProc.
 */
package com.tencent.gamehelper;

import com.tencent.common.log.TLog;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.common.util.PropertiesStore;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.PushRegistrar;

import java.util.Properties;

/**
 * 上报当前来源网络类型
 */

public class AppStartApnReporter implements EventCallback {

    @Override
    public void eventProc(EventId id, Object info) {
        if (id == EventId.APP_START) {
            try {
                reportApnType();
            } catch (Throwable e) {
                TLog.e("AppStartEventDispatcher", "", e);
            }
        }
    }

    private void reportApnType() {
        Properties properties = PropertiesStore.createProperties();
        // The APN name is read using the Context held by the PushRegistrar singleton.
        properties.setProperty("apn", NetworkUtil2.getApnName(PushRegistrar.getInstance().getContext()));
        PropertiesStore.reportEvent("apn_type", properties);
    }
}
