/*
 * Serializable entry for one liker, built from a JSON object; optString and optInt give an empty
 * string or 0 for missing name or jumpType.
 */
package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class LikeItem implements Serializable
{

    public String name;

    public long userId;

    public long roleId;

    public int jumpType;

    public LikeItem(JSONObject jsonObject)
    {
        roleId = DataUtil.accurateOptLong(jsonObject, "roleId");
        userId = DataUtil.accurateOptLong(jsonObject, "userId");
        name = jsonObject.optString("name");
        jumpType = jsonObject.optInt("jumpType");
    }
}
