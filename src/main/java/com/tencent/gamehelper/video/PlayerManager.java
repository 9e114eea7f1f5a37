/*
 * Records, per scene name, whether mobile-data playback was allowed, in a static map that lasts as
 * long as the process.
 */
package com.tencent.gamehelper.video;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayerManager {

    public final static String SCENE_INFO_FEED_LIST = "info_feed_list";

    /**
     * 用于记录用户是否切换过数据流量播放，记录不会在数据流量切换网络后清除
     */
    private final static Map<String, Boolean> sDataTrafficPlayMap = new HashMap<>();

    /**
     * A null or empty scene, or a scene never recorded, gives false.
     */
    public static boolean canDataTrafficPlay(String scene){
        if (TextUtils.isEmpty(scene)) return false;
        Boolean flag = sDataTrafficPlayMap.get(scene);
        return (flag != null) && flag;
    }

    public static void setDataTrafficPlay(String scene, boolean flag){
        sDataTrafficPlayMap.put(scene, flag);
    }
}
