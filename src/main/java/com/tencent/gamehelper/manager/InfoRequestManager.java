/*
 * Base for managers that merge concurrent network requests for the same numeric id into one scene
 * and fan its response out to every waiting caller. Subclasses build the scene in getRequestScene.
 * The first registration for an id sends that scene through SceneCenter, and later ones only join
 * the pending set. The response handler removes the id's set under the lock on callbackMap, so
 * requests after that point start a new scene.
 */
package com.tencent.gamehelper.manager;

import android.util.LongSparseArray;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.HashSet;

public abstract class InfoRequestManager {
    private static final String TAG = "InfoRequestManager";
    /**
     * Pending callbacks keyed by id. Each call wraps its callback in a new InfoCallback, which
     * keeps Object equality, so every call adds its own entry even when passing the same callback.
     */
    private LongSparseArray<HashSet<InfoCallback>> callbackMap = new LongSparseArray<>();

    private HashSet<InfoCallback> removeCallbacks(long id) {
        synchronized (callbackMap) {
            HashSet<InfoCallback> callbacks = callbackMap.get(id);
            if(callbacks != null) {
                callbackMap.remove(id);
            }
            return callbacks;
        }
    }

    public void requestInfo(long id, INetSceneCallback callback) {
        requestInfo(id, callback, null);
    }

    public void requestInfo(long id, INetSceneCallback callback, Object reqObj) {
        if(callback == null)
            callback = (sceneType, errorCode, errorMsg, netSceneRequest, netSceneResponse) -> {};

        InfoCallback infoCallback = new InfoCallback(callback, reqObj);
        synchronized (callbackMap) {
            HashSet<InfoCallback> callbacks = callbackMap.get(id);
            if(callbacks == null) {
                callbacks = new HashSet<>();
                callbackMap.put(id, callbacks);
            }
            callbacks.add(infoCallback);
            b.a(TAG, "request " + getInfoType() + " id = " + id + " callbacks.size = " + callbacks.size());
            // Size 1 means this call created the pending set, so only it builds and sends the
            // scene.
            if(callbacks.size() == 1) {
                final BaseNetScene baseNetScene = getRequestScene(id);
                baseNetScene.setCallback((sceneType, errorCode, errorMsg, netSceneRequest, netSceneResponse) -> {
                    HashSet<InfoCallback> currCallbacks = removeCallbacks(id);
                    b.a(TAG, "response " + getInfoType() + " id = " + id + " callbacks.size = " + (currCallbacks == null ? 0 : currCallbacks.size()));
                    if(currCallbacks != null && !currCallbacks.isEmpty()) {
                        for(InfoCallback cb : currCallbacks) {
                            // Each waiting caller receives its own reqObj as the last argument, in
                            // the place of the scene response.
                            cb.callback.onNetEnd(sceneType, errorCode, errorMsg, netSceneRequest, cb.reqObj);
                        }
                    }
                });
                SceneCenter.getInstance().doScene(baseNetScene);
            }
        }
    }

    /**
     * Used only in the log text; subclasses may override it to name their request type.
     */
    public String getInfoType() {
        return "";
    }

    public abstract BaseNetScene getRequestScene(long id);

    private class InfoCallback {
        public INetSceneCallback callback;
        public Object reqObj;

        public InfoCallback(INetSceneCallback cb, Object reqObj) {
            this.callback = cb;
            this.reqObj = reqObj;
        }
    }
}
