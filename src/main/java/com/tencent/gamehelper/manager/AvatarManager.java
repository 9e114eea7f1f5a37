/*
 * Resolves avatar details for user ids, answering from an in-memory cache when it can and
 * otherwise merging requests into one comma-joined batch call. getAvatarInfo registers weak
 * callbacks per id and hands the id to fetchAvatar, which debounces the shared pending list on a
 * handler. batchGetAvatar then sends that list, caches each returned entry and fires the waiting
 * callbacks through notifyGetAvatar. Callbacks run on the main looper, either directly or through
 * a posted task. Ids the reply omits, and every id of a failed call, are reported with a nonzero
 * errCode and are not cached.
 */
package com.tencent.gamehelper.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.g4p.utils.api.AvatarComponentsApi;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AvatarManager {
    public static final String TAG = "voken_AvatarManager";
    /**
     * Start time of the current batch window. It is set when an id is added to an empty pending
     * list, and fetchAvatar reads it to cap how long a batch keeps being delayed.
     */
    private static volatile long firtReqTimeStamp;
    private static volatile AvatarManager sInstance;
    /**
     * Callbacks waiting per user id. Entries are weak so a waiting caller can still be collected.
     * An entry is removed once its id has been answered, so each registered callback fires at most
     * once per fetch.
     */
    private ConcurrentHashMap<String, List<WeakReference<AvatarCallback>>> mCallbackMap = new ConcurrentHashMap<>();


    /**
     * Only successful replies are stored here. Access order is off and no size limit is applied,
     * so entries stay until clearCache, clearAllCache or replacement.
     */
    private LinkedHashMap<String, AvatarRetInfo> mAvatarCache = new LinkedHashMap<>(50, 0.75f, false);
    private Handler mAvatarHandler = GameTools.getInstance().getHandler();
    /**
     * Ids queued for the next batch call. It can hold the same id more than once if that id is
     * requested again before the batch is sent.
     */
    private List<String> mReqList = Collections.synchronizedList(new ArrayList<>());

    /**
     * One shared instance, so removeCallbacks in fetchAvatar can cancel the pending batch before
     * rescheduling it.
     */
    private Runnable mGetAvatarRunnable = new Runnable() {
        @Override
        public void run() {
            batchGetAvatar();
        }
    };

    public static class AvatarRetInfo {
        public String userId;
        /**
         * 0 on success. Otherwise it is the network layer's failure code, or -1 for an empty reply
         * or an id missing from the reply.
         */
        public int errCode;
        /**
         * Null whenever errCode is nonzero.
         */
        public AvatarInfo avatarInfo;
    }

    public class AvatarInfo {
        public String userId;
        public int sex;
        public int hideSex;
        public String nameColor;
        public String avatar;
        public String avatarFrame;
    }

    public class BatchAvatarInfoResponse {
        public ArrayList<AvatarInfo> list;
    }

    public static class BatchAvatarInfoRequest {
        /**
         * Comma-separated user ids, built with TextUtils.join in batchGetAvatar.
         */
        public String friendUserIdList = "";

        public BatchAvatarInfoRequest(String userIdList) {
            this.friendUserIdList = userIdList;
        }
    }

    /**
     * Runs on mAvatarHandler. The pending ids are copied first, so ids added while the call is in
     * flight stay queued for the next batch.
     */
    private void batchGetAvatar() {
        final ArrayList<String> tempList = new ArrayList<>();
        tempList.addAll(mReqList);
        AvatarComponentsApi avatarComponentsApi = DataApiService.INSTANCE.createApi(AvatarComponentsApi.class);
        avatarComponentsApi.batchGetAvatarComponents(new BatchAvatarInfoRequest(TextUtils.join(",", tempList)))
                .enqueue(new NetCallback<BatchAvatarInfoResponse>() {
            @Override
            public void onFail(int code) {
                notifyFail(tempList, code);
            }

            @Override
            public void onSuccessful(@NonNull Result<BatchAvatarInfoResponse> result) {
                if (result == null || result.getData() == null || result.getData().list == null) {
                    notifyFail(tempList, -1);
                    return;
                }
                ArrayList<AvatarInfo> list = result.getData().list;
                // Starts as all sent ids, and each returned entry removes every copy of its id.
                // Example: sent [a, b, a] with a reply holding only a leaves missing = [b].
                ArrayList<String> missing = new ArrayList<>(tempList);
                for (AvatarInfo info : list) {
                    missing.removeAll(Collections.singleton(info.userId));
                    AvatarRetInfo avatarRetInfo = new AvatarRetInfo();
                    avatarRetInfo.userId = info.userId;
                    avatarRetInfo.errCode = 0;
                    avatarRetInfo.avatarInfo = info;
                    mAvatarCache.put(info.userId, avatarRetInfo);
                    notifyGetAvatar(info.userId, avatarRetInfo);
                }
                // Ids the reply left out get errCode -1.
                notifyFail(missing, -1);
            }
        });

        // Removing the sent ids after enqueue lets the next fetchAvatar start a new batch and reset
        // the first-request timestamp.
        mReqList.removeAll(tempList);
    }

    /**
     * Example: ids arriving at 0, 30 and 60 ms each cancel the pending run and reschedule it 50 ms
     * later, so one call goes out at about 110 ms. If ids keep arriving every 30 ms, the one added
     * at 500 ms or later posts the batch immediately.
     */
    private void fetchAvatar(String currentId) {
        if (mReqList.size() == 0) {
            firtReqTimeStamp = System.currentTimeMillis();
        }
        mReqList.add(currentId);
        mAvatarHandler.removeCallbacks(mGetAvatarRunnable);
        long curTimeStamp = System.currentTimeMillis();
        if (curTimeStamp - firtReqTimeStamp >= 500L) {
            mAvatarHandler.post(mGetAvatarRunnable);
        } else {
            mAvatarHandler.postDelayed(mGetAvatarRunnable, 50L);
        }
    }

    public static AvatarManager getInstance() {
        if (sInstance == null) {
            synchronized (AvatarManager.class) {
                if (sInstance == null) {
                    sInstance = new AvatarManager();
                }
            }
        }
        return sInstance;
    }

    private boolean hasCacheAvatar(String uid) {
        return mAvatarCache != null && mAvatarCache.containsKey(uid) && mAvatarCache.get(uid) != null;
    }

    /**
     * Builds a result with no avatarInfo for each id, so waiting callers still get an answer. A
     * null or empty list does nothing.
     */
    private void notifyFail(ArrayList<String> uidList, int code) {
        if (uidList == null || uidList.size() == 0) {
            return;
        }
        for (String id : uidList) {
            AvatarRetInfo avatarRetInfo = new AvatarRetInfo();
            avatarRetInfo.userId = id;
            avatarRetInfo.errCode = code;
            notifyGetAvatar(id, avatarRetInfo);
        }
    }

    /**
     * Fires every callback registered for the id, then drops the whole entry so a later
     * getAvatarInfo starts a fresh registration. A collected weak reference yields null, and the
     * two-argument overload skips it.
     */
    private void notifyGetAvatar(String uid, AvatarRetInfo info) {
        if (mCallbackMap != null && mCallbackMap.containsKey(uid)) {
            List<WeakReference<AvatarCallback>> list = mCallbackMap.get(info.userId);
            for (WeakReference<AvatarCallback> callback : list) {
                notifyGetAvatar(info, callback.get());
            }
            mCallbackMap.remove(uid);
        }
    }

    public void clearAllCache() {
        mAvatarCache.clear();
    }

    public void clearCache(String uid) {
        mAvatarCache.remove(uid);
    }

    /**
     * Synchronized so that callback registration and queuing do not interleave between callers. A
     * cache hit answers at once with no network call.
     */
    public synchronized void getAvatarInfo(String currentId, AvatarCallback callback) {
        if (hasCacheAvatar(currentId)) {
            notifyGetAvatar(mAvatarCache.get(currentId), callback);
            return;
        }
        if (mCallbackMap == null) {
            mCallbackMap = new ConcurrentHashMap<>();
        }
        if (mCallbackMap.containsKey(currentId)) {
            List<WeakReference<AvatarCallback>> list = mCallbackMap.get(currentId);
            boolean hasElapsed = false;
            // Compares live references by identity, so the same callback registered twice for one
            // id is called only once.
            for (Iterator<WeakReference<AvatarCallback>> iterator = list.iterator(); iterator.hasNext(); ) {
                WeakReference<AvatarCallback> next = iterator.next();
                if (next == null) {
                    iterator.remove();
                } else if (next.get() == callback) {
                    hasElapsed = true;
                    break;
                }
            }
            if (!hasElapsed) {
                list.add(new WeakReference<>(callback));
            }
            mCallbackMap.put(currentId, list);
        } else {
            List<WeakReference<AvatarCallback>> list = Collections.synchronizedList(new ArrayList<>());
            list.add(new WeakReference<>(callback));
            mCallbackMap.put(currentId, list);
        }
        // The id is queued even when it already had waiting callbacks, so a repeat request can add
        // it to the batch again.
        fetchAvatar(currentId);
    }

    /**
     * Changes the cached entry in place and fires no callbacks. Ids that are not cached, or are
     * cached without avatarInfo, are left alone.
     */
    public void updateAvatarUrl(String uid, String avatar) {
        if (mAvatarCache.containsKey(uid)) {
            AvatarRetInfo info = mAvatarCache.get(uid);
            if (info.avatarInfo != null) {
                info.avatarInfo.avatar = avatar;
                mAvatarCache.put(uid, info);
            }
        }
    }

    public interface AvatarCallback {
        void onGetAvatar(AvatarRetInfo info);
    }

    /**
     * A caller on the main looper gets the callback synchronously; any other thread posts it to
     * the UI handler.
     */
    private void notifyGetAvatar(AvatarRetInfo info, AvatarCallback callback) {
        if (Looper.getMainLooper() == Looper.myLooper() ) {
            if (callback != null) {
                callback.onGetAvatar(info);
            }
        } else {
            ThreadPool.getUiHandler().post(() -> {
                if (callback != null) {
                    callback.onGetAvatar(info);
                }
            });
        }
    }
}
