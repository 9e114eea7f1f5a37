package com.tencent.raftkit.mocklocation.hook;

import android.content.Context;
import android.os.IBinder;

import com.tencent.raftkit.mocklocation.PoiManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Wi-Fi hooks. While mocking is active, scans find no access points, so Wi-Fi based positioning
 * cannot point away from the mocked place.
 */
public class WifiServiceHook extends ServiceHook {
    @Override
    public Map<String, MethodHook> getHooks() {
        Map<String, MethodHook> hooks = new HashMap<>();
        // The keys must match IWifiManager method names exactly.
        hooks.put("getScanResults", new ScanResultsHook());
        hooks.put("startScan", new StartScanHook());
        return hooks;
    }

    @Override
    public String getServiceName() {
        return Context.WIFI_SERVICE;
    }

    @Override
    public String getStubClassName() {
        return "android.net.wifi.IWifiManager$Stub";
    }

    @Override
    public void onInstall(Context context, IBinder base) {

    }

    static class ScanResultsHook implements MethodHook {
        @Override
        public Object call(Object service, Object proxy, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
            // Only a list-typed result can be replaced; other return types go to the service.
            if (!PoiManager.getInstance().isMockActive()
                    || !method.getReturnType().isAssignableFrom(ArrayList.class)) {
                return method.invoke(service, args);
            }
            // 模拟扫描不到WiFi
            return new ArrayList<>();
        }
    }

    static class StartScanHook implements MethodHook {
        @Override
        public Object call(Object service, Object proxy, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
            if (!PoiManager.getInstance().isMockActive()) {
                return method.invoke(service, args);
            }
            // A refused scan: boolean results answer false, void ones nothing.
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }
    }
}
