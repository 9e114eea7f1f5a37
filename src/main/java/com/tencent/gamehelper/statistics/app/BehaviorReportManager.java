/*
 * Batches user-behaviour events and uploads them through ReportScene. sendReport moves work onto
 * ThreadPool, where each behavior is appended to an in-memory queue under a read-write lock and
 * also saved through BehaviorCacheManager. The queue is drained and sent when it exceeds the size
 * limit or when a 30-second main-looper timer fires. On success the sent rows are deleted from the
 * cache. Five seconds after construction, expired rows are purged and leftover cached rows are
 * resent in pages of 50.
 */
package com.tencent.gamehelper.statistics.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.bible.utils.log.BibleLog;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.AppBuildInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * 用户行为上报管理器
 */
public class BehaviorReportManager {
    private static final String TAG = "BehaviorReportManager";
    private static final long CAHCE_TIME = 30000; //30s
    /**
     * The report fires once the queue holds more than 3 behaviors in debug builds or more than 5
     * otherwise, e.g. on the sixth add in release.
     */
    private static final int CACHE_SIZE = AppBuildInfo.isDebug()?3:5;
    private static final int WHAT_SEND_BEHAVIORS = 1;
    /**
     * getInstance replaces this whenever AppBuildInfo.currentGameId changes.
     */
    private static BehaviorReportManager instance;

    private String userId;
    private long gameId;

