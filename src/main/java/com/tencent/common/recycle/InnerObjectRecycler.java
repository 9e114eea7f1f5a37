/*
 * Lets a host hand out small Runnable and network-callback holders that keep no reference to it.
 * The singleton maps each host to its holders by string key; when a holder fires it searches those
 * maps by key and identity and forwards to the host's abstract callback, or only logs if nothing
 * matches. The host must call onHostDestroy when it is destroyed: each holder goes to the first
 * RecycleMatcher that accepts it, runnables being passed to MainLooper.removeCallbacks, and then
 * the host's entries are dropped. The public methods that touch the maps are synchronized.
 */
package com.tencent.common.recycle;

import android.text.TextUtils;

import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * 用来清理内部类产生的内存泄漏
 *
 * 需要用户自行调用
 *
 * 每个Host当销毁的时候都会触发回收机制
 */
public class InnerObjectRecycler {

    //回收分类器
    private ArrayList<RecycleMatcher> matchers;

    //分类器缓存
    private HashMap<HostCallback, RecycleMatcher> matcherCache;

    //宿主回调缓存
    private HashMap<HostCallback, HashMap<String, Object>> hostObjects;

    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile InnerObjectRecycler instance;

    private InnerObjectRecycler() {
        matchers = new ArrayList<>();
        matcherCache = new HashMap<>();
        hostObjects = new HashMap<>();

        //装载分类器
        addMatcher(new RunnableHolderMatcher());
        // RunnableHolder also implements Runnable, so RunnableHolderMatcher must stay ahead of
        // RunnableMatcher to be the one findMatcher picks.
        addMatcher(new RunnableMatcher());
        addMatcher(new NetCallbackMatcher());
    }

    private void addMatcher(RecycleMatcher matcher) {
        matchers.add(matcher);
    }

    /**
     * A null object gets null. A matcher cached for the host is used only if it accepts obj; with
     * no cache entry the first listed matcher that accepts obj wins, else null.
     */
    private RecycleMatcher findMatcher(HostCallback host, Object obj) {
        if (null == obj) {
            return null;
        }

        RecycleMatcher matcher = matcherCache.get(host);
        if (null == matcher) {
            for (RecycleMatcher recycleMatcher : matchers) {
                //这里将匹配到的直接返回，所以在初始化的时候，需要注意顺序，或者做唯一性约束
                if (null != recycleMatcher && recycleMatcher.isInstance(obj)) {
                    matcher = recycleMatcher;
                    break;
                }
            }
        } else {
            if (!matcher.isInstance(obj)) {
                return null;
            }
        }

        return matcher;
    }

    public static InnerObjectRecycler getInstance() {
        if (null == instance) {
            synchronized (InnerObjectRecycler.class) {
                if (null == instance) {
                    instance = new InnerObjectRecycler();
                }
            }
        }
        return instance;
    }

    /**
     * 检索持有该Key和对象的宿主
     */
    public synchronized HostCallback findHost(String key, Object obj) {
        if (null == hostObjects || hostObjects.isEmpty()) {
            return null;
        }

        // Linear scan over every host and key: a match needs an equal key and the very same object
        // by reference, so a holder is found only under the host it was stored for.
        Set<HostCallback> callbacks = hostObjects.keySet();
        for (HostCallback hostCallback : callbacks) {
            HashMap<String, Object> objectHashMap = hostObjects.get(hostCallback);

            Set<String> keyCache = objectHashMap.keySet();
            for (String keyLocal : keyCache) {
                Object objLocal = objectHashMap.get(keyLocal);
                if (null != objLocal && TextUtils.equals(key, keyLocal) && obj == objLocal) {
                    return hostCallback;
                }
            }
        }

        return null;
    }

    /**
     * 获取netscene callback
     * @param hostCallback 业务宿主
     * @param key 每个请求的key不一样就好
     */
    public synchronized INetSceneCallback getNetCallback(HostCallback hostCallback, String key) {
        // A null host gets null and nothing is stored. Otherwise the holder already stored under
        // key for this host is returned, or a new one is stored, so repeated calls with one host
        // and key return the same NetSceneHolder.
        if (null == hostCallback) {
            return null;
        }

        //查找当前缓存中存不存在
        HashMap<String, Object> objectHashMap = hostObjects.get(hostCallback);

        //第一次直接put
        if (null == objectHashMap) {
            objectHashMap = new HashMap<>();
            NetSceneHolder holder = new NetSceneHolder();
            holder.key = key;
            objectHashMap.put(key, holder);
            hostObjects.put(hostCallback, objectHashMap);
            return holder;
        } else {
            if (objectHashMap.containsKey(key)) {
                Object obj = objectHashMap.get(key);
                if (obj instanceof NetSceneHolder) {
                    return (NetSceneHolder)obj;
                } else {
                    // Another kind of object, such as a RunnableHolder, sat under this key; it is
                    // replaced and can no longer be found by findHost.
                    NetSceneHolder holder = new NetSceneHolder();
                    holder.key = key;
                    objectHashMap.put(key, holder);
                    hostObjects.put(hostCallback, objectHashMap);
                    return holder;
                }
            } else {
                NetSceneHolder holder = new NetSceneHolder();
                holder.key = key;
                objectHashMap.put(key, holder);
                hostObjects.put(hostCallback, objectHashMap);
                return holder;
            }
        }
    }

