/*
 * Converts chat and feed text between its stored form and spanned display text. The stored form is
 * a plain string plus a JSON link list, and the display text carries emoji images, mentions,
 * styled text, inline images, button links and group-chat chips. Each link is an array of type,
 * start, length and info, and type-20 and type-21 entries also carry style and action strings at
 * indexes 4 and 5. Start and length count UTF-8 bytes, so every renderer converts a byte offset to
 * a character index through getCopiedString and keeps a running convertPos correction for what its
 * own inserts have added. The input path runs the other way: generateEmojiInputSequence and
 * translateEmojiString strip display text and rebuild links, and getEmojiLinkStr sorts and
 * serializes them. The only shared state is the application Context captured at class load, plus
 * the emoji tables read from EmojiGenerator.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tencent.base.ui.ViewBackgroundTarget;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ChatItemStyle;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.moment.common.GroupChatSpan;
import com.tencent.gamehelper.ui.moment.common.HomePageFunctionSpan;
import com.tencent.gamehelper.ui.moment.common.NameAtSpan;
import com.tencent.gamehelper.ui.moment.common.RoundedBackgroundSpan;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.tlog.b;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情显示工具
 */
public class EmojiUtil {
    /**
     * Placeholder that getAfterEmojiText writes in place of each bracketed emoji token.
     */
    public static final String DEFAULT_EMOJI_STR = "em";
    /**
     * Byte count that generateCommonText assumes each inserted emoji occupied in stored positions.
     * The same value 2 is what generateEmojiInputSequence records as an emoji's length when the
     * max-number limit is on.
     */
    public static final int DEFAULT_EMOJI_LENGTH = 2;
    public static final String DEFAULT_AT_STR = "at";
    /**
     * Application context, read once when the class loads and never refreshed. Every resource
     * lookup, bitmap decode, dp conversion and click handler in this class uses it.
     */
    private static final Context mContext = GameTools.getInstance().getContext();
    /**
     * 默认的大小25dp
     */
    private static final int DEFAULT_SPAN_SIZE_DP = DeviceUtils.dp2px(mContext, 25);

    /**
     * Space placed before a group name in the group chip text. getTextLength adds one character
     * for it, and the input path removes it together with the name.
     */
    public static final char GROUP_NAME_FIX = ' ';

    static final String TAG = EmojiUtil.class.getSimpleName();

