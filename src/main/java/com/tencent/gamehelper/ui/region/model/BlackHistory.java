/*
 * One block-history entry with nickname, avatar, sex, result and button data.
 */
package com.tencent.gamehelper.ui.region.model;

import org.json.JSONObject;

public class BlackHistory {
    public String nickname;
    public String avatar;
    public int sex;
    public int result;
    public JSONObject btnObj;//按钮信息
}
