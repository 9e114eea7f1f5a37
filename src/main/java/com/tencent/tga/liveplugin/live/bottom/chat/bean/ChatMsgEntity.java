/*
 * Carries the raw fields of one received chat message, mostly as strings, plus an emoji-styled
 * copy of the text, and derives a user id with its prefix removed.
 */
package com.tencent.tga.liveplugin.live.bottom.chat.bean;

import android.text.SpannableStringBuilder;

public class ChatMsgEntity {

    public int msgType = 0;// 消息类型
    public int subType = -1;
    public int showType = 1;//展示类型
    public String roomId = "";
    public String name = "";
    public String text = "";// 文本消息内容
    public String uid = "";
    public int robot = 0;

    public boolean isSel;

    public SpannableStringBuilder emojiText;

    public String vipLevel = "0";
    public String textColor = "";//字体颜色
    public String fullScreenColor = "";//底托背景颜色
    public String badgeId = "";//头衔id

    public String faceUrl = "";

    public String baseplate_start = "";
    public String baseplate_end = "";

    public String medal_id = "";
    public String team_medal_id = "";
    public String team_medal_level = "";

    public boolean checkEmoji = true;

    /**
     * Splits uid on "-" and uses the second part only when there are exactly two parts: "a-123"
     * gives "123", while "123" or "a-b-c" is returned unchanged. An empty uid splits into one part
     * and comes back empty.
     */
    public String getUserIdWithOutPrefix() {
        String userId = uid;
        String[] userIds = userId.split("-");
        if(userIds != null && userIds.length == 2) {
            userId = userIds[1];
        }
        return userId;
    }

}
