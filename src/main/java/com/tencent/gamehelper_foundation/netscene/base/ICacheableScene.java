/*
 * Contract for a scene that stores and loads its response bytes under its own cache key, with a
 * zip flag.
 */
package com.tencent.gamehelper_foundation.netscene.base;

import java.util.Map;

@Deprecated
public interface ICacheableScene {
    String getCacheKey();

    byte[] getDataFromCache();

    void saveDataToCache(byte[] buffer,int zip);

    int getDataIfZip();

    void cacheOnSuccess(int errorCode, Map<String, String> header, byte[] buffer);
}
