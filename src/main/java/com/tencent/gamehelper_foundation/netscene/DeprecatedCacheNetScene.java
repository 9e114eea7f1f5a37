/*
 * Delivers network responses for a cacheable scene and keeps the last response body in
 * SceneCacheStorage under getCacheKey(). On a live response, the parent's parsing runs first. If
 * the body matches the stored bytes and callbacIfCacheSame is false, null is returned and the
 * result is suppressed; a new or changed body is saved together with a zip flag read from the
 * headers. cacheOnSuccess replays the stored bytes through the same path, with the cache tag set
 * around the call so the bytes are not written back.
 */
package com.tencent.gamehelper_foundation.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper_foundation.netscene.base.ICacheableScene;
import com.tencent.gamehelper_foundation.netscene.base.ProtocolResponse;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @description: 可缓存的场景。
 */
@Deprecated
public abstract class DeprecatedCacheNetScene extends DeprecatedNetScene implements ICacheableScene {
    /**
     * When true, a live response identical to the cached bytes is still returned instead of null.
     */
    private boolean callbacIfCacheSame;

    /**
     * @brief 判断data是否缓存过, 缓存过就不再回调
     */
    private boolean compareByte(byte[] zipBody, byte[] bodyData2) {
        // A missing cache entry or a length mismatch counts as different, so the response is
        // delivered.
        if (zipBody == null || bodyData2 == null || zipBody.length != bodyData2.length) {
            return false;
        }

        for (int i=0; i < zipBody.length; i++) {
            byte b = zipBody[i];
            byte b2 = bodyData2[i];

            if (b != b2) {
                return false;
            }
        }

        return true;
    }

    private SceneCache getSceneCache() {
        // If several rows share the key, only the first one returned is used.
        List<SceneCache> list = SceneCacheStorage.getInstance().getSelectItemList("f_key = ?", new String[] {getCacheKey()});
        if (list == null || list.size() == 0) {
            return null;
        }

        return list.get(0);
    }


    private void saveToDB(String cacheKey, byte[] data, int zipBody) {
        SceneCache sceneCache = new SceneCache();
        sceneCache.f_key = cacheKey;
        sceneCache.f_sceneCache = data;
        sceneCache.f_zipBody = zipBody;
        SceneCacheStorage.getInstance().addOrUpdate(sceneCache);
    }

    @Override
    public void cacheOnSuccess(int statusCode, Map<String, String> headers, byte[] bodyData) {
        // The cache tag makes the save branch at the end of onRequestSuccess skip, so replayed
        // bytes are not stored again.
        setCacheTag(true);
        // isCache true skips the duplicate check, so replayed data is always delivered; the body
        // length is passed in the effectiveTs slot.
        onRequestSuccess(bodyData.length, headers, bodyData, true);
        setCacheTag(false);
    }

    @Override
    public byte[] getDataFromCache() {
        SceneCache sceneCache = getSceneCache();
        if (sceneCache != null) {
            return sceneCache.f_sceneCache;
        }

        return null;
    }

    @Override
    public int getDataIfZip() {
        SceneCache sceneCache = getSceneCache();
        if (sceneCache != null) {
            return sceneCache.f_zipBody;
        }

        // Zero is returned both for a non-zipped entry and when nothing is cached.
        return 0;
    }

    @Override
    public ProtocolResponse onRequestSuccess(long effectiveTs, Map<String, String> headers, byte[] bodyData) {
        return onRequestSuccess(effectiveTs, headers, bodyData, false);
    }

    @Override
    public void saveDataToCache(byte[] data, int zipTag) {
        String cacheKey = getCacheKey();
        // A null or empty key disables storing.
        if (!TextUtils.isEmpty(cacheKey)) {
            saveToDB(cacheKey, data, zipTag);
        }
    }

    @Override
    public abstract String getCacheKey();

    public void setCallbacIfCacheSame(boolean b)
    {
        this.callbacIfCacheSame = b;
    }

    public ProtocolResponse onRequestSuccess(long effectiveTs, Map<String, String> headers, byte[] bodyData, boolean isCache) {
        // The parent always runs first, so its work happens even when null is returned below.
        ProtocolResponse protocolResponse = super.onRequestSuccess(effectiveTs, headers, bodyData);
        boolean cacheTag = isCache;
        int zip;

        // For example, with key "k" holding bytes {1,2} and a live body {1,2}, the result is null;
        // a body of {1,3} continues on.
        if (!cacheTag && !callbacIfCacheSame && !TextUtils.isEmpty(getCacheKey())) {
            // 如果获取到的缓存的数据跟从网络获取到的数据一样，不再回调
            byte[] dataFromCache = getDataFromCache();
            if (dataFromCache != null && compareByte(dataFromCache, bodyData)) {
                return null;
            }
        }

        if (!getCacheTag()) {
            // Arrays.equals treats a null argument safely, and each call to getDataFromCache
            // queries storage again.
            if (getDataFromCache() == null || !Arrays.equals(getDataFromCache(), bodyData)) {
                zip = 0;
                if (headers != null) {
                    Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Map.Entry<String, String> entry = it.next();
                        // The key is matched ignoring case, but the value must be exactly "true":
                        // "gh-gzip: true" gives 1, while "GH-gzip: TRUE" leaves 0.
                        if ("GH-gzip".equalsIgnoreCase(entry.getKey()) && "true".equals(entry.getValue())) {
                            zip = 1;
                            break;
                        }
                    }
                }

                saveDataToCache(bodyData, zip);
            }
        }
        return protocolResponse;
    }
}
