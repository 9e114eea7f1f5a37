/*
 * Builds the /user/gethotvideos request: doc id, battle id and server id are added only when
 * non-empty, while entryPoint and imgInfo are always sent. setReportExtParam attaches report
 * fields as a nested JSON object.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.utils.ContextHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHotVideoListScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/user/gethotvideos";
    }

    public GetHotVideoListScene(String docId, String entryPoint, String strBattleid, String strSvrid) {
        if (!TextUtils.isEmpty(docId)) {
            this.params.put("iDocId", docId);
        }
        if (!TextUtils.isEmpty(strBattleid)) {
            this.params.put("battleId", strBattleid);
        }
        if (!TextUtils.isEmpty(strSvrid)) {
            // The strSvrid argument is sent under the key bopenid.
            this.params.put("bopenid", strSvrid);
        }
        this.params.put("entryPoint", entryPoint);
        // imgInfo is two commas followed by the screen width from DeviceUtils; a width of 1080
        // gives ",,1080".
        this.params.put("imgInfo", ",," + DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext()));
    }

    /**
     * Only takes effect if run before the base class reads the map returned by getRequestParams;
     * an empty pageId does nothing.
     */
    public void setReportExtParam(String pageId, String ext1) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        if (this.params != null) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("pageId", pageId);
                jSONObject.put("ext1", ext1);
                this.params.put("ext_params", jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