    /**
     * 获取Runnable
     * @param hostCallback 业务宿主
     * @param key 每个请求的key不一样就好
     */
    public synchronized Runnable getRunnable(HostCallback hostCallback, String key) {
        // Same lookup as getNetCallback but for RunnableHolder; both share one key space per host,
        // so a key used for a net callback is taken over here.
        if (null == hostCallback) {
            return null;
        }

        //查找当前缓存中存不存在
        HashMap<String, Object> objectHashMap = hostObjects.get(hostCallback);

        //第一次直接put
        if (null == objectHashMap) {
            objectHashMap = new HashMap<>();
            RunnableHolder holder = new RunnableHolder();
            holder.key = key;
            objectHashMap.put(key, holder);
            hostObjects.put(hostCallback, objectHashMap);
            return holder;
        } else {
            if (objectHashMap.containsKey(key)) {
                Object obj = objectHashMap.get(key);
                if (obj instanceof RunnableHolder) {
                    return (RunnableHolder) obj;
                } else {
                    RunnableHolder holder = new RunnableHolder();
                    holder.key = key;
                    objectHashMap.put(key, holder);
                    hostObjects.put(hostCallback, objectHashMap);
                    return holder;
                }
            } else {
                RunnableHolder holder = new RunnableHolder();
                holder.key = key;
                objectHashMap.put(key, holder);
                hostObjects.put(hostCallback, objectHashMap);
                return holder;
            }
        }
    }

    /**
     * 宿主销毁时调用
     */
    public synchronized void onHostDestroy(HostCallback hostCallback) {
        if (null == hostCallback) {
            return;
        }

        // Counts objects whose matcher returned false from recycle; objects that no matcher
        // accepts are skipped, not counted.
        int leakCnt = 0;

        //查找内存中该宿主下所有的Key
        HashMap<String, Object> objectHashMap = hostObjects.get(hostCallback);
        if (null != objectHashMap) {
            Set<String> keys = objectHashMap.keySet();

            //查找该宿主类下所有的key，分别选择对应的recycler
            for (String key : keys) {
                // recycle is called through the raw matcher type, so the matcher chosen by
                // isInstance must accept this object's class, or the call throws
                // ClassCastException.
                Object obj = objectHashMap.get(key);

                //根据对象的类型，选择对应的Recycler
                RecycleMatcher recycleMatcher = findMatcher(hostCallback, obj);

                //回收当前对象
                if (null != recycleMatcher && !recycleMatcher.recycle(obj)) {
                    ++leakCnt;
                }
            }

            //清理掉当前缓存中当前宿主下的所有对象
            objectHashMap.clear();
        }

        // The entries are cleared even when some failed to recycle; any holder still referenced
        // elsewhere then finds no host in findHost and only logs when called.
        if (0 != leakCnt) {
            Log.i("SmartInnerClassHelper", "there are some inner-obj which didn't match recycler, count -> " + leakCnt);
            Log.i("SmartInnerClassHelper", "but finally map need to be cleared, some mem-leak maybe happened");
        }

        //并清理掉当前Host缓存
        hostObjects.remove(hostCallback);
        //ok，当前Host已经销毁，那么对应的Matcher也没有用了。
        matcherCache.remove(hostCallback);
        Log.e(InnerObjectRecycler.class.getSimpleName(), "onHostDestroy, host->" + hostCallback.getClass().getName());
    }

    /**
     * Used as a HashMap key, so hosts are matched by equals and hashCode, which are identity
     * unless a subclass overrides them.
     */
    public static abstract class HostCallback {

        public abstract void onNetCallBack(
                String key,
                int errType,
                int errCode,
                String errMsg,
                JSONObject jsonObject,
                Object extra);

        public abstract void onRunnableCall(String key);
    }

    /**
     * Network callback that keeps no host reference; onNetEnd resolves the host through findHost
     * with its key and itself, so it reaches nothing once the host is destroyed.
     */
    public static class NetSceneHolder implements INetSceneCallback {

        /**
         * Set by getNetCallback; volatile so a callback on another thread sees the assigned key.
         */
        public volatile String key = "";

        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonObject, Object extra) {
            HostCallback host = InnerObjectRecycler.getInstance().findHost(key, this);
            if (null != host) {
                host.onNetCallBack(key, errType, errCode, errMsg, jsonObject, extra);
            } else {
                Log.e(InnerObjectRecycler.class.getName(), "onNetSceneCallbackCall, key->" + key + " but host is null");
            }
        }
    }

    /**
     * Runnable form of NetSceneHolder: whoever holds it keeps only this small object alive, and
     * run resolves the host the same way.
     */
    public static class RunnableHolder implements Runnable {

        public volatile String key = "";

        @Override
        public void run() {
            HostCallback host = InnerObjectRecycler.getInstance().findHost(key, this);
            if (null != host) {
                host.onRunnableCall(key);
            } else {
                Log.e(InnerObjectRecycler.class.getName(), "onRunnableCall, key->" + key + " but host is null");
            }
        }
    }

}
