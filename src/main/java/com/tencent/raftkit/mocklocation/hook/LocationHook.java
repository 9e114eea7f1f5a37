/*
 * Puts service-binder proxies in place in this process for the registered hooks (location, wifi
 * and telephony). For each hook it first fetches the real binder from the hidden ServiceManager by
 * reflection. It then wraps that binder in a BinderHandler proxy and lets the hook resolve its
 * service interface from the real binder. Finally it stores the proxy in ServiceManager's sCache
 * map under the service name. install does its work once per process, and installed becomes true
 * only after every hook has been placed.
 */
package com.tencent.raftkit.mocklocation.hook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.IBinder;

import androidx.annotation.RestrictTo;

import com.tencent.raftkit.common.log.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.weishu.reflection.Reflection;

/**
 * Binder代理管理类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LocationHook {

    /**
     * The order is set by registerHooks. install processes hooks in this order and can stop
     * partway through.
     */
    private List<ServiceHook> serviceHooks = new ArrayList<>();
    private boolean installed;

    private LocationHook() {
        registerHooks();
    }

    private static class InstanceHolder {
        private static LocationHook instance = new LocationHook();
    }

    public static LocationHook getInstance() {
        return InstanceHolder.instance;
    }

    private void registerHooks() {
        serviceHooks.add(new LocationServiceHook());
        serviceHooks.add(new WifiServiceHook());
        serviceHooks.add(new PhoneServiceHook());
    }

    @SuppressLint("PrivateApi")
    public void install(Context context) {
        Logger2.debug("ServiceHookManager", "install start isHookSuccess = " + installed);
        if (installed) {
            return;
        }

        // Uses the application context, so the hooks do not hold on to an Activity.
        context = context.getApplicationContext();
        // 强制解除Android上的反射限制
        boolean reflectResult = Reflection.unseal(context);
        Logger2.error("ServiceHookManager", "install reflectResult  = " + reflectResult);
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerClass.getDeclaredMethod("getService", String.class);

            for (ServiceHook hook : serviceHooks) {
                IBinder currentBinder = null;
                currentBinder = (IBinder) getServiceMethod.invoke(null, hook.getServiceName());
                // A missing service ends install at this point. Hooks placed earlier stay in the
                // cache, but installed stays false, so a later call runs the loop again.
                if (currentBinder == null) {
                    return;
                }

                ClassLoader loader = currentBinder.getClass().getClassLoader();
                Class<?>[] interfaces = new Class[]{IBinder.class};
                BinderHandler handler = new BinderHandler(currentBinder, hook);
                // The hook resolves the real service interface before the proxy is published, so
                // it can forward the first call that reaches it.
                hook.attachBinder(currentBinder);
                IBinder proxy = (IBinder) Proxy.newProxyInstance(loader, interfaces, handler);

                hook.onInstall(context, proxy);

                // Replacing the cached entry is what makes lookups of this service name in this
                // process return the proxy. Field access is switched back off afterwards.
                Field cacheField = serviceManagerClass.getDeclaredField("sCache");
                cacheField.setAccessible(true);
                Map<String, IBinder> cache = (Map<String, IBinder>) cacheField.get(null);
                cache.put(hook.getServiceName(), proxy);
                cacheField.setAccessible(false);
            }

            // Reached only when the loop finished for every hook without returning early or
            // throwing.
            installed = true;
        } catch (ClassNotFoundException e) {
            // Reflection failures are only printed, and installed stays false.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        Logger2.debug("ServiceHookManager", "install finish isHookSuccess = " + installed);
    }

    public boolean isInstalled() {
        return installed;
    }
}
