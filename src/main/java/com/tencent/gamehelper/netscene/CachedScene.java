/*
 * Caches each scene's raw response bytes in SceneCacheStorage under the key from getCmd2(), and
 * replays them through the same parsing path. onResponse passes cached bytes to handleResponse
 * with the cache tag raised, and onRequestSuccess passes network bytes with it lowered.
 * handleResponse always parses through the superclass first and then compares the bytes with the
 * stored row. A network reply that matches the cache returns null; any other bytes are written
 * back with a gzip flag taken from the reply headers.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper_foundation.netscene.SceneCache;
import com.tencent.gamehelper.netscene.base.CacheableScene;
import com.tencent.gamehelper.netscene.base.ProtocolResponse;
import com.tencent.gamehelper_foundation.netscene.SceneCacheStorage;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * scene cache
 */
@Deprecated
public abstract class CachedScene extends CachedJsonNetScene implements CacheableScene {

    private boolean skipCache;

    @Override
    public abstract String getCmd2();

    @Override
    public void saveDataToCache(byte[] content, int zipBody) {
        String cmd = getCmd2();
        // An empty or null command gives no cache key, so nothing is stored.
        if (!TextUtils.isEmpty(cmd)) {
            saveSceneCache(cmd, content, zipBody);
        }
    }

    @Override
    public byte[] getDataFromCache() {
        // A missing row makes this return null, and handleResponse treats that as different from
        // the cache.
        SceneCache sceneCache = getSceneCache();
        if (sceneCache != null) {
            return sceneCache.f_sceneCache;
        }
        return null;
    }

    @Override
    public int getCacheTime() {
        SceneCache sceneCache = getSceneCache();
        if (sceneCache != null) {
            return sceneCache.f_zipBody;
        }
        return 0;
    }

    private SceneCache getSceneCache() {
        String strCmd = getCmd2();
        // Rows are matched on f_key equal to the command, and only the first match is used. A null
        // or empty result gives null.
        List<SceneCache> list = SceneCacheStorage.getInstance().getSelectItemList("f_key = ?", new String[]{strCmd});
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    private void saveSceneCache(final String cmd, final byte[] content, final int zipBody) {
        SceneCache sceneCache = new SceneCache();
        sceneCache.f_key = cmd;
        sceneCache.f_sceneCache = content;
        sceneCache.f_zipBody = zipBody;
        // addOrUpdate with the same f_key replaces the bytes stored earlier for this command.
        SceneCacheStorage.getInstance().addOrUpdate(sceneCache);
    }

    @Override
    public void onResponse(int errCode, Map<String, String> extra, byte[] content) {
        // The tag is raised only during replay, so handleResponse skips its save step for bytes
        // that came from the cache. content must be non-null because its length is read.
        setCacheTag(true);
        handleResponse(content.length, extra, content, true);
        setCacheTag(false);
    }

    @Override
    public ProtocolResponse onRequestSuccess(long dataLen, Map<String, String> extra, byte[] content) {
        return handleResponse(dataLen, extra, content, false);
    }

    public ProtocolResponse handleResponse(long dataLen, Map<String, String> extra, byte[] content, boolean fromCache) {
        ProtocolResponse protocolResponse = super.onRequestSuccess(dataLen, extra, content);
        if (!fromCache && !skipCache && this instanceof CacheableScene) {
            String cmd = getCmd2();
            if (!TextUtils.isEmpty(cmd)) {
                byte[] cachedContent = getDataFromCache();
                // A network reply identical to the cached bytes returns null after parsing, so the
                // caller does not get the same data a second time.
                if (cachedContent != null && isSameBytes(cachedContent, content)) return null;
            }
        }
        byte[] cachedContent;
        // Writes only when not replaying and either no row exists or the stored bytes differ.
        if (!getCacheTag() && ((cachedContent = getDataFromCache()) == null || !Arrays.equals(cachedContent, content))) {
            int zipBody = 0;
            if (extra != null) {
                Iterator<Map.Entry<String, String>> iterator = extra.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // The key match ignores case but the value must be exactly "true":
                    // {"gh-gzip":"true"} gives 1, and {"GH-gzip":"TRUE"} gives 0.
                    if ("GH-gzip".equalsIgnoreCase(entry.getKey()) && "true".equals(entry.getValue())) {
                        zipBody = 1;
                        break;
                    }
                }
            }
            saveDataToCache(content, zipBody);
        }
        return protocolResponse;
    }

    private boolean isSameBytes(byte[] bytes, byte[] bytes1) {
        if (bytes != null && bytes1 != null && bytes.length == bytes1.length) {
            for (int i = 0; i < bytes.length; ++i) {
                if (bytes[i] != bytes1[i]) return false;
            }
            return true;
        }
        return false;
    }
}
