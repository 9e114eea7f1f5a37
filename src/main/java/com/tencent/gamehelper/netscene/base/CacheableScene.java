package com.tencent.gamehelper.netscene.base;

import java.util.Map;

/**
 * 缓存scene
 */
@Deprecated
public interface CacheableScene {
    /**
     * 缓存有效期
     */
    int getCacheTime();

    /**
     * 第二cmd
     */
    String getCmd2();

    /**
     * 获取缓存数据
     */
    byte[] getDataFromCache();

    /**
     * scene 收到回包后的处理
     */
    void onResponse(int errorCode, Map<String, String> headers, byte[]
            responseDatas);
}