    /**
     * Guards behaviorQueue, which pool threads add to and forceReport drains concurrently.
     */
    private ReadWriteLock queueLock = new ReentrantReadWriteLock();
    /**
     * Runs on the main looper, but the callback only hands forceReport to ThreadPool, so the drain
     * and send run off the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == WHAT_SEND_BEHAVIORS) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        BibleLog.i(TAG,"Start to force report behaviors by time limit.[timeLimit:%d]",
                                CAHCE_TIME);
                        TLog.i(TAG,"time to forceReport.");

                        forceReport();
                    }
                });
            }
            return false;
        }
    });
    private LinkedList<Behavior> behaviorQueue = new LinkedList<>();

    private BehaviorCacheManager cacheManager;

    public BehaviorReportManager() {
        // The delayed task reads cacheManager, so that field must be set before the 5-second delay
        // ends; getInstance sets it right after construction.
        dealOldBehaviors();
    }

    public static final synchronized BehaviorReportManager getInstance() {
        long currentGameId = AppBuildInfo.currentGameId;
        // A game switch drops the old instance, so the new one gets its own cache table and a
        // fresh userId.
        if(instance != null && instance.gameId != currentGameId) {
            instance = null;
        }

        if(instance == null) {
            instance = new BehaviorReportManager();
            instance.userId = String.valueOf(AccountMgr.getInstance().getMyselfUserId());
            instance.gameId = currentGameId;
            instance.cacheManager = new BehaviorCacheManager(currentGameId);
        }
        return instance;
    }

    public void stop() {
        // Cancels only the pending timed report; queued behaviors stay in memory and in the cache.
        handler.removeMessages(WHAT_SEND_BEHAVIORS);
    }

    public void sendReport(final Behavior behavior) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                addBehaviorToQueue(behavior);
            }
        });
    }

    private void addBehaviorToQueue(Behavior behavior) {
        try {
            queueLock.writeLock().lock();
            behaviorQueue.add(behavior);
        } finally {
            queueLock.writeLock().unlock();
        }

        // Saved outside the lock. This copy keeps the behavior until onRequestSucessed deletes it
        // after upload.
        cacheManager.saveBehavior(behavior);

        afterAddToQueue();
    }

    private void forceReport() {
        TLog.i(TAG, "forceReport");

        List<Behavior> currentBehaviors = null;

        try {
            queueLock.writeLock().lock();

            // Takes exactly the size read under the write lock, so adds from other threads wait
            // and the batch stays consistent. An empty queue sends nothing.
            int queuedSize = behaviorQueue.size();
            if(queuedSize > 0) {
                currentBehaviors = new ArrayList<>();
                for(int i=0; i<queuedSize; i++) {
                    currentBehaviors.add(behaviorQueue.poll());
                }
            }
        } finally {
            queueLock.writeLock().unlock();
        }

        if(currentBehaviors != null && currentBehaviors.size()>0) {
            // Refreshed for each batch, so a login change after getInstance shows up in the
            // request.
            userId = String.valueOf(AccountMgr.getInstance().getMyselfUserId());
            final ReportScene scene = new ReportScene(currentBehaviors, userId, gameId);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int bizErr, int sysErr, String errMsg, JSONObject responseJson, Object data) {
                    // Only bizErr decides success. On failure the drained behaviors are gone from
                    // memory but remain cached.
                    if (bizErr == 0) {
                        onRequestSucessed(scene);
                    } else {
                        onRequestFailed(scene);
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    }

    private void afterAddToQueue() {
        int queuedSize = 0;
        try {
            queueLock.readLock().lock();
            queuedSize = behaviorQueue.size();
        } finally {
            queueLock.readLock().unlock();
        }

        // A size-triggered report leaves any pending timer in place; when the timer fires later on
        // an emptied queue, forceReport sends nothing.
        if(queuedSize > CACHE_SIZE) {
            BibleLog.i(TAG,"Start to force report behaviors by size limit.[queuedSize:%d,sizeLimit:%d]",
                    queuedSize, CACHE_SIZE);
            forceReport();
        } else if(!handler.hasMessages(WHAT_SEND_BEHAVIORS)) {
            // Posted only if none is pending, so the timer counts from the first unsent add:
            // behaviors added at 0 s and 20 s both go out at 30 s.
            handler.sendEmptyMessageDelayed(WHAT_SEND_BEHAVIORS, CAHCE_TIME);
        }
    }

    private void dealOldBehaviors() {
        ThreadPool.executeDelayed(new Runnable() {
            @Override
            public void run() {
                cacheManager.deleteOutDateBehaviors();
                reportOldBehaviors();
            }
        },5000);
    }

    private void reportOldBehaviors() {
        // Always reads from offset 0 because each successful batch is deleted, so the next call
        // sees the following rows. The chain stops when the cache is empty or a request fails.
        final int lastReportSize = 50;
        List<Behavior> behaviors = cacheManager.loadBehaviors(0, lastReportSize);
        if (behaviors != null && !behaviors.isEmpty()) {
            TLog.d(TAG, "report cached behaviors, count=%d", behaviors.size());
            final ReportScene scene = new ReportScene(behaviors, userId, gameId);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int bizErr, int sysErr, String errMsg, JSONObject responseJson, Object data) {
                    if (bizErr == 0) {
                        onRequestSucessed(scene);
                        reportOldBehaviors();
                    } else {
                        onRequestFailed(scene);
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        } else {
            BibleLog.d(TAG, "report cached behaviors, count=0");
        }
    }
    /**
     * 请求成功
     */
    public void onRequestSucessed(ReportScene scene){
        List<Behavior> behaviors = scene.getBehaviors();
        List<Behavior> reportBehaviors = new ArrayList<>();
        for( int i=0; i<behaviors.size(); i++){
            Behavior behavior = behaviors.get(i);
            BibleLog.i(TAG,"BehaviorReportSuccess, behavior:%s", behavior);

            if( behavior._id != 0) {
                reportBehaviors.add(behavior);
            }
        }

        if(reportBehaviors.size() > 0) {
            cacheManager.deleteBehaviors(reportBehaviors);
        }
    }

    /**
     * 请求失败
     */
    public void onRequestFailed(ReportScene scene){
        // The rows stay cached, so a behavior reported here is retried by reportOldBehaviors after
        // the next construction.
        List<Behavior> behaviors = scene.getBehaviors();
        for( int i=0; i<behaviors.size(); i++){
            Behavior behavior = behaviors.get(i);
            BibleLog.w(TAG,"BehaviorReportFailed, behavior:%s", behavior);
        }
    }
}
