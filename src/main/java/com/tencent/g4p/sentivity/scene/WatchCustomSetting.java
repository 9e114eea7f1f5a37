/*
 * Sends a watch value for a shared custom setting to /play/watchcustomsetting, in the same way as
 * LikeCustomSetting but with the watch key in place of like. On success the request map itself
 * becomes the ON_KEY_SENSITIVITY_WATCH_CHANGE event payload. A listener therefore sees exactly the
 * friendUserId, settingType, sharecode and watch that were sent.
 */
package com.tencent.g4p.sentivity.scene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WatchCustomSetting extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public WatchCustomSetting(long friendUserId, int settingType, String shareCode, int watch) {
        this.params.put("friendUserId", Long.valueOf(friendUserId));
        this.params.put("settingType", Integer.valueOf(settingType));
        this.params.put("sharecode", shareCode);
        this.params.put("watch", Integer.valueOf(watch));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int netCode, int resultCode, String message, JSONObject response) {
        // Any nonzero network or result code skips the event and shows the returned message as a
        // toast instead.
        if (netCode == 0 && resultCode == 0) {
            EventCenter.getInstance().postEvent(EventId.ON_KEY_SENSITIVITY_WATCH_CHANGE, this.params);
        } else {
            TGTToast.showToast(message);
        }
        // The return value is 0 whatever the outcome.
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/play/watchcustomsetting";
    }
}
