/*
 * Turns message text plus a JSON description of inline items into styled text, and parses the same
 * JSON into Link objects. The JSON is an array of arrays whose elements are read as type, an
 * offset, an end or length, a value and optionally extra data. Both build methods copy the content
 * into a SpannableStringBuilder. For each item they derive an insertion index from its offset
 * through EmojiUtil.getCopiedString and insert the span made for its type. buildRichText also
 * keeps a running correction so that later offsets account for what earlier items added. JSON that
 * is empty or exactly "[]" returns the content unchanged, even when it is null.
 */
package com.tencent.gamehelper.chatmedia;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.moment.common.NameAtSpanV2;
import com.tencent.mars.xlog.Log;
import com.tencent.tlog.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatEmojiText {

    /**
     * Only type 1 items (emoji by file name, fixed at 25dp square) produce a span here, and
     * offsets are used without correction for earlier insertions. A JSONException stops the loop
     * and returns whatever has been built so far.
     */
    public static CharSequence buildEmojiText(String content, String jsonLink) {
        int defaultSize = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 25.0F);
        int defaultHeight = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 25.0F);
        Log.i("emojiUtil", "emoji->" + content);
        if (TextUtils.isEmpty(jsonLink)) {
            return content;
        } else if (jsonLink.equals("[]")) {
            return content;
        }
        // Null content with non-empty JSON becomes an empty string so the builder can be created;
        // the early returns above hand back null as given.
        if (content == null) {
            content = "";
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        try {
            JSONArray array = new JSONArray(jsonLink);
            if (array.length() == 0) {
                return content;
            }

            for (int i = 0; i < array.length(); i++) {
                JSONArray item = array.getJSONArray(i);
                // Index 3 is used only when it is a string; any other JSON value leaves value
                // empty.
                Object objectValue = item.get(3);
                String value = "";
                if (objectValue instanceof String) {
                    value = (String) objectValue;
                }

                int type = EmojiUtil.convert2Integer(item.get(0));
                SpannableString tmpSp = null;
                if (type == 1) { // 表情替换
                    tmpSp = EmojiUtil.getEmojiByFileName(value, defaultSize, defaultHeight);
                }
                int priorOffset = EmojiUtil.convert2Integer(item.get(1));
                int replaceStartPos = 0;
                // An offset of 0 inserts at the start. Otherwise the length of the string
                // getCopiedString returns for that offset becomes the index, and a null result
                // abandons all work and returns the plain content.
                if (priorOffset != 0) {

                    String tmpStatic = sb.toString();
                    tmpStatic = EmojiUtil.getCopiedString(tmpStatic, priorOffset + 0);
                    if (tmpStatic != null) {
                        replaceStartPos = tmpStatic.length();
                    } else {
                        return content;
                    }
                }
                // An index beyond the builder's length is logged and the item is not inserted.
                if (sb.length() >= replaceStartPos) {
                    sb.insert(replaceStartPos, tmpSp);
                } else {
                    LogUtil.debug("EmojiUtilV2", "emoji data error!! emoji gen position larger than the whole text string");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * Builds spans for emoji (1), type 18 links, chat group cards (33), role and user mentions (5,
     * 16) and types 20 and 21. Other types up to 43 are skipped, and any type above 43 replaces
     * the whole result with a fixed message asking the user to upgrade. Null content, empty JSON
     * and JSONException behave as in buildEmojiText.
     */
    public static CharSequence buildRichText(Context ctx, TextView view, @Nullable String content, String jsonLink
            , int defaultSize, int defaultHeight, boolean isFeed, long moduleId, @Nullable CommentWrapperV2 commentWrapperV2, Comment comment) {
        Log.i("emojiUtil", "emoji->" + content);
        if (TextUtils.isEmpty(jsonLink)) {
            return content;
        } else if (jsonLink.equals("[]")) {
            return content;
        }
        if (content == null) {
            content = "";
        }
        // Running difference, in the units EmojiUtil.getUtfBytes returns, between what earlier
        // items inserted and the end value they declared; it is added to each later item's offset.
        int posOffset = 0;
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        try {
            JSONArray array = new JSONArray(jsonLink);
            if (array.length() == 0) {
                return content;
            }

            for (int i = 0; i < array.length(); i++) {
                JSONArray item = array.getJSONArray(i);
                Object objectValue = item.get(3);
                String value = "";
                if (objectValue instanceof String) {
                    value = (String) objectValue;
                }

                int type = EmojiUtil.convert2Integer(item.get(0));
                SpannableString newSp = null;
                if (type == 1) { // 表情替换
                    newSp = EmojiUtil.getEmojiByFileName(value, defaultSize, defaultHeight);
                } else if (type == 18) {
                    newSp = EmojiUtil.parseType18Linke(value);
                    if (newSp == null) {
                        // A type 18 value that fails to parse is dropped without touching the text
                        // or posOffset.
                        continue;
                    }
                } else if (type > 43) {
                    return "请升级到最新版本查看内容";
                } else {
                    if (type == 33) {
                        int pageId = 0;
                        // Without a comment wrapper the group card is built with page id 0.
                        if (commentWrapperV2 != null) {
                            pageId = commentWrapperV2.getPageId();
                        }
                        newSp = EmojiUtil.parseChatGroupContent(value, pageId);
                    } else if (type == 5 || type == 16) {
                        // A mention value that is not valid JSON throws here and ends the whole
                        // loop through the catch below, returning the partial builder.
                        JSONObject roleObject = new JSONObject(value);
                        newSp = buildMentionSpan(type, roleObject, commentWrapperV2, comment);
                    } else if (type == 20) {
                        newSp = EmojiUtil.parserType20Link(item, null);
                    } else if (type == 21) {
                        newSp = EmojiUtil.parserType21Link(view, item, moduleId, isFeed);
                    } else {
                        continue;
                    }
                }
                int priorOffset = EmojiUtil.convert2Integer(item.get(1));
                int end = EmojiUtil.convert2Integer(item.get(2));
                int start = 0;
                if (priorOffset != 0) {
                    String tmpStatic = sb.toString();
                    // Example: with posOffset 3 left by an earlier emoji, an item whose offset is
                    // 10 is located by asking getCopiedString for 13.
                    tmpStatic = EmojiUtil.getCopiedString(tmpStatic, priorOffset + posOffset);
                    if (tmpStatic != null) {
                        start = tmpStatic.length();
                    } else {
                        return content;
                    }
                }
                if (sb.length() >= start) {
                    // A group card replaces the literal four-character marker [群聊] at the index.
                    // If the text there differs, nothing is inserted and posOffset is unchanged.
                    // On a match, posOffset grows by end minus the byte size of the marker.
                    if (type == 33) {
                        int groupLength = sb.length();
                        CharSequence replaceStr = sb.subSequence(start, Math.min(groupLength, start + 4));
                        if (TextUtils.equals("[群聊]", replaceStr)) {
                            sb.delete(start, start + 4);
                            sb.insert(start, newSp);
                            posOffset = posOffset + end - EmojiUtil.getUtfBytes("[群聊]").length;
                        }
                    } else {
                        sb.insert(start, newSp);
                    }
                } else {
                    LogUtil.debug("EmojiUtilV2",
                            "emoji data error!! emoji gen position larger than the whole text string");
                }
                // Emoji and role mentions shift later offsets by the byte size of the inserted
                // span minus end, e.g. a 6-byte span with end 2 adds 4; types 16, 18, 20 and 21
                // leave posOffset unchanged.
                if (type == 1) {
                    posOffset = posOffset
                            + EmojiUtil.getUtfBytes(newSp).length - end;
                }
                if (type == 5) {
                    posOffset = posOffset
                            + EmojiUtil.getUtfBytes(newSp).length - end;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * Each item is read as type, position, length and input, and index 4 becomes extra only when
     * the item has exactly five elements. Null JSON gives an empty list, and a JSONException stops
     * parsing and returns the links read before it.
     */
    public static ArrayList<Link> parseLinks(String jsonLink) {
        ArrayList<Link> links = new ArrayList<>();
        if (jsonLink == null) {
            return links;
        }

        try {
            JSONArray array = new JSONArray(jsonLink);

            if (array.length() > 0) {
                int type;
                int position, length;
                String input;
                for (int i = 0; i < array.length(); i++) {
                    JSONArray item = array.optJSONArray(i);
                    type = (Integer) item.get(0);
                    position = (Integer) item.get(1);
                    length = (Integer) item.get(2);
                    input = (String) item.opt(3);
                    Link link = new Link(type, position, length, input);
                    if (item.length() == 5) {
                        String extraJsonStr = (String) item.opt(4);
                        link.extra = extraJsonStr;
                    }
                    links.add(link);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return links;

    }

    /**
     * Type 16 shows the nickname and type 5 the roleName, each with char 31 replaced by a space. A
     * type 5 name is colored 0xff0076ff when it is non-empty and its roleId is 0 or equals the
     * current role's id. A type 16 name gets a NameAtSpanV2 for its userId only when a comment
     * wrapper is given, and otherwise stays plain.
     */
    private static SpannableString buildMentionSpan(int type, JSONObject roleObject, CommentWrapperV2 commentWrapperV2, Comment comment) {
        String roleName = roleObject.optString("roleName");
        if (type == 16) {
            roleName = roleObject.optString("nickname", "");
            roleName = roleName.replace((char) 31, ' ');
        } else if (type == 5) {
            roleName = roleObject.optString("roleName");
            roleName = roleName.replace((char) 31, ' ');
        }

        SpannableString sp = new SpannableString(roleName);
        if (type == 5) {
            long roleId = DataUtil.accurateOptLong(roleObject, "roleId");
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (!TextUtils.isEmpty(roleName) && (role != null && role.f_roleId == roleId || roleId == 0)) {
                sp.setSpan(new ForegroundColorSpan(0xff0076ff),
                        0, roleName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (type == 16) {
            long userId = DataUtil.accurateOptLong(roleObject, "userId");
            if (commentWrapperV2 != null) {
                NameAtSpanV2 span = new NameAtSpanV2();
                span.init(null, commentWrapperV2, userId);
                span.setComment(comment);
                sp.setSpan(span, 0, roleName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }
}
