/*
 * Keeps a map of settings that is shared across the app's processes and can be observed through
 * LiveData. A put stores the value locally at once and sends a broadcast protected by a
 * package-specific permission. Each process that ran init receives that broadcast, applies the
 * value to its own map and pushes it into any LiveData created for the key. A LiveData is created
 * lazily for each key and seeded with the current value. Outside the service process, syncSettings
 * pulls the full map from the process manager. init must run before any put, because broadcasting
 * uses the stored application context.
 */
package com.tencent.raftkit.common.core.multiprocess;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 跨进程共享相关设置，可以用作跨进程通信
 */
public class SharedSettings {

    private static final String ACTION_UPDATE_SETTINGS = "ACTION_UPDATE_SETTINGS";

    @SuppressLint("StaticFieldLeak")
    private static final SharedSettings instance = new SharedSettings();
    /**
     * Keys are the strings passed to the put methods, and values are their boxed Serializable
     * forms; a null value is represented by removing the key.
     */
    private final ConcurrentHashMap<Object, Object> values = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Object, MutableLiveData<Object>> liveDataMap = new ConcurrentHashMap<>();

    /**
     * 接收值变更的广播
     * 在接收到时，同步修改本进程中维护的值，保证值的一致性
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        // A receiver registered with a null handler runs on the main thread, which is why setValue
        // can be called here directly.
        @Override
        public void onReceive(Context context, Intent intent) {
            String key = intent.getStringExtra("key");
            Serializable value = intent.getSerializableExtra("value");
            // A broadcast without a value removes the key, matching what broadcastValue does
            // locally with null.
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
            // Only LiveData already handed out is updated; keys nobody has observed get their
            // LiveData seeded later by liveDataFor.
            MutableLiveData<Object> liveData = liveDataMap.get(key);
            if (liveData != null) {
                liveData.setValue(value);
            }
        }
    };

    @Nullable
    private volatile Context appContext;
    @Nullable
    private volatile String permission;

    private SharedSettings() {
    }

    /**
     * putIfAbsent makes concurrent callers share one LiveData per key; only the instance that
     * actually gets inserted is seeded, with setValue on the main thread and postValue elsewhere,
     * since setValue is allowed on the main thread only.
     */
    private MutableLiveData<Object> liveDataFor(String key) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        final MutableLiveData<Object> oldLiveData = liveDataMap.putIfAbsent(key, liveData);
        if (oldLiveData != null) {
            return oldLiveData;
        }
        Object v = values.get(key);
        if (v != null) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                liveData.setValue(v);
            } else {
                liveData.postValue(v);
            }
        }
        return liveData;
    }

    public static SharedSettings getInstance() {
        return instance;
    }

    /**
     * The local map changes at once, so this process's get methods see the new value before any
     * broadcast arrives; its LiveData observers are updated only when updateReceiver handles the
     * broadcast.
     */
    private void broadcastValue(String key, Serializable value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        Intent intent = new Intent(ACTION_UPDATE_SETTINGS);
        intent.putExtra("key", key);
        intent.putExtra("value", value);
        appContext.sendBroadcast(intent, permission);
    }

    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    /**
     * A stored value of another type yields the default rather than an exception.
     */
    public boolean getBoolean(String key, boolean defValue) {
        Object value = values.get(key);
        if (value instanceof Boolean) {
            return (boolean) value;
        } else {
            return defValue;
        }
    }

    /**
     * The cast is unchecked, so observers receive whatever object is stored under the key,
     * whatever its type.
     */
    public LiveData<Boolean> booleanLiveData(String key) {
        MutableLiveData<Object> liveData = liveDataMap.get(key);

        if (liveData == null) {
            return (LiveData<Boolean>) (LiveData) liveDataFor(key);
        } else {
            return (LiveData<Boolean>) (LiveData) liveData;
        }
    }

    public int getInt(String key, int defValue) {
        Object value = values.get(key);
        if (value instanceof Number) {
            // Any Number is accepted and narrowed with intValue, so a stored Long or Double is
            // truncated to an int.
            return ((Number) value).intValue();
        } else {
            return defValue;
        }
    }

    public LiveData<Integer> intLiveData(String key) {
        MutableLiveData<Object> liveData = liveDataMap.get(key);

        if (liveData == null) {
            return (LiveData<Integer>) (LiveData) liveDataFor(key);
        } else {
            return (LiveData<Integer>) (LiveData) liveData;
        }
    }

    public String getString(String key, String defValue) {
        Object value = values.get(key);
        if (value instanceof String) {
            return (String) value;
        } else {
            return defValue;
        }
    }

    public LiveData<String> stringLiveData(String key) {
        MutableLiveData<Object> liveData = liveDataMap.get(key);

        if (liveData == null) {
            return (LiveData<String>) (LiveData) liveDataFor(key);
        } else {
            return (LiveData<String>) (LiveData) liveData;
        }
    }

    /**
     * Only the first call registers; the same permission is required both of senders, at
     * registration, and of receivers, in sendBroadcast.
     */
    @MainThread
    public void init(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        permission = appContext.getPackageName() + ".permission.RAFTKIT_BROADCAST";
        IntentFilter filter = new IntentFilter(ACTION_UPDATE_SETTINGS);
        appContext.registerReceiver(updateReceiver, filter, permission, null);
    }

    public void putInt(String key, int value) {
        broadcastValue(key, value);
    }

    public void putString(String key, String value) {
        broadcastValue(key, value);
    }

    public void putBoolean(String key, boolean value) {
        broadcastValue(key, value);
    }

    /**
     * Returns a new map holding only the String-keyed entries, so changing it does not affect the
     * shared values.
     */
    public Map<String, Object> snapshot() {
        Set<Map.Entry<Object, Object>> set = values
                .entrySet();
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<Object, Object> entry : set) {
            Object key = entry.getKey();
            if (key instanceof String) {
                result.put((String) key, entry.getValue());
            }
        }
        return result;
    }

    /**
     * Only adds or overwrites the pulled entries; local keys missing from the pulled map are kept.
     * It calls setValue on existing LiveData, so it must run on the main thread whenever such
     * LiveData exist.
     */
    public void syncSettings() {
        if (!RaftKitProcessManagerService.isServiceProcess()) {
            Map<String, Serializable> settings = (Map<String, Serializable>) RaftKitProcessManager.getInstance().pullSettings();
            values.putAll(settings);
            for (Map.Entry<String, Serializable> entry : settings.entrySet()) {
                MutableLiveData<Object> liveData = liveDataMap.get(entry.getKey());
                if (liveData != null) {
                    liveData.setValue(entry.getValue());
                }
            }
        }
    }
}
