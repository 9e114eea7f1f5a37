/*
 * Sends one share-log request for each reportShare call. The account fields are filled first, then
 * the share type, platform, content id and extra info are added, and the map is queued as a
 * ShareLogScene. There is no timer or sequence, so the appId-keyed singleton holds only its
 * session id.
 */
package com.tencent.g4p.report;

import android.text.TextUtils;

import com.tencent.bible.utils.log.Logger2;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import java.util.HashMap;
import java.util.Map;

public class ShareReporter {

    private static ShareReporter instance = null;
    private static final String TAG = ShareReporter.class.getSimpleName();

    private long session_id;

    /**
     * A change of ServerConfig.appId replaces the instance with one that records the new id.
     */
    public static final synchronized ShareReporter getInstance() {
        long appId = ServerConfig.appId;
        if (instance != null && instance.session_id != appId) {
            instance = null;
        }

        if (instance == null) {
            instance = new ShareReporter();
            instance.session_id = appId;
        }

        return instance;
    }

    /**
     * 分享上报
     */
    public void reportShare(int shareType, String sharePlatform, String contentsId, String extendInfo) {
        Logger2.logFormat(TAG, "report:shareType:%d,sharePlat:%s,contentsId:%s,extendInfo:%s",
                shareType, sharePlatform, contentsId, extendInfo);

        Map<String, Object> params = new HashMap<>();
        fillCommonParams(params);

        params.put("sharePlatform", sharePlatform);
        params.put("type", shareType);
        params.put("contentsId", contentsId);
        params.put("extendInfo", extendInfo);

        ShareLogScene logScene = new ShareLogScene(params);
        NetSceneQueue.getInstance().addScene(logScene);
    }

    private void fillCommonParams(Map<String, Object> params) {
        if (params == null) {
            return;
        }

        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            params.put("gameOpenId", role.f_openId);
        } else {
            params.put("gameOpenId", "");
        }

        // The platform code uses the same mapping as EventReportBuilder's areaId: loginType 1
        // gives 2, 2 gives 1, and any other type or a null account info gives 3.
        if (accountInfo != null && accountInfo.loginType == 1) {
            params.put("platform", 2);
        } else if (accountInfo != null && accountInfo.loginType == 2) {
            params.put("platform", 1);
        } else {
            params.put("platform", 3);
        }

        // openId is sent only when the cached value is non-empty; otherwise the key is left out of
        // the request.
        String openId = AppPrefsCache.getInstance().getString2("openid");
        if (!TextUtils.isEmpty(openId)) {
            params.put("openId", openId);
        }
    }
}
