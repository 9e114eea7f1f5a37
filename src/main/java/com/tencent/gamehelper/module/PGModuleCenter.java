package com.tencent.gamehelper.module;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the app's modules by key class. init calls every registered module's onInit in the order
 * they were added; a module added after init is initialized at once.
 */
public class PGModuleCenter {

    private static final PGModuleCenter sInstance = new PGModuleCenter();

    private final Map<Class<?>, PGModuleInterface> mModules = new LinkedHashMap<>();
    private Context mContext;

    public static PGModuleCenter getInstance() {
        return sInstance;
    }

    public synchronized void add(Class<?> key, PGModuleInterface module) {
        mModules.put(key, module);
        if (mContext != null) {
            module.onInit(mContext);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> key) {
        return (T) mModules.get(key);
    }

    public void init(Context applicationContext) {
        PGModuleInterface[] modules;
        synchronized (this) {
            mContext = applicationContext;
            modules = mModules.values().toArray(new PGModuleInterface[0]);
        }
        for (PGModuleInterface module : modules) {
            module.onInit(applicationContext);
        }
    }
}
