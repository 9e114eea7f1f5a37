/*
 * Holds the owner and guest URLs for a chat frame. parse never returns null: a null object gives
 * both fields null, and a missing key gives "".
 */
package com.tencent.gamehelper.model;

import org.json.JSONObject;

public class ChatFrameInfo {
    public String ownerUrl;
    public String guestUrl;

    public ChatFrameInfo() {
    }

    public ChatFrameInfo(String ownerUrl, String guestUrl) {
        this.ownerUrl = ownerUrl;
        this.guestUrl = guestUrl;
    }

    public static ChatFrameInfo parse(JSONObject object) {
        ChatFrameInfo info = new ChatFrameInfo();

        if (object == null) {
            return info;
        }

        info.ownerUrl = object.optString("ownerUrl");
        info.guestUrl = object.optString("guestUrl");

        return info;
    }
}
