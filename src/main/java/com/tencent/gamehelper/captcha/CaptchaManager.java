/*
 * Holds network requests that are waiting on a slider captcha, sends the captcha result for
 * checking, and later sends or drops the held requests. A caller queues each request with
 * addPendingRequest, which also stores the context whose func and interfaceStr validToken puts
 * into the ValidScence it sends. issuePendingRequest sends every held scene through SceneCenter
 * and then calls clearPendingRequest, which empties the map and nulls the context. So validToken
 * must run before either of them, or it sends nothing.
 */
package com.tencent.gamehelper.captcha;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.DeprecatedNetScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.a;

import java.util.HashMap;
import java.util.Map;

/**
 * 滑块验证管理类
 */

public class CaptchaManager
{
    private static final String TAG = "CaptchaManager";

    /**
     * Held scenes keyed by their command string; a HashMap, so issuePendingRequest sends them in
     * no set order.
     */
    private Map<String, DeprecatedNetScene> mScenceMap;

    /**
     * Context from the latest accepted addPendingRequest, one value shared by all held requests.
     */
    private CaptchaContext mContext;
    private Map<String, CaptchaContext> mContextMap;

    public static class CaptchaContext {
        public String interfaceStr;
        public String func;
    }

    private static CaptchaManager sInstance;

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot each build one.
     */
    public static final synchronized CaptchaManager getInstance() {
        if (sInstance == null) {
            sInstance = new CaptchaManager();
        }
        return sInstance;
    }

    private CaptchaManager() {
        mScenceMap = new HashMap<>();
    }

    private boolean isGetRequest(String cmd) {
        // A command containing "?", such as "/a?b=1", is sent with doGetScene; any other goes
        // through doScene.
        return cmd.contains("?");
    }

    /**
     * @param cmd request command
     * @param scene scene
     * @param ctx context
     */
    public void addPendingRequest(String cmd, DeprecatedNetScene scene, CaptchaContext ctx) {

        // A second request with the same cmd is dropped, and the stored context is left as it was
        // rather than replaced by ctx.
        if (mScenceMap.containsKey(cmd)) {
            a.o(TAG, "exist request");
            return;
        }

        mScenceMap.put(cmd, scene);
        mContext = ctx;
    }

    /**
     * clear pending request
     */
    public void clearPendingRequest() {
        mScenceMap.clear();
        mContext = null;
    }

    /**
     * do pending request
     */
    public void issuePendingRequest() {
        a.j(TAG, "issuePendingRequest:" + mScenceMap.size());
        for (Map.Entry<String, DeprecatedNetScene> entry : mScenceMap.entrySet()) {
            if (isGetRequest(entry.getKey())) {
                SceneCenter.getInstance().doGetScene(entry.getValue());
            } else {
                SceneCenter.getInstance().doScene(entry.getValue());
            }
        }

        // Clears only after the loop, so the map is not changed while it is being iterated; this
        // also drops the context, so a later validToken does nothing.
        clearPendingRequest();
    }

    /**
     * 滑块验证参数校验接口
     * @param ticket 返回ticket
     * @param randStr 返回randstr
     * @param netSceneCallback callback
     */
    public void validToken(String ticket, String randStr, INetSceneCallback netSceneCallback) {
        // Without a stored context no check is sent and netSceneCallback is never called.
        if (mContext == null)
            return;

        String userid = ConfigManager.getInstance().getStringConfig("user_id");

        // func and interfaceStr come from the context saved by addPendingRequest, so the check is
        // tied to the request that was held.
        BaseNetScene scene = new ValidScence(userid, ticket, randStr, mContext.func, mContext.interfaceStr);
        scene.setCallback(netSceneCallback);
        SceneCenter.getInstance().doScene(scene);
    }
}
