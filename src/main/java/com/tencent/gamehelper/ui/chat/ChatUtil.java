/*
 * Helpers for chat message text and for the "links" JSON stored with each message: an array whose
 * entries hold type, start, length, a JSON string of data at index 3 and, optionally, an extra
 * string at index 4. One group builds that layout (parseAndGenerateLinkString, generateLink,
 * generateImgMsgLink, putExtraToLink), and another reads it back (getLinkData, getFirstLink) to
 * turn a MsgInfo or Session into preview text. The length helpers work out how far the text shifts
 * when a link span is swapped for its display form, in characters or in UTF-8 bytes.
 * dealOfficialMsg leads into dealOfficialRemindMsg, which records reminder messages and may merge
 * them into one stored message. The style parsers read comma-separated tokens such as "w100" or
 * "dp20*30".
 */
package com.tencent.gamehelper.ui.chat;

import android.graphics.Point;
import android.text.TextUtils;

import com.tencent.g4p.chatv2.data.GameProfileMsgData;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RemindMsg;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RemindMsgStorage;
import com.tencent.gamehelper.ui.chat.elem.ElemImage;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.utils.ImageUtil;
import com.tencent.tlog.a;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatUtil {

    /**
     * Log tag passed with the format-error message in parseStypeMap.
     */
    private static final String TAG = "ChatUtil";

    /**
     * links 字符串生成
     *
     * @param type
     * @param start
     * @param length
     * @param paramsList
     * @return
     */
    public static String parseAndGenerateLinkString(int type,
                                                    int start,
                                                    int length,
                                                    List<Map<String, Object>> paramsList) {
        // Stays empty if building the JSON throws, so callers get "" rather than null on failure.
        String linkStr = "";
        try {
            JSONArray links = new JSONArray();
            JSONArray jsonLink = new JSONArray();
            jsonLink.put(0, type);
            jsonLink.put(1, start);
            jsonLink.put(2, length);
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            for (Map<String, Object> params : paramsList) {
                jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                jsonArray.put(jsonObject);
            }
            // Element 3 is the params array serialised as a string, not a nested JSONArray, so
            // readers must parse it a second time.
            jsonLink.put(3, jsonArray.toString());
            links.put(0, jsonLink);
            linkStr = links.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkStr;
    }

    /**
     * link 字符串生成
     *
     * @param type
     * @param start
     * @param length
     * @param params
     * @return
     */
    public static String parseAndGenerateLinkString(int type,
                                                    int start,
                                                    int length,
                                                    Map<String, Object> params) {
        // Same layout as the list overload, but element 3 is one object's string: type 2, start 0,
        // length 4, {title:"x"} gives [[2,0,4,"{\"title\":\"x\"}"]].
        String linkStr = "";
        try {
            JSONArray links = new JSONArray();
            JSONArray jsonLink = new JSONArray();
            jsonLink.put(0, type);
            jsonLink.put(1, start);
            jsonLink.put(2, length);
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            jsonLink.put(3, jsonObject.toString());
            links.put(0, jsonLink);
            linkStr = links.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkStr;
    }

    /**
     * Length of the link's visible text: for type 16 the role name parsed from info, for type 17
     * the raw info string, otherwise the stored span length.
     */
    public static int getTextLength(Link link) {
        switch (link.type) {
            case 16:
                String roleName = getRoleName(link.info);
                return roleName != null ? roleName.length() : 0;
            case 17:
                return link.info != null ? link.info.length() : 0;
            default:
                return link.lenth;
        }
    }

    /**
     * Characters gained or lost when the link's span is replaced by its display text; for example,
     * type 1 with lenth 6 becomes "em" and returns 2 - 6 = -4.
     */
    public static int getDiffLength(Link link) {
        int afterLength = 0;
        String after = "";
        switch (link.type) {
            case 5:
            case 16:
                after = getRoleName(link.info);
                break;
            case 1:
                after = "em";
                break;
            case 17:
                after = "" + link.info;
                break;
            // Any other type keeps after as "", so the result is just -lenth.
            default:
        }
        afterLength = after.length();
        return afterLength - link.lenth;
    }

    /**
     * Reads "nickname" if the key exists, otherwise "roleName"; optString gives "" for a missing
     * key, and any parse failure also leaves "".
     */
    public static String getRoleName(String info) {
        String roleName = "";
        try {
            JSONObject at = new JSONObject(info);
            if (at.has("nickname")) {
                roleName = at.optString("nickname");
            } else {
                roleName = at.optString("roleName");
            }
        } catch (Exception e) {
        }
        return roleName;
    }

    /**
     * Starts from the UTF-8 byte length of content and subtracts each link's byte difference,
     * stopping at the first link whose start is at or past the running total; links are assumed
     * ordered by start.
     */
    public static int getEncodeLength(CharSequence content, List<Link> links) {
        int byteContentLen = ChatUtil.getUtfByteLength(content);
        for (Link link : links) {
            if (link.start >= byteContentLen) {
                break;
            }
            // A negative diff (display text shorter than the span) makes the encoded length
            // larger: content of 10 bytes with one type 1 link of lenth 6 gives 10 - (2 - 6) = 14.
            byteContentLen -= ChatUtil.getDiffByteLength(link);
        }
        return byteContentLen;
    }

    /**
     * Byte-based twin of getDiffLength; the display text is measured in UTF-8 bytes, so a CJK role
     * name counts 3 bytes per character.
     */
    public static int getDiffByteLength(Link link) {
        int afterLength;
        String after = "";
        switch (link.type) {
            case 5:
            case 16:
                after = getRoleName(link.info);
                break;
            case 1:
                after = "em";
                break;
            case 17:
                after = "" + link.info;
                break;
            default:
        }
        afterLength = getUtfByteLength(after);
        return afterLength - link.lenth;
    }

    public static int getUtfByteLength(CharSequence part) {
        try {
            // Null and empty both give 0 before encoding.
            if (part == null || TextUtils.isEmpty(part)) {
                return 0;
            }
            // For example "a中" is 1 + 3 = 4 bytes.
            return part.toString().getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Plain-text form of a message: type 0 expands emoji links, type 2 shows the link label plus
     * the title from the first link's data, and other types use the raw content.
     */
    public static String getTranslatedText(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return null;
        }
        String content = "";

        switch (msgInfo.f_type) {
            case 0:
                content = EmojiUtil.generateCommonText(msgInfo.f_content, msgInfo.f_emojiLinks);
                break;
            case 2:
                JSONObject jsonData = getLinkData(msgInfo);
                if (jsonData != null) {
                    content = "[链接]" + jsonData.optString("title", "");
                } else {
                    content = "[链接]";
                }
                break;
            default:
                // String concatenation turns a null f_content into the text "null".
                content += msgInfo.f_content;
                break;
        }

        return content;
    }

    /**
     * 对需要展示的msgInfo进行字符化，但是不能处理过于复杂的消息类型，比如点击后自定义跳转链接
     *
     * @param msgInfo
     * @return
     */
    public static CharSequence getOfficiallyTipsMsg(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return null;
        }
        CharSequence txt = "";
        switch (msgInfo.f_type) {
            case 0:
                // Emoji images are drawn 18dp square, converted to pixels with the app context's
                // density.
                final int size = DensityUtil.dip2px(GameTools.getInstance().getContext(), 18);
                txt = EmojiUtil.generateEmojiCharSequence(msgInfo.f_content + "",
                        msgInfo.f_emojiLinks, size, size);
                break;
            case 1:
            case 11:
                txt = "[图片]";
                break;
            case 2:
                txt = "[我分享了一个连接]";
                break;
            case 3:
                // Appending "" makes a null content show as "null" instead of returning null.
                txt = msgInfo.f_content + "";
                break;
            case 4:
                txt = "[我发了一个红包]";
                break;
            case 5:
                txt = "[红包领取提示]";
                break;
            case 8:
                txt = "[看看我们的距离]";
                break;
            default:
                txt = msgInfo.f_content + "";
                break;
        }
        return txt;
    }

    /**
     * Preview text for a session row; emSize and emHeight are used only for type 0 emoji
     * rendering.
     */
    public static CharSequence getSessionText(Session session, int emSize, int emHeight) {
        if (session == null) {
            return "";
        }
        CharSequence txt = "";
        switch (session.f_msgType) {
            case 0:
                txt = EmojiUtil.generateEmojiCharSequence(session.f_msgContent,
                        session.f_emojiLinks, emSize, emHeight);
                break;
            case 1:
            case 11:
                txt = "[图片]";
                break;
            case 2:
                txt = "[链接]";
                // Types 2, 4 and 5 start with a fixed label and append a field from the first
                // link's data only when that data parses.
                JSONObject linkData = getLinkData(session);
                if (linkData != null) {
                    txt = "[链接]" + linkData.optString("title", "");
                }
                break;
            case 3:
                txt = session.f_msgContent;
                break;
            case 4:
                txt = "[红包]";
                JSONObject pacmanRedPacketJson = getLinkData(session);
                if (pacmanRedPacketJson != null) {
                    txt = "[红包]" + pacmanRedPacketJson.optString("message", "");
                }
                break;
            case 5:
                txt = "[红包]";
                JSONObject redPacketJson = getLinkData(session);
                if (redPacketJson != null) {
                    txt = "[红包]" + redPacketJson.optString("message", "");
                }
                break;
            case 6:
                txt = session.f_msgContent;
                break;
            case 15:
                txt = session.f_msgContent;
                break;
            case 36:
                txt = "[我掷了一个骰子]";
                break;
            case 7:
            case 9:
            case 10:
            case 12:
                txt = "" + session.f_msgContent;
                break;
            case 55:
                txt = "[游戏名片]"; // 游戏名片
                break;
            case 57:
                txt = "[组队邀请]"; // 组队邀请
                break;
            case 17:
                txt = "[开黑邀请]";
                break;
            case 18:
                txt = "[战报]";
                break;
            case 8:
                txt = "[看看我们的距离]";
                break;
            default:
                txt = "" + session.f_msgContent;
                break;
        }
        // Cases 3, 6 and 15 copy f_msgContent directly and may be null, so null is turned into ""
        // here.
        return txt == null ? "" : txt;
    }

    /**
     * Parses f_emojiLinks and returns element 3 of the first link as a JSONObject; malformed input
     * or an empty array yields null.
     */
    public static JSONObject getLinkData(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return null;
        }
        try {
            JSONArray linksArray = new JSONArray(msgInfo.f_emojiLinks);
            if (linksArray.length() > 0) {
                // optJSONArray returns null when the first entry is not an array, which throws
                // here and is caught below.
                String jsonData = linksArray.optJSONArray(0).optString(3);
                return new JSONObject(jsonData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Session version of getLinkData; element 3 is cast to String, and only JSONException is
     * caught.
     */
    public static JSONObject getLinkData(Session session) {
        if (session == null) {
            return null;
        }
        try {
            JSONArray linksArray = new JSONArray(session.f_emojiLinks);
            if (linksArray.length() > 0) {
                String jsonData = (String) linksArray.optJSONArray(0).get(3);
                return new JSONObject(jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 为msgInfo生成link
     *
     * @param imgPath
     * @return
     */
    public static Link generateImgMsgLink(final String imgPath) {
        String txt = "";
        // Width and height from ImageUtil; when it returns null the Link carries an empty info
        // string.
        final int[] imgSize = ImageUtil.getImgSize(imgPath);
        if (imgSize != null) {
            final int MAX_DIMEN = 450;
            float scaleX = 1;
            float scaleY = 1;
            // Each axis gets its own scale only if it exceeds 450; the smaller scale wins so the
            // image fits both ways, e.g. 900x300 gives scaleX 0.5, scaleY 1, scale 0.5.
            if (imgSize[1] > MAX_DIMEN) {
                scaleY = MAX_DIMEN / (float) imgSize[1];
            }

            if (imgSize[0] > MAX_DIMEN) {
                scaleX = MAX_DIMEN / (float) imgSize[0];
            }
            float scale = Math.min(scaleX, scaleY);
            // The file's byte length is read directly from imgPath and sent along with size and
            // scale.
            JSONObject elemImg = ElemImage.getElemJson(imgPath, imgSize[0], imgSize[1], scale, new java.io.File(imgPath).length());
            if (elemImg != null) {
                txt = elemImg.toString();
            }
        }
        // Image links use start 0 and length 0, so they occupy no span in the text.
        return new Link(Link.TYPE_NET_IMG, 0, 0, txt);
    }

    /**
     * Serialises linkData into a JSON object string for the Link's info; a null or empty map, or a
     * JSON error, leaves info "".
     */
    public static Link generateLink(int type, int start, int length, Map<String, Object> linkData) {
        String txt = "";
        if (linkData != null && linkData.size() > 0) {
            try {
                JSONObject elemVoice = new JSONObject();
                for (Map.Entry<String, Object> entry : linkData.entrySet()) {
                    elemVoice.put(entry.getKey(), entry.getValue());
                }
                txt = elemVoice.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new Link(type, start, length, txt);
    }

    /**
     * 解析style字段到Map中
     *
     * @param style
     * @return
     */
    public static HashMap<String, Integer> parseStypeMap(String style) {
        // Turns tokens such as "w100,h200" into {w=100, h=200}; empty input returns an empty map,
        // never null.
        HashMap<String, Integer> result = new HashMap<String, Integer>();
        if (TextUtils.isEmpty(style)) {
            return result;
        }
        String[] comArray = style.split(",");
        if (comArray != null && comArray.length > 0) {
            for (int i = 0; i < comArray.length; i++) {
                String each = comArray[i].trim();
                if (TextUtils.isEmpty(each)) {
                    continue;
                }
                // Size tokens ("dp..."/"dpi...") belong to parseStypeSize and are skipped; the
                // "dp" test already covers "dpi".
                if (each.startsWith("dp") || each.startsWith("dpi")) {
                    continue;
                }

                // Letters or underscores followed by digits; find() loops, so a token like
                // "w10h20" yields two entries, and a later repeat of a name overwrites the earlier
                // one.
                Pattern pattern = Pattern.compile("([a-zA-Z_]+)(\\d+)");
                Matcher matcher = pattern.matcher(each);
                while (matcher.find()) {
                    String positionName = matcher.group(1);
                    String positionValue = matcher.group(2);
                    try {
                        // A digit run too long for int throws NumberFormatException, which is
                        // logged and the entry dropped.
                        result.put(positionName, Integer.parseInt(positionValue));
                    } catch (Exception e) {
                        a.n(TAG, "服务器数据格式异常");
                    }
                }
            }
        }
        return result;
    }

    /**
     * 解析style字段到Point中
     *
     * @param style
     * @return
     */
    public static Point parseStypeSize(String style) {
        // Returns the first "dp"/"dpi" token of the form A*B as a Point in pixels, or null when
        // none is found.
        if (TextUtils.isEmpty(style)) {
            return null;
        }
        String[] comArray = style.split(",");
        if (comArray != null && comArray.length > 0) {
            for (int i = 0; i < comArray.length; i++) {
                String each = comArray[i].trim();
                if (TextUtils.isEmpty(each)) {
                    continue;
                }
                int startL = -1;
                // "dpi" must be tested before "dp" because every "dpi" token also starts with
                // "dp".
                if (each.startsWith("dpi")) {
                    startL = 3;
                } else if (each.startsWith("dp")) {
                    startL = 2;
                } else {
                    continue;
                }
                // "dpi20*30" becomes "20*30", which gives Point(dip2px(20), dip2px(30)).
                each = each.substring(startL);
                int targetStartIndex = each.indexOf("*");
                // A token with no '*' or with '*' first is skipped; non-numeric parts throw
                // NumberFormatException out of this method.
                if (targetStartIndex > 0) {
                    int point1 = Integer.parseInt(each.substring(0, targetStartIndex));
                    int point2 = Integer.parseInt(each.substring(targetStartIndex + 1));
                    Point size = new Point(DensityUtil.dip2px(GameTools.getInstance().getContext(), point1),
                            DensityUtil.dip2px(GameTools.getInstance().getContext(), point2));
                    return size;
                }
            }
        }
        return null;
    }

    /**
     * Form used by the message scenes: the raw message JSON and the game it arrived for come
     * along; a message parsed without a game takes that one before the remind merge.
     */
    public static boolean dealOfficialMsg(MsgInfo msgInfo, JSONObject msgJson, int gameId) {
        // Only a missing game id (0) is filled from the caller; a message that already has one
        // keeps it.
        if (msgInfo != null && msgInfo.f_gameId == 0) {
            msgInfo.f_gameId = gameId;
        }
        return dealOfficialMsg(msgInfo);
    }

    public static boolean dealOfficialMsg(MsgInfo msgInfo) {
        // Only type 40 messages go on to reminder handling; everything else returns false and
        // follows the normal flow.
        if (msgInfo == null || msgInfo.f_type != 40) {
            return false;
        }

        return dealOfficialRemindMsg(msgInfo);
    }

    /**
     * 处理服务器发过来的需要聚合的消息
     *
     * @param msgInfo
     * @return true 需要丢弃、false 继续正常流程
     */
    public static synchronized boolean dealOfficialRemindMsg(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return false;
        }
        // A server id already recorded as a reminder means this is a repeat delivery, so it is
        // dropped by returning true.
        if (RemindMsgStorage.getInstance().isRemindMsgExist(msgInfo.f_svrId)) {
            return true;
        }
        boolean shouldAbort = false;
        JSONObject linkData = getLinkData(msgInfo);
        if (linkData == null) {
            return false;
        }

        // The reminder fields live under "param" in the first link's data; without it the message
        // is treated as ordinary.
        JSONObject json = linkData.optJSONObject("param");
        if (json == null) {
            return false;
        }

        // Only messages with a "mergeRule" are stored and possibly merged; without one shouldAbort
        // stays false but the event below is still posted.
        JSONObject mergeJson = json.optJSONObject("mergeRule");
        if (mergeJson != null) {
            shouldAbort = mergeRemindMsg(msgInfo, linkData, json, mergeJson);
        }
        try {
            // These keys are added after buildRemindMsg stored json.toString(), so the stored
            // f_json lacks them while the event payload has them.
            json.put("gameId", msgInfo.f_gameId);
            json.put("userId", msgInfo.f_toRoleId);
            json.put("messageType", msgInfo.f_nickNameClickDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventCenter.getInstance().postEvent(EventId.ON_REMIND_MSG_RECEIVE, json);
        return shouldAbort;
    }

    /**
     * Stores this reminder, then, if more than one unread reminder shares its group, type and
     * game, rewrites msgInfo into one merged message, keeps a single stored MsgInfo for the group
     * and returns true.
     */
    private static boolean mergeRemindMsg(MsgInfo msgInfo, JSONObject linkData, JSONObject json, JSONObject mergeJson) {
        // 存入数据库
        RemindMsg remindMsg = buildRemindMsg(msgInfo, json, mergeJson);
        RemindMsgStorage.getInstance().addOrUpdate(remindMsg);
        List<RemindMsg> remindArray = RemindMsgStorage.getInstance()
                .search(remindMsg.f_group, remindMsg.f_remindType, 0, remindMsg.f_gameId);
        // A lone reminder needs no merge, so false lets the caller show it as is.
        if (remindArray != null && remindArray.size() > 1) {
            int size = remindArray.size();
            // 需要聚合
            String desc = mergeJson.optString("message");
            String content = mergeJson.optString("content");

            // Each "select" entry is a pair [fieldName, maxCount]; placeholder {select$N} refers
            // to the Nth pair.
            JSONArray selectArray = mergeJson.optJSONArray("select");
            List<JSONArray> selectList = new ArrayList<>();
            if (selectArray != null && selectArray.length() > 0) {
                for (int i = 0; i < selectArray.length(); i++) {
                    selectList.add(selectArray.optJSONArray(i));
                }
            }
            // 替换select
            int length = selectList.size();
            for (int i = 0; i < length; i++) {
                JSONArray object = selectList.get(i);
                // Pairs with fewer than two elements are skipped, so their placeholders are left
                // in the text.
                if (object.length() > 1) {
                    try {
                        String name = object.optString(0);
                        int value = object.optInt(1);
                        List<String> valueList = new ArrayList<>();
                        // Looks at no more than maxCount records, in the order returned by search,
                        // and keeps distinct values only; a record missing the field adds nothing.
                        for (int j = 0; j < value && j < size; j++) {
                            RemindMsg msg = remindArray.get(j);
                            JSONObject json1 = new JSONObject(msg.f_json);
                            if (json1.has(name)) {
                                String jsonStr = json1.optString(name);
                                if (!valueList.contains(jsonStr)) {
                                    valueList.add(jsonStr);
                                }
                            }
                        }
                        // With values "A","B","A" and maxCount 3, "{select$1}" becomes "A、B".
                        String replace = DataUtil.join(valueList, "、");
                        desc = desc.replace("{select$" + (i + 1) + "}", replace);
                        content = content.replace("{select$" + (i + 1) + "}", replace);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 替换count

            JSONArray countArray = mergeJson.optJSONArray("count");
            List<String> countList = new ArrayList<>();
            if (countArray != null && countArray.length() > 0) {
                for (int i = 0; i < countArray.length(); i++) {
                    countList.add(countArray.optString(i));
                }
            }

            // {count$N} becomes the number of distinct values of the Nth count field across all
            // matching records.
            int countLen = countList.size();
            for (int i = 0; i < countLen; i++) {
                String sq = countList.get(i);
                List<String> countValArray = new ArrayList<>();
                int countN = 0;
                for (int j = 0; j < size; j++) {
                    try {
                        RemindMsg reminMsg = remindArray.get(j);
                        JSONObject countJson = new JSONObject(reminMsg.f_json);
                        // optString gives "" for a missing field, so records without it still add
                        // one distinct value "".
                        String countValue = countJson.optString(sq);
                        if (!countValArray.contains(countValue)) {
                            countValArray.add(countValue);
                            countN = countN + 1;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                desc = desc.replace("{count$" + (i + 1) + "}", countN + "");
                content = content.replace("{count$" + (i + 1) + "}", countN + "");
            }
            // The merged description replaces the message text; the merged content goes into the
            // link data with a flag marking it as locally combined.
            msgInfo.f_content = desc;
            Map<String, Object> info = new HashMap<String, Object>();
            info.put("content", content);
            info.put("isLocalCombineMsg", true);
            msgInfo.f_emojiLinks = putExtraToLink(linkData, msgInfo.f_emojiLinks, info);
            // Selects the stored MsgInfo rows whose server ids belong to unread reminders of the
            // same group, type and game.
            String sql = "SELECT M.* FROM " + " (SELECT f_svrId FROM RemindMsg WHERE f_group = ? AND f_remindType = ? AND f_read = ? AND f_gameId = ?) R"
                    + " INNER JOIN MsgInfo M ON M.f_svrId = R.f_svrId";
            String[] selectArg = new String[]{remindMsg.f_group + "", remindMsg.f_remindType + "", "0", remindMsg.f_gameId + ""};
            List<MsgInfo> msgList = MsgStorage.getInstance()
                    .rawQueryItemList(sql, selectArg);
            if (msgList != null && msgList.size() > 0) {
                // msgInfo takes the server id of the last returned row, so addOrUpdate below
                // overwrites that row instead of adding one.
                msgInfo.f_svrId = msgList.get(msgList.size() - 1).f_svrId;
                if (msgList.size() > 1) {
                    msgList.remove(msgList.size() - 1);
                    // All other rows of the group are deleted, leaving one merged message in
                    // storage.
                    MsgStorage.getInstance().delList(msgList);
                }
            }
            MsgStorage.getInstance().addOrUpdate(msgInfo);
            return true;
        } else {
            return false;
        }
    }

    /**
     * links 字符串原始信息 生成需要聚合的消息
     *
     * @param msgInfo
     * @param json
     * @param mergeJson
     * @return
     */
    private static RemindMsg buildRemindMsg(MsgInfo msgInfo,
                                            JSONObject json,
                                            JSONObject mergeJson) {
        // Copies grouping and text fields from mergeRule and the per-message fields from param;
        // the group key joins the "group" array with underscores.
        RemindMsg remindMsg = new RemindMsg();
        remindMsg.f_group = getGroupStr(mergeJson.optJSONArray("group"));
        remindMsg.f_message = mergeJson.optString("message");
        remindMsg.f_cotent = mergeJson.optString("content");
        remindMsg.f_json = json.toString();
        remindMsg.f_svrId = msgInfo.f_svrId;
        remindMsg.f_remindType = json.optString("remindType");
        remindMsg.f_gameId = msgInfo.f_gameId;
        remindMsg.f_singleEvent = json.optString("event");
        remindMsg.f_combineEvent = mergeJson.optString("event");
        remindMsg.f_messageType = msgInfo.f_nickNameClickDesc;
        return remindMsg;
    }

    /**
     * ["a","b","c"] gives "a_b_c"; a null or empty array gives "".
     */
    public static String getGroupStr(JSONArray jsonArr) {
        StringBuilder sb = new StringBuilder("");
        if (jsonArr != null && jsonArr.length() > 0) {
            for (int i = 0; i < jsonArr.length(); i++) {
                sb.append(jsonArr.optString(i));
                if (i < jsonArr.length() - 1) {
                    sb.append("_");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Writes the info entries into the first link's data and stores it back as element 3,
     * returning the new links string; if anything throws, the original string comes back
     * unchanged.
     */
    public static String putExtraToLink(JSONObject extraJson,
                                        String emojiLinks,
                                        Map<String, Object> info) {
        try {
            JSONArray arr = new JSONArray(emojiLinks);
            JSONObject linkJsonObject = extraJson;
            // Without extraJson the existing data is parsed from the first link; an empty links
            // array returns the input as is.
            if (linkJsonObject == null) {
                if (arr.length() > 0) {
                    String jsonData = (String) arr.optJSONArray(0).get(3);
                    linkJsonObject = new JSONObject(jsonData);
                } else {
                    return emojiLinks;
                }
            }
            for (Map.Entry<String, Object> entry : info.entrySet()) {
                // Every value is stored as its toString(), so the Boolean true is stored as the
                // string "true"; a null value throws and the original links are returned.
                linkJsonObject.put(entry.getKey(), entry.getValue().toString());
            }
            arr.optJSONArray(0).put(3, linkJsonObject.toString());
            return arr.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emojiLinks;
    }

    /**
     * 在没有解析消息内容的情况下，仅从第一个Link返回一个Link
     *
     * @param msgInfo
     * @return
     */
    public static Link getFirstLink(MsgInfo msgInfo) {
        // Builds a Link from the first entry of f_emojiLinks without parsing the message text;
        // malformed or empty links give null.
        if (msgInfo == null) {
            return null;
        }
        try {
            JSONArray arr = new JSONArray(msgInfo.f_emojiLinks);
            if (arr.length() > 0) {
                JSONArray link = arr.optJSONArray(0);
                int type = (int) link.get(0);
                int start = (int) link.get(1);
                int length = (int) link.get(2);
                String linkInfo = (String) link.opt(3);
                Link result = new Link(type, start, length, linkInfo);
                // The extra field is read only when the entry has exactly five elements.
                if (link.length() == 5) {
                    result.extra = (String) link.opt(4);
                }
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Packs the profile fields into a JSON object for a zero-length link; a failed put leaves the
     * fields added so far.
     */
    public static Link generateGameProfileMsgLink(GameProfileMsgData gpmData) {
        JSONObject linkData = new JSONObject();
        try {
            linkData.put("roleName", gpmData.roleName);
            linkData.put("serverName", gpmData.serverName);
            linkData.put("divName", gpmData.divName);
            linkData.put("divUrl", gpmData.divUrl);
            linkData.put("seasonTotalMatchCount", gpmData.seasonTotalMatchCount);
            linkData.put("seasonKD", gpmData.seasonKD);
            linkData.put("seasonWinRate", gpmData.seasonWinRate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Link(Link.TYPE_MSG_GAME_PROFILE, 0, 0, linkData.toString());
    }

    /**
     * 截取字节数组 [start, end) 并按UTF-8解码
     *
     * @param bytes
     * @param start
     * @param end
     * @return
     */
    public static String subByteString(byte[] bytes, int start, int end) {
        // end - start must not be negative, and both bounds must lie within bytes, or an exception
        // is thrown.
        byte[] subBytes = new byte[end - start];
        int index = 0;
        while (start < end) {
            subBytes[index] = bytes[start];
            start++;
            index++;
        }
        String result;
        try {
            // A range that cuts a multi-byte character is decoded with replacement characters, not
            // rejected.
            result = new String(subBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
