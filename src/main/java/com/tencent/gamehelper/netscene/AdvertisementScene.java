/*
 * Fetches the button entries for game 20004 and caches them locally. getRequestParams sends the
 * account token with fixed game, category and parent values. On success with a non-empty array,
 * onNetEnd preloads each entry's icon and stores the whole array as a JSON string config. It also
 * passes the collected buttonIds to AdController. An empty or missing array removes the cached
 * config, and a failed request leaves the cache unchanged.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.advertisement.picture.AdController;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告接口
 */
public class AdvertisementScene extends BaseNetScene {

    private static final String TAG = "AdvertisementScene";

    /**
     * 获取请求参数
     */
    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // The token is left out entirely when no platform account info is available.
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        if (info != null) {
            params.put("token", info.token);
        }
        // This game id matches the 20004 used in the config key and in clearOldAdSign below.
        params.put("gameId", 20004);
        params.put("category", 6);
        params.put("parentId", 0);
        return params;
    }

    /**
     * 当前场景请求结束
     *
     * @param errType    错误类型
     * @param errCode    错误码
     * @param errMsg     错误信息
     * @param jsonObject json实体
     */
    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonObject) {
        if (errType == 0 && errCode == 0 && jsonObject != null ) {
            JSONArray array = jsonObject.optJSONArray("data");
            if(array != null && array.length() > 0){
                if (array.length() > 20) {
                    Properties properties = new Properties();
                    properties.setProperty("num", "" + array.length());
                }
                List<String> idList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Entries that are not objects are skipped and add no id. optString yields an
                    // empty string for a missing buttonId, so that empty id is still added.
                    if (obj != null) {
                        String iconUrl = obj.optString("icon");
                        b.j(TAG, "icon;" +iconUrl);
                        idList.add(obj.optString("buttonId"));
                        if (!TextUtils.isEmpty(iconUrl)) {
                            // A preload failure is only logged, so the loop goes on and the array
                            // is still cached.
                            try {
                                //缓存图片资源
                                GlideUtil.with(GameTools.getInstance().getContext()).downloadOnly().load(iconUrl).preload();
                            } catch (Exception e) {
                                b.j(TAG, "preload fail:" +e.getMessage());
                            }
                        }
                    }
                }
                ConfigManager.getInstance().putStringConfig("ADVERTISEMENT_JSON_20004", array.toString());
                // Hands over the ids from this response so the controller can clear signs for
                // buttons no longer returned.
                AdController.INSTANCE.clearOldAdSign(20004, idList);
            } else {
                // A null or empty data array clears the previously cached JSON.
                ConfigManager.getInstance().removeConfig("ADVERTISEMENT_JSON_20004");
            }
        }
        // Returns the error type unchanged.
        return errType;
    }

    /**
     * 获取协议名字字符串
     *
     * @return 协议名字字符串
     */
    @Override
    public String getSceneCmd() {
        return "/game/buttons";
    }
}
