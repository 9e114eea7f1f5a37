/*
 * Models one typed span inside a chat message: a type code, two integers named start and lenth, a
 * string payload that is usually JSON, and an optional extra string. getEmojiLinkList builds links
 * from a JSON array of four-element arrays. getRoleName and getGroupName read single fields back
 * out of the payload. Equality and hashing use type, start, lenth and info only, so links that
 * differ only in extra are equal and share a hash.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Link implements Serializable {
    public static final int TYPE_EMOJI = 1;
    public static final int TYPE_LINK = 2;
    public static final int TYPE_PKG = 3;
    public static final int TYPE_LOCAL_PIC = 4;
    public static final int TYPE_AT = 5;
    public static final int TYPE_SYSMSG = 6;
    public static final int TYPE_NET_IMG = 7;
    public static final int TYPE_DISTANCE = 8;
    public static final int TYPE_BATTLE = 9;
    public static final int TYPE_BATTLE_REPORT = 10;
    public static final int TYPE_OFFICIAL_MSG = 11;
    public static final int TYPE_OFFICIAL_RICH_MSG = 12;
    public static final int TYPE_DICE = 13; // 掷骰子
    public static final int TYPE_LIVEROOM_GIFT = 14;//直播房间礼物
    public static final int TYPE_MSG_TAIL = 15;//飘窗消息
    public static final int TYPE_AT_MOMENT = 16;//提到了某人
    public static final int TYPE_TOPIC_MOMENT = 17;//话题
    public static final int TYPE_MOMENT_LINK = 18;
    public static final int TYPE_MSG_LINK = 20;//自定义消息
    public static final int TYPE_MSG_IMG = 21;//消息卡片中的消息
    public static final int TYPE_MSG_GAME_PROFILE = 22;//游戏名片
    public static final int TYPE_MSG_VOICE = 23;//游戏声音
    public static final int TYPE_MSG_HOME_PROFILE = 24;//我的主页
    public static final int TYPE_MSG_CROSS_SERVER_TEAM_INVITE = 25;//识图组队卡片
    public static final int TYPE_MSG_ADD_GAME_FRIEND = 26;
    public static final int TYPE_MSG_BECOME_GAME_FRIEND = 27;
    public static final int TYPE_MSG_MATCH_USER_APPLY = 28;//匹配卡片申请和被拒绝
    public static final int TYPE_MSG_ESCAPE_PROFILE = 29; // 逃离名片
    public static final int TYPE_MSG_MATCH_USER_ESCAPE_APPLY_CARD = 30; // 逃离卡片
    public static final int TYPE_MSG_ESCAPE_EXCHANGE = 31; // 逃离交换
    public static final int TYPE_MSG_CHAT_TEAM_INVITE = 32;
    public static final int TYPE_GROUP_CHAT = 33; //执照大厅群聊
    public static final int TYPE_MSG_GROUP_RANK_SHARE = 34; //执照大厅群排名
    public static final int TYPE_MSG_FRIEND_RANK_SHARE = 35; //执照大厅好友排名
    public static final int TYPE_MSG_ESCAPE_EQUIP_THANK = 36; //逃离单机版感谢信
    public static final int TYPE_FOLLOW_BACK_INVITE = 37; //直播间回关邀请
    public static final int TYPE_MSG_GAME_ONLY = 38;
    public static final int TYPE_MSG_VIDEO = 39; //视频消息
    public static final int TYPE_MSG_EQUIP_THANK = 40; // 装备感谢信
    public static final int TYPE_MSG_MATCH_USER_GENERIC_APPLY_CARD = 41; //无需指定单机版和手游的申请卡片
    public static final int TYPE_MSG_GIFT_SEND = 42; //礼物赠送
    public static final int TYPE_MSG_GIFT_REQUEST = 43; //礼物索要
    /**
     * Equals the highest constant above; no constant is defined for 19.
     */
    public static final int MAX_TYPE = 43;

    /**
     * Holds whatever number it was given; nothing here checks it against the TYPE_ constants or
     * MAX_TYPE.
     */
    public int type;
    public int start;
    public int lenth;
    public String info;
    public String extra;

    public Link(int type, int start, int lenth, String info) {
        this.type = type;
        this.start = start;
        this.lenth = lenth;
        this.info = info;
    }

    public Link(int type, int start, int lenth, String info, String extra) {
        this.type = type;
        this.start = start;
        this.lenth = lenth;
        this.info = info;
        this.extra = extra;
    }

    /**
     * Copies the four fields that equals compares, so the copy equals the source; extra stays
     * null.
     */
    public Link(Link link) {
        this.type = link.type;
        this.start = link.start;
        this.lenth = link.lenth;
        this.info = link.info;
    }

    /**
     * Parses info as a JSON object and returns nickname if that key exists, otherwise roleName, so
     * {"roleName":"A"} gives "A". A parse failure is swallowed and gives an empty string, and a
     * missing key also gives an empty string through optString.
     */
    public String getRoleName() {
        String roleName = "";
        try {
            JSONObject object = new JSONObject(info);
            roleName = object.has("nickname") ? object.optString("nickname") : object.optString("roleName");
        } catch (Exception e) {
        }
        return roleName;
    }

    /**
     * Each entry is an array of type, start, length and info, so [[1,0,4,"x"]] gives one link of
     * type 1, start 0, length 4 and info "x". Missing positions fall back to 0 and the empty
     * string. Empty input or the literal "[]" returns an empty list without parsing.
     */
    public static List<Link> getEmojiLinkList(String infoList) {
        List<Link> list = new ArrayList<>();
        if (TextUtils.isEmpty(infoList) || infoList.equals("[]")) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(infoList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray arr = jsonArray.optJSONArray(i);
                int type = arr.optInt(0);
                int start = arr.optInt(1);
                int len = arr.optInt(2);
                String info = arr.optString(3);
                Link link = new Link(type, start, len, info);
                list.add(link);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Only the first element is checked, so a non-empty list passes whenever it begins with a
     * Link. An empty list fails because nothing shows what it holds.
     */
    public static boolean isListOfLinks(Serializable extras) {
        if (!(extras instanceof List)) {
            return false;
        }
        List list = (List) extras;
        if (list.isEmpty()) {
            return false;
        } else {
            return list.get(0) instanceof Link;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || Link.class != obj.getClass()) {
            return false;
        } else {
            Link other = (Link) obj;
            return this.type == other.type && this.start == other.start && this.lenth == other.lenth &&
                    Objects.equals(this.info, other.info);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, keeping the two methods consistent.
        return Objects.hash(type, start, lenth, info);
    }

    /**
     * Returns groupName from the JSON in info, or an empty string when info does not parse or the
     * key is absent.
     */
    public String getGroupName() {
        String groupName = "";
        try {
            JSONObject object = new JSONObject(info);
            groupName = object.optString("groupName");
        } catch (Exception e) {
        }
        return groupName;
    }
}
