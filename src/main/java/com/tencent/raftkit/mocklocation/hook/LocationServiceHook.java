package com.tencent.raftkit.mocklocation.hook;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.SystemClock;

import com.tencent.raftkit.mocklocation.PoiManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Location service hooks. While mocking is active, the last known location is the selected place,
 * and a listener that registers for updates is told the selected place at once.
 */
public class LocationServiceHook extends ServiceHook {
    @Override
    public Map<String, MethodHook> getHooks() {
        Map<String, MethodHook> hooks = new HashMap<>();
        // The keys must match ILocationManager method names exactly.
        hooks.put("getLastLocation", new LastLocationHook());
        hooks.put("requestLocationUpdates", new RequestUpdatesHook());
        hooks.put("registerLocationListener", new RequestUpdatesHook());
        return hooks;
    }

    @Override
    public String getServiceName() {
        return Context.LOCATION_SERVICE;
    }

    @Override
    public String getStubClassName() {
        return "android.location.ILocationManager$Stub";
    }

    @Override
    public void onInstall(Context context, IBinder base) {

    }

    /**
     * The selected place as a GPS fix stamped now.
     */
    static Location mockLocation() {
        PoiManager manager = PoiManager.getInstance();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(manager.getLatitude());
        location.setLongitude(manager.getLongitude());
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    static class LastLocationHook implements MethodHook {
        @Override
        public Object call(Object service, Object proxy, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
            if (!PoiManager.getInstance().isMockActive()) {
                return method.invoke(service, args);
            }
            return mockLocation();
        }
    }

    static class RequestUpdatesHook implements MethodHook {
        @Override
        public Object call(Object service, Object proxy, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
            // The real registration always happens, so updates resume when mocking is turned off.
            Object result = method.invoke(service, args);
            if (PoiManager.getInstance().isMockActive() && args != null) {
                for (Object arg : args) {
                    deliver(arg);
                }
            }
            return result;
        }

        /**
         * Calls onLocationChanged on an ILocationListener argument. Older releases take one
         * Location, newer ones a list of locations and a callback, which is passed as null.
         */
        private void deliver(Object listener) {
            if (listener == null) {
                return;
            }
            for (Method m : listener.getClass().getMethods()) {
                if (!"onLocationChanged".equals(m.getName())) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                try {
                    if (types.length == 1 && types[0] == Location.class) {
                        m.invoke(listener, mockLocation());
                        return;
                    } else if (types.length >= 1 && types[0] == java.util.List.class) {
                        Object[] params = new Object[types.length];
                        params[0] = Collections.singletonList(mockLocation());
                        m.invoke(listener, params);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
