/*
 * Defines the user-coins request through its command path and a parameter map holding the user id.
 * onNetEnd does no parsing and returns 0. The caller passes the response JSON to
 * parseCoinsFromData, which reads the data.coins array and returns the entries that parse.
 */
package com.tencent.gamehelper.coin;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户所有货币
 */
public class GetUserCoinsScene extends BaseNetScene {

    private final Map<String, Object> params;

    public GetUserCoinsScene(String userId) {
        this.params = new HashMap<>();
        // The id is stored as given; CoinsManager passes the numeric user id as a string.
        this.params.put("userId", userId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getusercoins";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data) {
        // 数据由回调方通过静态方法parseCoinsFromData解析
        return 0;
    }

    /**
     * Never returns null. A missing data object, a missing or empty coins array, or a thrown
     * exception all yield the list collected so far, which may be empty.
     */
    public static List<CoinInfo> parseCoinsFromData(JSONObject data) {
        List<CoinInfo> ret = new ArrayList<>();
        if (data == null) {
            return ret;
        }
        try {
            JSONObject dataObj = data.optJSONObject("data");
            if (dataObj == null) {
                return ret;
            }
            JSONArray coins = dataObj.optJSONArray("coins");
            if (coins == null || coins.length() == 0) {
                return ret;
            }
            for (int i = 0; i < coins.length(); ++i) {
                JSONObject item = coins.optJSONObject(i);
                // Array items that are not JSON objects come back null from optJSONObject, so
                // CoinInfo.parse returns null and they are skipped.
                CoinInfo info = CoinInfo.parse(item);
                if (info != null) {
                    ret.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