    /**
     * Reads a numeric JSON field that may arrive as an Integer or as a numeric String. A String
     * that does not parse gives 0, and so do null and any other type such as Long or Double. A
     * malformed entry therefore falls back to type, position or length 0 rather than throwing.
     */
    public static Integer convert2Integer(Object obj) {
        try {
            Integer result = 0;
            if (obj instanceof Integer) {
                result = (Integer) obj;
            } else if (obj instanceof String) {
                result = Integer.valueOf((String) obj);
            }
            return result;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取前导空白字符
     */
    public static String findPreSpace(String text) {
        // Counts leading characters whose value is at most the space character, which covers tab,
        // newline and other control characters as well as space. For example "  \tab" yields "
        // \t", and text with no leading whitespace yields an empty string. A null text throws.
        int length = text.length();
        int count = 0;
        for (int i = 0; i < length && text.charAt(i) <= ' '; i++) {
            count++;
        }
        return text.substring(0, count);
    }

    /**
     * 获取之前处理的emoji字符串
     */
    public static String getAfterEmojiText(String srcText, List<Link> srcLis) {
        // Replaces every occurrence of each link's bracketed info with the two-character
        // placeholder, so "hi[smile]" with a link whose info is smile becomes "hiem". With no
        // links or empty text the input comes back unchanged. String.replace swaps all matches, so
        // a token repeated in the text is replaced every time even if only one link names it.
        String resultString = srcText;
        if (srcLis != null && srcLis.size() > 0 && !TextUtils.isEmpty(srcText)) {
            for (Link link : srcLis) {
                resultString = resultString.replace("[" + link.info + "]", DEFAULT_EMOJI_STR);
            }
        }

        return resultString;
    }

    public static String copyText(String desc, String emojiLinkStr, String customEmojiName) {
        // Builds copyable text by replacing the bracketed file-name token of each known emoji in
        // desc with that emoji's show name, then appending the custom emoji name if one is given.
        // An absent link string, or empty text together with empty links, returns desc as given,
        // which may be null.
        if (((TextUtils.isEmpty(desc) && TextUtils.isEmpty(emojiLinkStr)) || emojiLinkStr == null)) {
            return desc;
        }
        if (desc == null) {
            desc = "";
        }

        String fileName = null;
        // Running character difference between the inserted show names and the bracketed tokens
        // they replaced. It is added to each later link's stored position and to the resulting
        // index.
        int convertPos = 0;
        try {
            JSONArray jsonArray = new JSONArray(emojiLinkStr);
            if (jsonArray.length() == 0) {
                return desc;
            }
            Map<String, Emoji> emojiMap = EmojiGenerator.getInstance(mContext).getEmoji().getFileNameEmojiMap();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray json = jsonArray.getJSONArray(i);
                // Cuts the current text at the adjusted UTF-8 byte offset; the character count of
                // that prefix is the display index. A null prefix, meaning the offset exceeds the
                // text, maps to index 0.
                String convertText = getCopiedString(desc, convertPos + convert2Integer(json.get(1)));
                int realPos = (convertText == null) ? 0 : (convertText.length() + convertPos); // 实际显示的文本坐标

                Object str = json.get(3);
                String info = "";
                if (str != null && str instanceof String) {
                    fileName = (String) str;
                    // Info strings containing nickname are mention JSON, not emoji file names, so
                    // no emoji replacement happens for them.
                    if (fileName.contains("nickname")) {
                        JSONObject jsonObject = new JSONObject(fileName);
                        info = jsonObject.optString("nickname");
                    } else {
                        if (emojiMap.containsKey(fileName)) {
                            Emoji emoji1 = emojiMap.get(fileName);
                            String fileNameShow = getEmojiFileNameShow(emoji1.f_fileName);
                            // Worked example: a 7-character token "[smile]" at realPos, replaced
                            // by a 2-character show name, lowers convertPos by 5 for the links
                            // that follow.
                            desc = desc.substring(0, realPos) + emoji1.f_showName + desc.substring(realPos + fileNameShow.length());
                            convertPos += emoji1.f_showName.length() - fileNameShow.length();
                        }
                    }
                }
                desc.replace(info, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The custom emoji name is appended after link processing, including when the links failed
        // to parse. An empty link array is the exception, since it returns earlier.
        if (!TextUtils.isEmpty(customEmojiName)) {
            desc += EmojiGenerator.getInstance(GameTools.getInstance().getContext()).getCustomEmojiName(customEmojiName);
        }

        return desc;
    }

    /**
     * Produces plain text by inserting each known emoji's show name at its link position, without
     * removing any existing characters. An entry whose info is not a known file name, including
     * mention JSON, inserts nothing and leaves the offset untouched.
     */
    public static String generateCommonText(String desc, String emojiLinkStr) {
        if (((TextUtils.isEmpty(desc) && TextUtils.isEmpty(emojiLinkStr)) || emojiLinkStr == null)) {
            return desc;
        }
        if (desc == null) {
            desc = "";
        }

        try {
            JSONArray jsonArray = new JSONArray(emojiLinkStr);
            if (jsonArray.length() == 0) {
                return desc;
            }
            Map<String, Emoji> emojiMap = EmojiGenerator.getInstance(mContext).getEmoji().getFileNameEmojiMap();
            // Byte correction for later links. Each insertion adds the show name's UTF-8 byte
            // length minus DEFAULT_EMOJI_LENGTH, so a 6-byte name adds 4.
            int convertPos = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray json = jsonArray.getJSONArray(i);
                String convertText = getCopiedString(desc, convertPos + convert2Integer(json.get(1)));
                // Unlike copyText, the index is the prefix length alone, with the correction
                // applied only to the byte offset.
                int realPos = (convertText == null) ? 0 : convertText.length(); // 实际显示的文本坐标

                Object str = json.get(3);
                String fileName;
                if (str instanceof String) {
                    fileName = (String) str;
                } else {
                    fileName = "";
                }
                if (emojiMap.containsKey(fileName)) {
                    Emoji emoji1 = emojiMap.get(fileName);
                    getEmojiFileNameShow(emoji1.f_fileName);
                    desc = desc.substring(0, realPos) + emoji1.f_showName + desc.substring(realPos, desc.length());
                    convertPos += getUtfBytes(emoji1.f_showName).length - DEFAULT_EMOJI_LENGTH;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desc;
    }

    /**
     * Inserts a span for each link into a copy of source, using parseAtFunctionContent for every
     * type, so only entries whose info parses as mention JSON yield text. Empty links, or a
     * position that cannot be reached, return the original builder untouched; otherwise the copy
     * is returned.
     */
    public static CharSequence generateAtFunctionContent(SpannableStringBuilder source, String emojiLinkStr, CommentWrapper commentWrapper) {
        if ((TextUtils.isEmpty(source) && TextUtils.isEmpty(emojiLinkStr)) || emojiLinkStr == null) {
            return source;
        }
        SpannableStringBuilder desc = new SpannableStringBuilder(source);
        try {
            JSONArray jsonArray = new JSONArray(emojiLinkStr);
            if (jsonArray.length() == 0) {
                return source;
            }

            int convertPos = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray json = jsonArray.getJSONArray(i);
                String fileName = "";
                Object str = json.get(3);
                if (str instanceof String) {
                    fileName = (String) str;
                }
                int type = convert2Integer(json.get(0));
                SpannableString atContent = parseAtFunctionContent(type, fileName, null, commentWrapper);

                int pos = convert2Integer(json.get(1)); //位置
                int len = convert2Integer(json.get(2)); //长度
                int realPos;
                // Position 0 maps directly to index 0. Any other byte position is cut from the
                // text as it now stands, including earlier insertions, and convertPos brings the
                // stored offset in line with those insertions.
                if (pos == 0) {
                    realPos = 0;
                } else {
                    String convertText = getCopiedString(desc.toString(), convertPos + pos);
                    if (convertText == null) {
                        // An offset beyond the text's byte length abandons all work and returns
                        // the unmodified source.
                        return source;
                    }
                    realPos = convertText.length(); // 实际显示的文本坐标
                }

                // A position past the end is logged and nothing is inserted, but the offset
                // bookkeeping below still runs.
                if (desc.length() >= realPos) {
                    desc.insert(realPos, atContent);
                } else {
                    b.d(TAG, "emoji data error!! emoji gen position larger than the whole text string");
                }

                // For emoji entries the correction is the byte length of the emoji's show name, or
                // of the bracketed file name when the emoji is unknown, minus the stored length. A
                // 7-byte name with stored length 2 adds 5.
                if (type == 1) {
                    Emoji emoji1 = EmojiGenerator.getInstance(GameTools.getInstance().getContext()).getFileNameEmojiMap().containsKey(fileName) ? EmojiGenerator.getInstance(GameTools.getInstance().getContext()).getFileNameEmojiMap().get(fileName) : null;
                    int len1 = emoji1 != null ? getUtfBytes(emoji1.f_showName).length : getUtfBytes(getEmojiFileNameShow(fileName)).length;
                    convertPos += len1 - len;
                }

                // For role mentions the inserted nickname's byte length minus the stored length is
                // added. A name stored as 6 bytes that now takes 9 adds 3.
                if (type == 5) {
                    byte[] utfBytes = getUtfBytes(atContent);
                    convertPos += utfBytes.length - len;
                }
            }
        } catch (Exception e) {
            // Errors are logged, and whatever was inserted up to that point is returned.
            b.d(TAG, e.getMessage());
        }
        return desc;
    }

    /**
     * Sorts in place by start, ascending. Collections.sort is stable, so links that share a start
     * keep their relative order. A null list throws.
     */
    public static void sortEmojiLinks(List<Link> emojiList) {
        Collections.sort(emojiList, new Comparator<Link>() {

            @Override
            public int compare(Link emoji, Link another) {
                return Integer.valueOf(emoji.start)
                        .compareTo(Integer.valueOf(another.start));
            }
        });
    }

    /**
     * Chat variant with the max-number limit on, so each typed emoji is recorded with length 2
     * instead of its token's byte length.
     */
    public static CharSequence generateChatEmojiInputSequence(String chatContent, List<Link> emojiList) {
        return generateEmojiInputSequence(chatContent, emojiList, true);
    }

    /**
     * Non-chat variant, where a recorded emoji's length is the UTF-8 byte length of its bracketed
     * token.
     */
    public static CharSequence generateEmojiInputSequence(String content, List<Link> emojiList) {
        return generateEmojiInputSequence(content, emojiList, false);
    }

    /**
     * Rebuilds editable input text from raw text that may contain bracketed emoji tokens, together
     * with the caller's existing links. Empty content or a null list returns the content
     * unchanged. emojiList is an in-out parameter: on return it holds the merged, deduplicated
     * links sorted by start.
     */
    public static CharSequence generateEmojiInputSequence(String content, List<Link> emojiList, boolean enableMaxNumLimit) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        if (emojiList == null) {
            return content;
        }
        // Lookup from emoji file name to Emoji. Only names found here become links; any other
        // bracketed word stays as literal text.
        Map<String, Emoji> emojiMap = EmojiGenerator.getInstance(mContext).getEmoji().getFileNameEmojiMap();

        //1.查找所有表情固定格式
        Pattern p = Pattern.compile("\\[(\\w+)\\]");
        // Matches word characters inside square brackets, such as [smile]. Matches are consumed
        // left to right.
        Matcher m = p.matcher(content);
        //原始字符串
        SpannableStringBuilder source = new SpannableStringBuilder(content);
        //源字符串中的表情游标位
        int emojiLocation = 0;
        // realLength sums the byte lengths recorded for emojis already removed. A link's start
        // therefore counts emoji bytes as if the tokens were still in the text.
        int realLength = 0;
        int emojiLinkPos = 0;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        List<Link> validatorList = new ArrayList<>();
        // Worked example: content "hi[smile]yo" with smile known and the limit off. The match
        // starts at 2, "hi" is copied and emojiLocation becomes 9. The kept text has 2 bytes, so
        // the link is (1, 2, 7, file name) and realLength becomes 7. The tail "yo" is appended
        // afterwards, giving "hiyo".
        while (m.find()) {
            String cur = m.group();
            String fileName = m.group(1);
            if (emojiMap.containsKey(fileName)) {
                Emoji emoji1 = emojiMap.get(fileName);
                //原始字符串不规则的表情组成格式的游标位置
                int currPos = m.start();
                //复制相同的字符串
                CharSequence copyChar = source.subSequence(emojiLocation, currPos);
                // emojiLocation is the index in content just past the last token handled, whether
                // that token was kept or dropped.
                emojiLocation += copyChar.length() + cur.length();
                stringBuilder.append(copyChar);
                String text = stringBuilder.toString();
                byte[] utfBytes = getUtfBytes(text);
                emojiLinkPos = utfBytes.length + realLength;
                // With the limit on, each emoji counts as 2 bytes; otherwise it counts as its full
                // token, which is 7 for [smile].
                int pos = enableMaxNumLimit ? 2 : getUtfBytes(cur).length;
                validatorList.add(new Link(1, emojiLinkPos, pos, emoji1.f_fileName));
                realLength += pos;
            } else {
                // Unknown tokens are copied through as literal text, so their bytes are part of
                // the prefix measured for later links.
                CharSequence copyChar = source.subSequence(emojiLocation, m.start());
                emojiLocation += copyChar.length() + cur.length();
                stringBuilder.append(copyChar).append(cur);
            }

        }
        // If no token was handled, the whole content is kept; otherwise only the tail after the
        // last token is appended.
        if (emojiLocation == 0) {
            stringBuilder.append(source);
        } else {
            stringBuilder.append(source.subSequence(emojiLocation, source.length()));
        }

        // Merging with the caller's links can repeat entries. The HashSet drops those that Link's
        // equals and hashCode treat as equal, and the result is re-sorted by start and written
        // back into the caller's list.
        emojiList.addAll(validatorList);
        HashSet hashSet = new HashSet(emojiList);
        List<Link> linkList = new ArrayList<>(hashSet);
        Collections.sort(linkList, (c1, c2) -> Integer.compare(c1.start, c2.start));
        emojiList.clear();
        emojiList.addAll(linkList);

        // getEmojiLinkStr sorts emojiList again and serializes it. An empty result means the plain
        // text is returned with no spans.
        String emojiLinkStr = EmojiUtil.getEmojiLinkStr(emojiList);

        b.j("emojiUtil", "emoji->" + stringBuilder);
        if (TextUtils.isEmpty(emojiLinkStr) || emojiLinkStr.equals("[]")) {
            return stringBuilder;
        }

        int convertPos = 0;
        String convertContent = stringBuilder.toString();
        // First pass: removes the display text of non-emoji links from the plain text, so the
        // second pass can insert it back as spans. For group links it removes the space-prefixed
        // group name; for others, the role name or nickname with the unit separator turned into a
        // space. String.replace removes every occurrence, so identical text elsewhere in the input
        // goes too.
        try {
            //对于加入对应的非链接对象需要滤除
            JSONArray jsonArray = new JSONArray(emojiLinkStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray json = jsonArray.getJSONArray(i);
                Object str = json.get(3);
                String info = "";
                if (str instanceof String) {
                    info = (String) str;
                }
                int type = convert2Integer(json.get(0));
                switch (type) {
                    // These types carry no display text in the plain string, so there is nothing
                    // to strip.
                    case 1:
                    case 18:
                    case 20:
                    case 21:
                        break;
                    case 33:
                        JSONObject groupObj = new JSONObject(info);
                        String nickname = groupObj.optString("groupName");
                        convertContent = convertContent.replace(GROUP_NAME_FIX + nickname, "");
                        break;
                    default:
                        JSONObject jsonObject = new JSONObject(info);
                        String nickname1 = jsonObject.optString("roleName");
                        if (type == 16) {
                            nickname1 = jsonObject.optString("nickname", "").replace("\u001f", " ");
                        } else if (type == 5) {
                            nickname1 = jsonObject.optString("roleName").replace("\u001f", " ");
                        }
                        convertContent = convertContent.replace(nickname1, "");
                        break;
                }

            }
            stringBuilder.clear();
            stringBuilder.append(convertContent);
        } catch (JSONException e) {
            // A malformed link string here is rethrown unchecked, whereas the second pass only
            // logs it.
            throw new RuntimeException(e);
        }

        // Second pass: inserts a span for each link at its converted position, as
        // generateEmojiCharSequence does. Mention spans are built with
        // parseInputAtFunctionContent, so they carry colour only.
        try {
            JSONArray jsonArray = new JSONArray(emojiLinkStr);
            if (jsonArray.length() == 0) {
                return stringBuilder;
            }
            int type;
            for (int i = 0; i < jsonArray.length(); i++) {
                SpannableString genSpan = null;
                JSONArray json = jsonArray.getJSONArray(i);
                Object str = json.get(3);
                String info = "";
                if (str instanceof String) {
                    info = (String) str;
                }
                type = convert2Integer(json.get(0));
                switch (type) {
                    case 1:
                        // Emoji bitmaps in input text are fixed at 25dp on both sides.
                        genSpan = getEmojiByFileName(info, DeviceUtils.dp2px(mContext, 25), DeviceUtils.dp2px(mContext, 25));
                        break;
                    case 20:
                    case 21:
                        break;
                    case 33:
                        genSpan = parseInputGroupChatContent(info);
                        break;
                    case 18:
                        genSpan = parseType18Linke(info);
                        // A button link lacking a name or a button object is skipped entirely; it
                        // inserts nothing and does not move the offset.
                        if (genSpan == null)
                            continue;
                        break;
                    default:
                        genSpan = parseInputAtFunctionContent(stringBuilder, type, info);
                        break;
                }

                int pos = convert2Integer(json.get(1)); //位置
                int len = convert2Integer(json.get(2)); //长度
                int realPos;
                if (pos == 0) {
                    realPos = 0;
                } else {
                    String convertText = getCopiedString(stringBuilder.toString(), convertPos + pos);
                    if (convertText == null) {
                        return stringBuilder;
                    }
                    realPos = convertText.length(); // 实际显示的文本坐标
                }

                if (stringBuilder.length() >= realPos) {
                    stringBuilder.insert(realPos, genSpan);
                } else {
                    b.d(TAG, "emoji data error!! emoji gen position larger than the whole text string");
                }

                // Emoji correction is the bytes of the bracketed file name minus the stored
                // length. Without the limit these match and nothing changes. With the limit,
                // "[smile]" (7 bytes) stored as 2 adds 5, so later positions, which counted 2
                // bytes, land after the 7-byte span text.
                if (type == 1) {
                    Emoji emoji1 = EmojiGenerator.getInstance(GameTools.getInstance().getContext()).getFileNameEmojiMap().containsKey(info) ? EmojiGenerator.getInstance(GameTools.getInstance()
                            .getContext()).getFileNameEmojiMap().get(info) : null;
                    int len1 = emoji1 != null ? getUtfBytes(getEmojiFileNameShow(emoji1.f_fileName)).length : getUtfBytes(getEmojiFileNameShow(info)).length;
                    convertPos += len1 - len;
                }

                if (type == 5) {
                    byte[] utfBytes = getUtfBytes(genSpan);
                    convertPos += utfBytes.length - len;
                }
            }
        } catch (JSONException e) {
            // A malformed link string is logged, and the text built so far is returned.
            b.a(TAG, e.getMessage());
        }
        return stringBuilder;
    }

    /**
     * Builds report parameters from the first link entry. A JSON object of type 1 gives ext1 "3"
     * plus its tabId and data, type 2 gives ext1 "2", and any other object type adds nothing. A
     * first entry that is not an object, "[]" or an unparseable string gives ext1 "1". An empty
     * string gives an empty map.
     */
    public static HashMap getCommandEmojiReport(String emojiLinkStr) {
        HashMap pairs = new HashMap();
        if (!TextUtils.isEmpty(emojiLinkStr)) {
            JSONObject jsonObject = getCustomEmojiJSObject(emojiLinkStr);
            if (jsonObject != null) {
                int type = jsonObject.optInt("type");
                if (type == 1) {
                    pairs.put("ext1", "3");
                    pairs.put("ext11", jsonObject.optString("tabId"));
                    pairs.put("ext12", jsonObject.optString("data"));
                } else if (type == 2) {
                    pairs.put("ext1", "2");
                }
            } else {
                pairs.put("ext1", "1");
            }
        }

        return pairs;
    }

    /**
     * Returns the first array element only when it is a JSON object, because optJSONObject yields
     * null for an inner array. Empty, "[]" or unparseable input also gives null.
     */
    public static JSONObject getCustomEmojiJSObject(String emojiLinkStr) {
        if (!TextUtils.isEmpty(emojiLinkStr) && !emojiLinkStr.equals("[]")) {
            try {
                JSONArray jsonArray = new JSONArray(emojiLinkStr);
                if (jsonArray.length() > 0) {
                    return jsonArray.optJSONObject(0);
                }
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public static long getLinkGroupId(String emojiLinkStr) {
        // The substring check skips JSON parsing when no group id can be present. The first
        // type-33 entry's info is parsed and its groupId returned; no such entry, a missing key or
        // any parse error gives 0.
        if (!TextUtils.equals("[]", emojiLinkStr) && !TextUtils.isEmpty(emojiLinkStr) && emojiLinkStr.contains("groupId")) {
            try {
                JSONArray jsonArray = new JSONArray(emojiLinkStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray json = jsonArray.getJSONArray(i);
                    if (convert2Integer(json.get(0)) == 33) {
                        JSONObject jsonObject = new JSONObject(json.getString(3));
                        return jsonObject.optLong("groupId");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static boolean isAtListContainsRole(long roleId, String emojiLinkStr) {
        // True when some type-5 entry's info JSON has a roleId equal to roleId. The roleId
        // substring check avoids parsing otherwise, and a parse error at any entry ends the search
        // with false.
        if (!TextUtils.equals("[]", emojiLinkStr) && !TextUtils.isEmpty(emojiLinkStr) && emojiLinkStr.contains("roleId")) {
            try {
                JSONArray jsonArray = new JSONArray(emojiLinkStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray json = jsonArray.getJSONArray(i);
                    if (convert2Integer(json.get(0)) == 5
                            && DataUtil.accurateOptLong(new JSONObject(json.getString(3)), "roleId") == roleId) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Chat display variant: a null content becomes empty text, and every stored length is treated
     * as 2 bytes while positions are decoded.
     */
    public static CharSequence generateChatEmojiCharSequence(String content, String emojiLinkStr, int width, int height) {
        if (content == null) {
            content = "";
        }
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        return generateEmojiCharSequence(null, spanBuilder, emojiLinkStr, width, height, false, 0, null, null, true);
    }

    /**
     * Plain display wrapper with no view, callback or CommentWrapper. Type-16 mentions therefore
     * get no NameAtSpan and group chips use report page 0.
     */
    public static CharSequence generateEmojiCharSequence(String content, String emojiLinkStr, int width, int height) {
        if (content == null) {
            content = "";
        }
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        return generateEmojiCharSequence(null, spanBuilder, emojiLinkStr, width, height, false, 0, null);
    }

    /**
     * Modifies and returns the given builder. The callback sees each mention and styled-text span
     * before its styling is added.
     */
    public static CharSequence generateEmojiCharSequence(SpannableStringBuilder source, String emojiLinkStr, int width, int height,
                                                         BeforeEmojiCharGenerate beforeEmojiGenerate) {
        return generateEmojiCharSequence(null, source, emojiLinkStr, width, height, false, 0, null, beforeEmojiGenerate);
    }

    /**
     * Wraps the feed item in a fresh CommentWrapper so that type-16 mentions receive a NameAtSpan
     * tied to it.
     */
    public static CharSequence generateEmojiCharSequence(String content, String emojiLinkStr, int width, int height, FeedItem mFeedItem) {
        CommentWrapper wrapper = new CommentWrapper();
        wrapper.mFeedItem = mFeedItem;
        return generateEmojiCharSequence(content, emojiLinkStr, width, height, wrapper);
    }

    public static CharSequence generateEmojiCharSequence(String content, String emojiLinkStr, int width, int height,
                                                         CommentWrapper wrapper) {

        // Group chips take their report page id from this wrapper.
        return generateEmojiCharSequence(null, new SpannableStringBuilder(content), emojiLinkStr, width, height, false, 0, wrapper);
    }

    public static CharSequence generateEmojiCharSequence(TextView view, SpannableStringBuilder source, String emojiLinkStr,
                                                         int width, int height, boolean isTxPlatForm, long svrId,
                                                         CommentWrapper wrapper) {
        return generateEmojiCharSequence(view, source, emojiLinkStr, width, height, isTxPlatForm, svrId, wrapper, null);
    }

    public static CharSequence generateEmojiCharSequence(TextView view, SpannableStringBuilder source, String emojiLinkStr,
                                                         int width, int height, boolean isTxPlatForm, long svrId,
                                                         CommentWrapper wrapper, BeforeEmojiCharGenerate beforeEmojiGenerate) {
        return generateEmojiCharSequence(view, source, emojiLinkStr, width, height, isTxPlatForm, svrId, wrapper,
                beforeEmojiGenerate, false);
    }

    /**
     * Renders stored text and its link list into the builder in place, inserting one span per link
     * in stored order. Each link's UTF-8 byte start, plus convertPos, is cut from the current
     * builder text to find a character index. convertPos then absorbs the byte difference between
     * what was inserted and the stored length, so later links still land correctly.
     */
    public static CharSequence generateEmojiCharSequence(TextView view, SpannableStringBuilder source, String emojiLinkStr,
                                                         int width, int height, boolean isTxPlatForm, long svrId,
                                                         CommentWrapper wrapper, BeforeEmojiCharGenerate beforeEmojiGenerate, boolean enableMaxNumLimit) {

        b.j("emojiUtil", "emoji->" + source);
        // No links means no spans, so the source is returned as is, even when null.
        if (TextUtils.isEmpty(emojiLinkStr) || emojiLinkStr.equals("[]")) {
            return source;
        }

        // A null builder with links becomes empty, so processing stops at the first link with a
        // nonzero position.
        if (source == null) {
            source = new SpannableStringBuilder();
        }

        int convertPos = 0;
        try {
            JSONArray jsonArray = new JSONArray(emojiLinkStr);
            if (jsonArray.length() == 0) {
                return source;
            }
            int type;

            for (int i = 0; i < jsonArray.length(); i++) {
                SpannableString genSpan = null;
                JSONArray json = jsonArray.getJSONArray(i);
                Object str = json.get(3);
                String info = "";
                if (str instanceof String) {
                    info = (String) str;
                }
                // Dispatch on link type: 1 emoji image, 5 and 16 mentions, 20 styled text, 21
                // image, 18 button link, 33 group chip.
                type = convert2Integer(json.get(0));
                switch (type) {
                    case 1:
                        genSpan = getEmojiByFileName(info, width, height);
                        break;
                    case 5:
                    case 16:
                        genSpan = parseAtFunctionContent(type, info, beforeEmojiGenerate, wrapper);
                        break;
                    case 20:
                        genSpan = parserType20Link(json, beforeEmojiGenerate);
                        break;
                    // 图片
                    case 21:
                        genSpan = parserType21Link(view, json, svrId, isTxPlatForm);
                        break;
                    case 18:
                        genSpan = parseType18Linke(info);
                        if (genSpan == null)
                            continue;
                        break;
                    case 33:
                        int reportPageId = wrapper == null ? 0 : wrapper.reportPageId;
                        genSpan = parseChatGroupContent(info, reportPageId);
                        break;
                    // Other types up to 43 are skipped without moving the offset. A type above 43
                    // replaces the whole result with an upgrade prompt.
                    default:
                        // 当前版本不支持的新类型
                        if (type > 43) {
                            return "请升级到最新版本查看内容";
                        }
                        continue;
                }

                int pos = convert2Integer(json.get(1)); //位置
                int len = convert2Integer(json.get(2)); //长度

                // With the limit on, every stored length is treated as 2 bytes, matching how
                // generateEmojiInputSequence records emojis in chat.
                if (enableMaxNumLimit) {
                    len = 2;
                }
                int realPos;
                if (pos == 0) {
                    realPos = 0;
                } else {
                    String convertText = getCopiedString(source.toString(), convertPos + pos);
                    // A position beyond the text's byte length stops processing and returns the
                    // builder with the spans inserted so far.
                    if (convertText == null) {
                        return source;
                    }
                    realPos = convertText.length(); // 实际显示的文本坐标
                }

                if (source.length() >= realPos) {
                    // Group links replace a literal "[群聊]" marker at the position instead of
                    // inserting. If the next four characters are anything else, nothing is
                    // inserted and the offset is unchanged. After a replacement the correction is
                    // the stored length minus the marker's 8 UTF-8 bytes.
                    if (type == 33){
                        int length = source.length();
                        if (TextUtils.equals("[群聊]", source.subSequence(realPos, Math.min(length, realPos + 4)))){
                            source.delete(realPos, realPos + 4);
                            source.insert(realPos, genSpan);
                            int len1 = getUtfBytes("[群聊]").length;
                            convertPos += len - len1;
                        }
                    } else {
                        source.insert(realPos, genSpan);
                    }
                } else {
                    b.d(TAG, "emoji data error!! emoji gen position larger than the whole text string");
                }

                // Emoji correction is the bracketed file name's bytes minus the stored length. It
                // is zero when the stored length is the token's bytes, and 5 for "[smile]" when
                // the limit forces length 2.
                if (type == 1) {
                    Emoji emoji1 = EmojiGenerator.getInstance(GameTools.getInstance().getContext()).getFileNameEmojiMap().containsKey(info) ? EmojiGenerator.getInstance(GameTools.getInstance()
                            .getContext()).getFileNameEmojiMap().get(info) : null;
                    int len1 = emoji1 != null ? getUtfBytes(getEmojiFileNameShow(emoji1.f_fileName)).length : getUtfBytes(getEmojiFileNameShow(info)).length;
                    convertPos += len1 - len;
                }

                // For role mentions the inserted nickname's bytes minus the stored length are
                // added. Type-16 mentions, styled text and images add nothing, so later stored
                // positions are taken to already include their inserted text.
                if (type == 5) {
                    byte[] utfBytes = getUtfBytes(genSpan);
                    convertPos += utfBytes.length - len;
                }
            }
        } catch (JSONException e) {
            // A malformed link string is logged, and the builder is returned with the spans added
            // so far.
            b.a(TAG, e.getMessage());
        }
        return source;
    }

    /**
     * Sorts the given list in place when it has more than one link, then writes each link as
     * [type, start, lenth, info]. A null or empty list gives "[]". Only these four fields are
     * written.
     */
    public static String getEmojiLinkStr(List<Link> emojiList) {
        //表情排序
        if (emojiList != null && emojiList.size() > 1) {
            sortEmojiLinks(emojiList);
        }
        JSONArray jsonArray = new JSONArray();
        if (emojiList != null && emojiList.size() > 0) {
            for (Link link : emojiList) {
                JSONArray jsonArray1 = new JSONArray();
                jsonArray1.put(link.type);
                jsonArray1.put(link.start);
                jsonArray1.put(link.lenth);
                jsonArray1.put(link.info);
                jsonArray.put(jsonArray1);
            }
        }

        return jsonArray.toString();
    }

    /**
     * 获取表情显示格式，即用中括号包住的文件名
     */
    public static String getEmojiFileNameShow(String emoji) {
        // Wraps a name in square brackets, so smile becomes [smile]. This is also the text under
        // an emoji image span, so its UTF-8 length is what emoji offsets are measured against.
        return "[" + emoji + "]";
    }

    /**
     * 通过表情文件名找到相关的表情Span
     */
    public static SpannableString getEmojiByFileName(String fileName) {
        // Uses the 25dp default for both width and height.
        return getEmojiByFileName(fileName, DEFAULT_SPAN_SIZE_DP, DEFAULT_SPAN_SIZE_DP);
    }

    /**
     * 通过表情文件名找到相关的表情Span
     */
    public static SpannableString getEmojiByFileName(String fileName, int width, int height) {
        //通过文件名得到资源listId
        int resListId = mContext.getResources().getIdentifier(fileName, RESOURCE_TYPE_DRAWABLE, mContext.getPackageName());

        // The span text is the bracketed name, so it still reads as [name] when no image is
        // attached. getIdentifier returns 0 for an unknown name, and a bitmap that cannot be
        // loaded or scaled is caught and logged, leaving the span without an image.
        SpannableString genSpan = new SpannableString(getEmojiFileNameShow(fileName));

        try {
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resListId);
            //图片大小调整
            Bitmap resizeBmp = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // The image span covers the whole bracketed text, so on screen the image replaces all
            // of its characters.
            FineImageSpan fineImageSpan = new FineImageSpan(mContext, resizeBmp);
            genSpan.setSpan(fineImageSpan, 0, genSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            b.d(TAG, e.getMessage());
        }
        return genSpan;
    }

    /**
     * Default-size wrapper around the private overload.
     */
    public static SpannableString getEmojiSpan(int resListId, String content) {
        return getEmojiSpan(resListId, content, DEFAULT_SPAN_SIZE_DP, DEFAULT_SPAN_SIZE_DP);
    }

    private static SpannableString getEmojiSpan(int resListId, String content, int width, int height) {
        SpannableString genSpan = new SpannableString("");
        // A non-positive resource id or empty content yields an empty span. Past this check,
        // decode and scaling failures are not caught here.
        if (resListId <= 0 || TextUtils.isEmpty(content)) {
            return genSpan;
        }
        genSpan = new SpannableString(content);
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resListId);
        Bitmap resizeBmp = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ImageSpan imageSpan = new ImageSpan(mContext, resizeBmp);
        genSpan.setSpan(imageSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return genSpan;
    }

    /**
     * Builds a mention span from info JSON. The text is roleName for type 5 and nickname for type
     * 16, with the unit separator replaced by a space; any other type keeps roleName without that
     * replacement. Unparseable info gives an empty span and a log entry.
     */
    private static SpannableString parseAtFunctionContent(int type, String info, BeforeEmojiCharGenerate beforeEmojiGenerate, CommentWrapper commentWrapper) {
        SpannableString genSpan = new SpannableString("");
        try {
            JSONObject jsonObject = new JSONObject(info);
            String nickname1 = jsonObject.optString("roleName");
            if (type == 16) {
                nickname1 = jsonObject.optString("nickname", "").replace("\u001f", " ");
            } else if (type == 5) {
                nickname1 = jsonObject.optString("roleName").replace("\u001f", " ");
            }

            genSpan = new SpannableString(nickname1);
            // The callback runs on the bare text before the colour span or NameAtSpan below is
            // attached.
            if (beforeEmojiGenerate != null) {
                beforeEmojiGenerate.beforeGenerate(genSpan);
            }
            // Role mentions get a fixed colour only when they name the current role or carry
            // roleId 0, and the name is not empty; other roles stay plain.
            if (type == 5) {
                long roleID = DataUtil.accurateOptLong(jsonObject, "roleId");
                Role role = AccountMgr.getInstance().getCurrentRole();
                if (!TextUtils.isEmpty(nickname1) && (role != null && role.f_roleId == roleID || roleID == 0)) {
                    genSpan.setSpan(new ForegroundColorSpan(0xff0076ff), 0, nickname1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (type == 16) {
                long userId = DataUtil.accurateOptLong(jsonObject, "userId");
                if (commentWrapper != null) {
                    NameAtSpan span = new NameAtSpan(commentWrapper.mFeedItem, userId);
                    span.init(null, commentWrapper, null);
                    genSpan.setSpan(span, 0, nickname1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        } catch (Exception e) {
            b.a(TAG, e.getMessage());
        }

        return genSpan;
    }

    /**
     * Input-side mention span. It follows the same naming rules as parseAtFunctionContent but adds
     * only colour spans and calls no callback.
     */
    private static SpannableString parseInputAtFunctionContent(SpannableStringBuilder source, int type, String info) {
        SpannableString genSpan = new SpannableString("");
        try {
            JSONObject jsonObject = new JSONObject(info);
            String nickname = jsonObject.optString("roleName");
            if (type == 16) {
                nickname = jsonObject.optString("nickname", "").replace("\u001f", " ");
            } else if (type == 5) {
                nickname = jsonObject.optString("roleName").replace("\u001f", " ");
            }

            genSpan = new SpannableString(nickname);
            if (type == 5) {
                long roleID = DataUtil.accurateOptLong(jsonObject, "roleId");
                Role role = AccountMgr.getInstance().getCurrentRole();
                if (!TextUtils.isEmpty(nickname) && (role != null && role.f_roleId == roleID || roleID == 0)) {
                    genSpan.setSpan(new ForegroundColorSpan(0xff0076ff), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (type == 16) {
                // User mentions with a positive userId are coloured over every character except
                // the last.
                long userId = DataUtil.accurateOptLong(jsonObject, "userId");
                if (userId > 0) {
                    genSpan.setSpan(new ForegroundColorSpan(0xff0076ff), 0, nickname.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        } catch (Exception e) {
            b.a(TAG, e.getMessage());
        }

        return genSpan;
    }


    /**
     * Parses group JSON with report page 0.
     */
    private static SpannableString parseInputGroupChatContent(String info) {
        return parseInputGroupChatContent(info, 0);
    }

    /**
     * Reads groupName and groupId from the info JSON and builds the group chip. A missing groupId
     * gives 0, and unparseable JSON gives an empty span.
     */
    private static SpannableString parseInputGroupChatContent(String info, int reportPageId) {
        SpannableString genSpan = new SpannableString("");
        try {
            JSONObject jsonObject = new JSONObject(info);
            String name = jsonObject.optString("groupName");
            long groupId = jsonObject.optLong("groupId");
            genSpan = parseGroupChatContent(name, groupId, reportPageId);
        } catch (Exception e) {
            b.a(TAG, e.getMessage());
        }

        return genSpan;
    }

    /**
     * Builds styled text from a type-20 entry: index 3 is the text, index 4 a comma-separated
     * style string and index 5 an action JSON string. The callback sees the plain text first. Then
     * each style key that ChatItemStyle recognizes adds a span over the whole text.
     */
    public static SpannableString parserType20Link(JSONArray json, BeforeEmojiCharGenerate beforeEmojiGenerate) {
        String paramObj = json.optString(3);
        SpannableString spannableString = new SpannableString(paramObj);
        String paramStr = json.optString(4);
        String actionStr = json.optString(5);

        if (beforeEmojiGenerate != null) {
            beforeEmojiGenerate.beforeGenerate(spannableString);
        }

        // Style values are integers passed to ChatItemStyle lookups; a key matching none of the
        // names adds nothing.
        HashMap<String, Integer> styleMap = parseStypeMap(paramStr);
        for (Map.Entry<String, Integer> entry : styleMap.entrySet()) {
            Integer value = entry.getValue();
            if (ChatItemStyle.get().getSimpleName("background").equals(entry.getKey())) {

            } else if (ChatItemStyle.get().getSimpleName("backgroundColor").equals(entry.getKey())) {//背景颜色
                // An empty colour string from ChatItemStyle adds no span. A non-empty one that
                // Color.parseColor rejects throws out of this method.
                String colorStr = ChatItemStyle.get().getFontColor(value, 0);
                if (!TextUtils.isEmpty(colorStr)) {
                    int color = Color.parseColor(colorStr);
                    BackgroundColorSpan span = new BackgroundColorSpan(color);
                    spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } else if (ChatItemStyle.get().getSimpleName("fontColor").equals(entry.getKey())) {//字体颜色
                String colorStr = ChatItemStyle.get().getFontColor(value, 0);
                if (!TextUtils.isEmpty(colorStr)) {
                    int color = Color.parseColor(colorStr);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (ChatItemStyle.get().getSimpleName("fontSize").equals(entry.getKey())) {//字体大小
                // The size from ChatItemStyle is applied in dip, because the AbsoluteSizeSpan is
                // created with dip set to true.
                Integer integer = ChatItemStyle.get().getFontSize(value, 0);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(integer, true);
                spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (ChatItemStyle.get().getSimpleName("underline").equals(entry.getKey())) {//下划线
                boolean underLine = ChatItemStyle.get().isUnderLine(value);
                if (underLine) {
                    spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (ChatItemStyle.get().getSimpleName("action").equals(entry.getKey())) {//字体按钮响应的方法
                // An action key yields a click span only when ChatItemStyle resolves it to a
                // HomePageFunction; the entry's action JSON becomes that function's param.
                HomePageFunction action = ChatItemStyle.get().getAction(value, 0);
                if (action != null) {
                    ClickableSpan span = createClickSpan(action, actionStr);
                    spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    /**
     * Parses actionStr as JSON and stores it in function.param, modifying the given object. It
     * then returns a span that routes clicks to the router protocol with that function. Invalid
     * action JSON is logged, and the function keeps its previous param.
     */
    public static ClickableSpan createClickSpan(HomePageFunction function, String actionStr) {
        if (!TextUtils.isEmpty(actionStr)) {
            try {
                JSONObject obj = new JSONObject(actionStr);
                function.param = obj;
            } catch (JSONException e) {
                b.m(e);
            }
        }
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (mContext == null) {
                    return;
                }
                PGProtocol.getRouterProtocol().handleButtonClick(mContext, function);
            }

            // An empty override stops ClickableSpan from applying its default link colour and
            // underline, so the text keeps the styling of its other spans.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        };
    }

    /**
     * Builds an image from a type-21 entry. Index 2 is the number of placeholder characters, 3 an
     * image URL, 4 the style string and 5 the action JSON, into which the server id is written as
     * f_svrId. If the action string does not parse, it is used unchanged.
     */
    public static SpannableString parserType21Link(TextView view, JSONArray json, long svrId, boolean isTxPlatForm) {
        int scale = json.optInt(2);
        String imageUrl = json.optString(3);
        String paramStr = json.optString(4);
        String actionStr = json.optString(5);
        try {
            JSONObject obj = new JSONObject(actionStr);
            obj.put("f_svrId", "" + svrId);
            actionStr = obj.toString();
        } catch (Exception e1) {
        }

        // The placeholder is scale copies of one character, so scale 3 gives three characters, and
        // the image and click spans cover all of them. A scale of 0 or less gives an empty
        // placeholder, and the spans then cover nothing.
        StringBuilder sb = new StringBuilder();
        while (scale > 0) {
            sb.append("图");
            --scale;
        }
        String placeHolder = sb.toString();
        SpannableString spannableString = new SpannableString(placeHolder);
        HashMap<String, Integer> styleMap = parseStypeMap(paramStr);
        Set<Map.Entry<String, Integer>> entries = styleMap.entrySet();

        UrlImageSpan imageSpan = null;
        boolean justify = false;

        // HashMap order is arbitrary, but the three keys write separate variables or spans, so
        // their order has no effect.
        for (Map.Entry<String, Integer> entry : entries) {
            Integer value = entry.getValue();
            if (ChatItemStyle.get().getSimpleName("img").equals(entry.getKey())) {//图片
                ChatItemStyle.ImageObject obj = ChatItemStyle.get().getImg(value, 0);
                if (obj != null) {
                    imageSpan = new UrlImageSpan(view, obj.url, obj.mWidth, obj.mHeight);
                }
            } else if (ChatItemStyle.get().getSimpleName("action").equals(entry.getKey())) {//按钮响应的方法
                HomePageFunction action = ChatItemStyle.get().getAction(value, 0);
                if (action != null) {
                    ClickableSpan span = createClickSpan(action, actionStr);
                    spannableString.setSpan(span, 0, placeHolder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (ChatItemStyle.get().getSimpleName("align").equals(entry.getKey())) {//图片对齐效果
                String align = ChatItemStyle.get().getAlign(value, 0, isTxPlatForm);
                if ("justify".equalsIgnoreCase(align)) {
                    justify = true;
                }
            }
        }

        //有图片地址时优先使用该地址生成图片
        if (!TextUtils.isEmpty(imageUrl)) {
            // A direct URL replaces any image from the img style key. A dp size in the style
            // string sets its size; otherwise UrlImageSpan's own sizing applies.
            Point size = parseStypeSize(paramStr);
            if (size == null) {
                imageSpan = new UrlImageSpan(view, imageUrl);
            } else {
                imageSpan = new UrlImageSpan(view, imageUrl, size.x, size.y);
            }
        }
        if (imageSpan != null) {
            // Justified images are not drawn inline. An EmptySpan reserves the image's size in the
            // text, an EmojiTextView is given that fixed size, and Glide loads the bitmap at
            // original size as the view's background. Without justify, the image span is attached
            // to the placeholder.
            if (justify) {
                if (view instanceof EmojiTextView) {
                    EmptySpan emptySpan = new EmptySpan(imageSpan.getWidth(), imageSpan.getHeight());
                    spannableString.setSpan(emptySpan, 0, placeHolder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((EmojiTextView) view).setFixScaleSie(imageSpan.getWidth(), imageSpan.getHeight());
                }
                RequestOptions requestManager = OptionsUtil.sEmptyOptions;
                requestManager = requestManager.clone().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                GlideUtil.with(mContext)
                        .asBitmap()
                        .load(imageSpan.url)
                        .apply(requestManager)
                        .into(new ViewBackgroundTarget(imageSpan.url, view));
            } else {
                spannableString.setSpan(imageSpan, 0, placeHolder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    /**
     * 获取链接的字符串的长度
     */
    public static int getTextLength(Link link) {
        // Returns how many characters a link's display text takes in the input text: the role name
        // for type 16, the info for 17, and the group name plus its leading space for 33. Other
        // types return the stored lenth. A null name gives 0.
        int length;
        if (link.type == 16) {
            String roleName = link.getRoleName();
            length = (roleName != null) ? roleName.length() : 0;
        } else if (link.type == 17) {
            String _shownContent = link.info;
            length = (_shownContent != null) ? _shownContent.length() : 0;
        } else if (link.type == 33) {
            String groupName = link.getGroupName();
            length = (groupName != null) ? groupName.length() + 1 : 0;
        } else {
            length = link.lenth;
        }
        return length;
    }

    /**
     * Splits the style string on commas and reads each token as letters or underscores followed by
     * digits, so "abc12, x_y3" gives {abc=12, x_y=3} and "a1b2" yields both pairs. Tokens starting
     * with dp are size tokens for parseStypeSize and are skipped. A later duplicate key overwrites
     * an earlier one, and digits too large for an int are logged and dropped.
     */
    public static HashMap<String, Integer> parseStypeMap(String paramStr) {
        HashMap<String, Integer> paramMap = new HashMap<>();
        if (TextUtils.isEmpty(paramStr)) {
            return paramMap;
        }
        String[] split = paramStr.split(",");
        if (split != null && split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                String s = split[i].trim();
                if (TextUtils.isEmpty(s)) {
                    continue;
                }

                //服务端图片尺寸，单位dp
                if (s.startsWith("dp") || s.startsWith("dpi")) {
                    continue;
                }

                Pattern p = Pattern.compile("([a-zA-Z_]+)(\\d+)");
                Matcher m = p.matcher(s);
                while (m.find()) {
                    String key = m.group(1);
                    String value = m.group(2);

                    try {
                        paramMap.put(key, Integer.parseInt(value));
                    } catch (Exception e) {
                        b.o(TAG, "服务器数据格式异常");
                    }

                }
            }
        }
        return paramMap;
    }

    /**
     * Finds the first dp or dpi token of the form WIDTH*HEIGHT and converts both values from dp to
     * pixels, so "dp40*30" gives dp2px(40) and dp2px(30). Returns null when no such token exists.
     */
    public static Point parseStypeSize(String paramStr) {
        if (TextUtils.isEmpty(paramStr)) {
            return null;
        }
        String[] split = paramStr.split(",");
        if (split != null && split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                String s = split[i].trim();
                if (TextUtils.isEmpty(s)) {
                    continue;
                }

                int index = -1;

                //服务端图片尺寸，单位dp
                if (s.startsWith("dpi")) {
                    index = "dpi".length();
                } else if (s.startsWith("dp")) {
                    index = "dp".length();
                } else {
                    index = -1;
                }
                if (index != -1) {
                    s = s.substring(index);
                    int pos = s.indexOf("*");
                    // pos > 0 requires a non-empty width. Non-numeric parts throw
                    // NumberFormatException, which this method does not catch.
                    if (pos > 0) {
                        String widthStr = s.substring(0, pos);
                        int width = Integer.parseInt(widthStr);
                        int height = Integer.parseInt(s.substring(pos + 1));
                        int realWidth = DeviceUtils.dp2px(GameTools.getInstance().getContext(), width);
                        int realHeight = DeviceUtils.dp2px(GameTools.getInstance().getContext(), height);
                        return new Point(realWidth, realHeight);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a button link from JSON holding a button object and a name. A parse failure, a
     * missing button or an empty name gives null, which callers treat as a link to skip.
     */
    public static SpannableString parseType18Linke(String content) {
        JSONObject map = null;
        String name = null;
        try {
            JSONObject object = new JSONObject(content);
            map = object.optJSONObject("button");
            name = object.optString("name");
        } catch (Exception e) {

        }
        if (map == null) {
            return null;
        }
        HomePageFunction button = new HomePageFunction(map);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // On screen the leading space is replaced by a 14dp link icon. The HomePageFunctionSpan
        // over the whole text, icon included, makes it clickable.
        SpannableString ssb = new SpannableString(" " + name);
        Drawable drawable = ContextCompat.getDrawable(ContextHolder.getApplicationContext(), R.drawable.momont_content_link);
        int dp2px = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 14);
        drawable.setBounds(0, 0, dp2px, dp2px);
        FineImageSpan imageSpan = new FineImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        ssb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        HomePageFunctionSpan span = new HomePageFunctionSpan(button);
        ssb.setSpan(span, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 按UTF-8字节长度截取字符串的前部
     */
    public static String getCopiedString(String fileName, int length) {
        // Returns the string decoded from the first length UTF-8 bytes of fileName; the renderers
        // use its character count to turn byte offsets into indexes. For "a中b" and 4, the bytes
        // are 'a' plus the three bytes of 中, giving "a中", which is index 2. A cut inside a
        // multibyte character decodes to a replacement character. Returns null when the text is
        // null or shorter than length bytes.
        byte[] bytes = getCopyBytes(fileName, length);
        if(bytes == null) {
            return null;
        }
        return new String(bytes);
    }

    /**
     * A length of 0 gives an empty array. A negative length fails when the array is allocated and,
     * like any other exception here, is caught and gives null.
     */
    private static byte[] getCopyBytes(String fileName, int length) {
        try {
            if(fileName != null && fileName.getBytes().length >= length){
                //转换获取utf-8的编码长度
                byte[] bytes = fileName.getBytes("UTF-8");
                byte[] temp = new byte[length];

                //利用原有的byteArray中切割长度
                System.arraycopy(bytes, 0, temp, 0, length);
                return temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取UTF-8字符编码
     */
    public static byte[] getUtfBytes(CharSequence text) {
        // Null text gives null. Java requires every platform to support UTF-8, so the catch branch
        // is not reached in practice.
        if (text == null) {
            return null;
        }
        byte[] utfBytes = null;
        try {
            utfBytes = text.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return utfBytes;
    }

    /**
     * 去掉链接对应的显示文本，群聊链接替换为[群聊]
     */
    public static String translateEmojiString(String rex, List<Link> srcLis) {
        // Removes each link's display text from rex, replacing group names with the "[群聊]" marker,
        // to produce the text the renderers expect. The links must already be sorted by start.
        // Each link's start is also increased by offset, so the caller's links shift to positions
        // that count the marker bytes instead of the group name.
        if (!TextUtils.isEmpty(rex) && srcLis != null && srcLis.size() != 0) {
            int offset = 0;
            int removedLength = 0;
            for (int i = 0; i < srcLis.size(); i++) {
                Link link = srcLis.get(i);
                // bytePos is the link's byte start in the text as already shortened, because
                // removedLength holds the bytes cut for earlier links. Example: in "hiBob yo" a
                // type-16 link at 2 for the 3-byte name Bob leaves "hi yo". A later link stored at
                // 6 then gives bytePos 3, which is still the y.
                int bytePos = (link.start += offset) - removedLength;
                int startPos;
                String convertText;
                if (bytePos != 0 && (convertText = getCopiedString(rex, bytePos)) != null) {
                    startPos = convertText.length();
                } else {
                    startPos = 0;
                }
                int endPos = getTextLength(link) + startPos;
                // A link whose range falls outside the current text is left in place, but its
                // stored length is still counted as removed below.
                if (startPos < rex.length() && endPos <= rex.length() && startPos <= endPos) {
                    // A group link's text is swapped for the 8-byte marker, and removedLength is
                    // first lowered by lenth, cancelling the addition below since nothing was
                    // removed. offset grows by 8 minus lenth, so a 10-byte group link shifts later
                    // starts by -2.
                    if (link.type == 33) {
                        int groupLength = getUtfBytes("[群聊]").length;
                        rex = rex.substring(0, startPos) + "[群聊]" + rex.substring(endPos);
                        int lenth = link.lenth;
                        removedLength -= lenth;
                        offset += groupLength - lenth;
                    } else {
                        rex = rex.substring(0, startPos) + rex.substring(endPos);
                    }
                }
                removedLength += link.lenth;
            }
        }
        return rex;
    }

    /**
     * 获取之前处理中文的emoji字符串
     */
    public static String getAfterTranText(String srcText, List<Link> srcLis) {
        // Sorts the links in place, then strips their text with translateEmojiString; blank text
        // returns an empty string. srcText must be non-null because it is trimmed first.
        String resultString = "";
        if (!TextUtils.isEmpty(srcText.trim())) {
            if (srcLis != null && srcLis.size() > 1) {//排序
                sortEmojiLinks(srcLis);
            }
            //处理后的字符串
            return translateEmojiString(srcText, srcLis);
        }
        return resultString;
    }

    /**
     * Hook called with the bare text of mention and styled-text spans before their styling spans
     * are attached, so callers can add their own spans first.
     */
    public interface BeforeEmojiCharGenerate {

        void beforeGenerate(SpannableString spannableString);
    }

    /**
     * Group chip with report page 0.
     */
    public static SpannableString parseGroupChatContent(String name, long groupId) {
        return parseGroupChatContent(name, groupId, 0);
    }

    /**
     * The name argument is parsed as group link JSON containing groupName and groupId.
     */
    public static SpannableString parseChatGroupContent(String name, int pageId) {
        return parseInputGroupChatContent(name, pageId);
    }
    /**
     * Builds the group chip: a space then the name, covered by a GroupChatSpan. The span is drawn
     * with a rounded background, a group-chat icon on the left and 14dp medium text, and it
     * receives groupId and reportPageId.
     */
    public static SpannableString parseGroupChatContent(String name, long groupId, int reportPageId) {
        SpannableString spannableString = new SpannableString("" + GROUP_NAME_FIX + name);
        Context context = GameTools.getInstance().getContext();
        RoundedBackgroundSpan.Options bg = new RoundedBackgroundSpan.Options()
                .setBackgroundColor(ContextCompat.getColor(context, R.color.CgLink_A10))
                .setBorderColor(ContextCompat.getColor(context, R.color.CgLink_A10))
                .setTextColor(ContextCompat.getColor(context, R.color.CgLink_600))
                .setCornerRadius(DeviceUtils.dp2px(context, 2))
                .setBtPadding(DeviceUtils.dp2px(context, 2))
                .setLrPadding(DeviceUtils.dp2px(context, 2))
                .setFontFamily("sans-serif-medium")
                .setTextSize(DeviceUtils.dp2px(context, 14))
                .setLimitSize(true)
                .setDrawableHorizontalPadding(DeviceUtils.dp2px(context, -3))
                .setDrawableLeft(BitmapFactory.decodeResource(context.getResources(), R.drawable.cg_icon_groupchat_cglink));
        GroupChatSpan imageSpan = new GroupChatSpan(bg, groupId, reportPageId);
        spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Resource type that getEmojiByFileName uses to find an emoji drawable by its file name.
     */
    public static final String RESOURCE_TYPE_DRAWABLE = "drawable";
}
