package com.tencent.gamehelper.entity;

import org.json.JSONObject;

/**
 * A function entry of the information page: the HomePageFunction fields plus its id, whether it
 * needs a bound game role, and its extParam (red point / "new" flags).
 */
public class CommandRequest extends HomePageFunction {
    public int id;
    public boolean needRole;
    public JSONObject extParam;

    public CommandRequest() {
    }

    /** obj is a JSONObject or its text. */
    public CommandRequest(Object obj) {
        super(obj);
        id = buttonId;
        needRole = isCheckBindRole;
        JSONObject json = getJson();
        extParam = json != null ? json.optJSONObject("extParam") : null;
    }
}
