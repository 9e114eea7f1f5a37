package com.tencent.gamehelper.ui.oasis.common.model.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner or button data whose param string may hold JSON; parseParam unpacks modId, modTitle and
 * modDesc from it into their own fields.
 */
public class BannerBean {
    public int buttonId;
    public int category;
    public int type;
    public String name = "";
    public String icon = "";
    public String uri = "";
    public String param = "";
    public String controller = "";
    public String backgroundIcon = "";
    public String modId = "";
    public String modTitle = "";
    public String modDesc = "";

    public void parseParam() {
        // An empty param leaves the three mod fields at their empty defaults.
        if (this.param.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(this.param);
            // optInt gives 0 when modId is absent, so {"modTitle":"x"} sets modId to "0".
            this.modId = "" + json.optInt("modId");
            this.modTitle = json.optString("modTitle");
            this.modDesc = json.optString("modDesc");
        } catch (JSONException e) {
            // Malformed JSON is rethrown unchecked, so callers get a RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
