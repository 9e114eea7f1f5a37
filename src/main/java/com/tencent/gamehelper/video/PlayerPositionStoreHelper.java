/*
 * Lazily created singleton that keeps two in-memory maps from a source key, such as a play URL or
 * video id, to the last playback position and to the duration. The getters return 0 for unknown
 * keys and clamp negative stored values to 0.
 */
package com.tencent.gamehelper.video;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.ui.moment.model.VideoForm;

import java.util.HashMap;

public class PlayerPositionStoreHelper {

    private final static String TAG = "PositionStore";

    private volatile static PlayerPositionStoreHelper sInstance;

    private HashMap<String, Long> mSrc2PosMap;

    private final HashMap<String, Long> mSrc2DurMap;


    private PlayerPositionStoreHelper() {
        mSrc2PosMap = new HashMap<>();
        mSrc2DurMap = new HashMap<>();
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls share a single
     * instance.
     */
    public static PlayerPositionStoreHelper getInstance() {
        if (sInstance == null) {
            synchronized (PlayerPositionStoreHelper.class) {
                if (sInstance == null) {
                    sInstance = new PlayerPositionStoreHelper();
                }
            }
        }
        return sInstance;
    }


    public long getDuration(String src) {
        if (mSrc2DurMap.containsKey(src)) {
            Log.d(TAG, "gett src->" + src + " duration->" + mSrc2DurMap.get(src));
            // A stored −1, for example, comes back as 0.
            return mSrc2DurMap.get(src) > 0 ? mSrc2DurMap.get(src) : 0;
        }
        return 0;
    }

    public long getPosition(String src) {
        if (mSrc2PosMap == null || !mSrc2PosMap.containsKey(src)) return 0;
        Log.e(TAG, "gett src->" + src + " position->" + mSrc2PosMap.get(src));
        return mSrc2PosMap.get(src) > 0 ? mSrc2PosMap.get(src) : 0;
    }

    public void saveDuration(String src, long duration) {
        Log.d(TAG, "save src->" + src + " duration->" + duration);
        mSrc2DurMap.put(src, duration);
    }

    public void savePosition(String src, long position) {
        if (mSrc2PosMap == null) {
            mSrc2PosMap = new HashMap<>();
        }
        Log.e(TAG, "save src->" + src + " position->" + position);
        mSrc2PosMap.put(src, position);
    }

    /**
     * Writes the position under both the play URL and the video id, so a lookup by either key
     * finds it; an empty key is skipped.
     */
    public void savePosition(VideoForm videoForm, long position) {
        Log.e(TAG, "clear position");
        if(videoForm == null)return;
        PlayInfo playInfo = videoForm.playInfo;
        if(playInfo == null )return;
        String url = playInfo.playUrl;
        String vid = playInfo.vId;
        if(!TextUtils.isEmpty(url)){
            savePosition(url,position);
        }
        if(!TextUtils.isEmpty(vid)){
            savePosition(vid,position);
        }
    }

}
