/*
 * Reads and writes settings through the SettingManager bound to the shared app context, with both
 * calls serialised on the class lock. Reads reload the store first, so they see values stored
 * since it last loaded, and a missing key reads as false. Writes log the key and value, then pass
 * the key to IPCReceiver.notifyChanged.
 */
package com.tencent.game.pluginmanager;

import com.tencent.common.log.TLog;
import com.tencent.common.settings.SettingManager;
import com.tencent.game.pluginmanager.receiver.IPCReceiver;
import com.tencent.gamehelper.global.PushRegistrar;

public class MultiProcessPref {
    public synchronized static boolean getPrefBoolean(String key) {
        SettingManager instance = SettingManager.getInstance(PushRegistrar.getInstance().getContext());
        instance.reload();
        return instance.getBoolean(key, false);
    }

    public synchronized static void setPref(String key, Object value) {
        SettingManager instance = SettingManager.getInstance(PushRegistrar.getInstance().getContext());
        instance.put(key, value);
        TLog.d("MultiProcessPrefUtil", "key:" + key + ", state:" + value);
        IPCReceiver.notifyChanged(key);
    }
}
