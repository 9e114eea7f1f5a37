/*
 * Keeps, for each scene, a count per feed id of how many times logVideoTime was called, and
 * returns that count on request. The two scenes use separate maps, so one feed id is counted
 * independently in the micro-video and video-flow scenes. RecommendUtil reports these counts as
 * watchTime.
 */
package com.tencent.gamehelper.ui.moment2.util;

import java.util.concurrent.ConcurrentHashMap;

public class VideoTimeManager {
    private static volatile VideoTimeManager sInstance;

    public static VideoTimeManager getInstance() {
        if (sInstance == null) {
            synchronized (VideoTimeManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoTimeManager();
                }
            }
        }
        return sInstance;
    }

    private ConcurrentHashMap<String, Integer> mMicroVideoTimeMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Integer> mVideoFlowTimeMap = new ConcurrentHashMap<>();

    public static class Scene {
        public static final int MicroVideo = 0;
        public static final int VideoFlow = 1;
    }

    /**
     * Increments the feed's count for the given scene, starting at 1 the first time. Scene values
     * other than the two constants are ignored, and feedId must not be null because
     * ConcurrentHashMap rejects null keys.
     */
    public void logVideoTime(int scene , String feedId) {
        if (scene == Scene.MicroVideo) {
            if (mMicroVideoTimeMap.containsKey(feedId)) {
                Integer time = mMicroVideoTimeMap.get(feedId);
                mMicroVideoTimeMap.put(feedId, time + 1);
            } else {
                mMicroVideoTimeMap.put(feedId, 1);
            }
        }
        else if (scene == Scene.VideoFlow) {
            if (mVideoFlowTimeMap.containsKey(feedId)) {
                Integer time = mVideoFlowTimeMap.get(feedId);
                mVideoFlowTimeMap.put(feedId, time + 1);
            } else {
                mVideoFlowTimeMap.put(feedId, 1);
            }
        }
    }

    /**
     * Returns 0 both for an unknown scene and for a feed id never logged in that scene, so callers
     * cannot tell those cases apart.
     */
    public int getVideoWatchTime(int scene , String feedId) {
        if (scene == Scene.MicroVideo) {
            if (mMicroVideoTimeMap.containsKey(feedId)) {
                return mMicroVideoTimeMap.get(feedId);
            }
        }
        else if (scene == Scene.VideoFlow) {
            if (mVideoFlowTimeMap.containsKey(feedId)) {
                return mVideoFlowTimeMap.get(feedId);
            }
        }
        return 0;
    }
}
