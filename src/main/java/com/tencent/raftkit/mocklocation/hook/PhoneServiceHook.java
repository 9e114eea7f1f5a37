/*
 * Telephony hook: while PoiManager reports mocking active, it hides cell-tower data.
 * getAllCellInfo returns an empty list, getCellLocation returns a new GsmCellLocation, and listen
 * does not reach the real service. When mocking is inactive, each call is forwarded to the real
 * service. The check runs on every call, so turning mocking on or off takes effect without
 * reinstalling.
 */
package com.tencent.raftkit.mocklocation.hook;

import android.content.Context;
import android.os.IBinder;
import android.telephony.gsm.GsmCellLocation;

import com.tencent.raftkit.mocklocation.PoiManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhoneServiceHook extends ServiceHook {
    @Override
    public Map<String, MethodHook> getHooks() {
        // A new map is built on every call, and ServiceHook.invoke calls getHooks up to three
        // times for each intercepted method.
        Map<String, MethodHook> hooks = new HashMap<>();
        hooks.put("getAllCellInfo", new AllCellInfoHook());
        hooks.put("getCellLocation", new CellLocationHook());
        hooks.put("listen", new ListenHook());
        return hooks;
    }

    @Override
    public String getServiceName() {
        return Context.TELEPHONY_SERVICE;
    }

    @Override
    public String getStubClassName() {
        // The stub whose asInterface converts the real binder into the ITelephony object that
        // calls are forwarded to.
        return "com.android.internal.telephony.ITelephony$Stub";
    }

    @Override
    public void onInstall(Context context, IBinder base) {

    }

    static class AllCellInfoHook implements MethodHook {
        @Override
        public Object call(Object service, Object proxy, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
            PoiManager manager = PoiManager.getInstance();
            if (!manager.isMockActive()) {
                return method.invoke(service, args);
            } else {
                // 模拟获取不到基站
                return new ArrayList<>();
            }
        }
    }

    static class CellLocationHook implements MethodHook {
        @Override
        public Object call(Object service, Object proxy, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
            PoiManager manager = PoiManager.getInstance();
            if (!manager.isMockActive()) {
                return method.invoke(service, args);
            } else {
                // 模拟获取不到基站
                return new GsmCellLocation();
            }
        }
    }

    static class ListenHook implements MethodHook {

        @Override
        public Object call(Object service, Object proxy, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
            PoiManager manager = PoiManager.getInstance();
            if (!manager.isMockActive()) {
                return method.invoke(service, args);
            } else {
                // While mocking, the real listen is never called, so the caller's listener is not
                // registered with the system service.
                return null;
            }
        }
    }
}
