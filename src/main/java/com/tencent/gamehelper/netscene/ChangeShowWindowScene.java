/*
 * Sends a role's edited showcase to /game/changeshowwindow. The constructor turns the item list
 * into a JSON array string with five fields per item and stores it with the role id.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.tlog.b;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改橱窗请求
 *
 */
public class ChangeShowWindowScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public ChangeShowWindowScene(long roleId, List<WindowItemBean> list) {
        params.put("friendRoleId", roleId);
        params.put("showList", getShowListString(list));
    }

    private String getShowListString(List<WindowItemBean> list) {
        // A null or empty list is sent as an empty string, not as an empty JSON array.
        if (list == null || list.isEmpty()) {
            return "";
        }

        JSONArray jsonArray = new JSONArray();
        try {
            for (WindowItemBean windowItemBean : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("itemId", windowItemBean.itemId);
                jsonObject.put("imageUrl", windowItemBean.imageUrl);
                jsonObject.put("itemName", windowItemBean.itemName);
                jsonObject.put("quality", windowItemBean.quality);
                jsonObject.put("level", windowItemBean.level);
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            b.j("ChangeShowWindowScene", "getShowListString:" + e);
        }
        return jsonArray.toString();
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/changeshowwindow";
    }
}
