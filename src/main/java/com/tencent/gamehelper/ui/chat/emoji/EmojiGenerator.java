/*
 * Builds and holds the emoji pages for chat as a process-wide singleton. The pages are a default
 * page parsed from a JSON array in an asset, custom pages fetched over the network, and on request
 * a dice page appended at the end. init must run first: it clears the page list and the three
 * lookup maps once, loads the local page synchronously and starts the network request. The
 * request's callback then appends the custom pages and reports the result. The remaining methods
 * read chat message content, a JSON array whose first object's type selects custom emoji, image or
 * voice, to get display names and voice file ids and to find where a name sits in rendered text so
 * it can be highlighted.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.chat.netscene.EmojiConfigScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiGenerator {
    private static final String DEFAULT_EMOJI_PROPERTIES_FILE = "emoji";
    private static final String TAG = "EmojiGenerator";

    /**
     * Created lazily under the class lock in getInstance. Only the first caller's Context is kept.
     */
    private static EmojiGenerator instance;
    /**
     * Ordered tabs. The default page sits at index 0 when present, and custom pages follow in
     * server order.
     */
    private List<EmojiPage> mEmojiPage = new ArrayList<EmojiPage>();
    /**
     * Default emojis keyed by drawable file name, filled by initLocalEmoji.
     */
    private Map<String, Emoji> mFileEmojiMap = new HashMap<>();
    /**
     * Default emojis keyed by show name. A later entry with the same show name overwrites an
     * earlier one.
     */
    private Map<String, Emoji> mShowNameEmojiMap = new HashMap<>();
    /**
     * Custom emojis keyed by their bracketed name, for example "[hi]", so the keys match tokens
     * found in message text.
     */
    private Map<String, Emoji> mCustomEmojiMap = new HashMap<>();
    private Context mContext;
    /**
     * Stays true until init runs. resetInit sets it back so that the next init reloads everything.
     */
    private boolean firstInit = true;

    public static EmojiGenerator getInstance(Context context) {
        synchronized (EmojiGenerator.class) {
            if (instance == null) {
                instance = new EmojiGenerator(context);
            }
            return instance;
        }
    }

    private EmojiGenerator(Context mContext) {
        this.mContext = mContext;
    }

    @Nullable
    private void initLocalEmoji() {
        // Only the first line of the asset is read, so that line must hold the whole JSON array.
        List<Emoji> mEmojiList = new ArrayList<>();
        InputStream is = null;
        try {
            is = mContext.getResources().getAssets().open(DEFAULT_EMOJI_PROPERTIES_FILE);
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String data = null;
            if ((data = br.readLine()) != null) {
                JSONArray array = new JSONArray(data);
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    JSONObject ob = array.getJSONObject(i);
                    final String fileName = ob.optString("fileName");
                    // Resolves the drawable by its file name. Entries whose drawable does not
                    // exist resolve to 0 and are skipped entirely, so they enter neither the page
                    // nor the maps.
                    int resId = mContext.getResources().getIdentifier(fileName, "drawable", mContext.getPackageName());
                    if (resId != 0) {
                        Emoji emoji = new Emoji();
                        emoji.f_name = ob.optString("name");
                        emoji.f_showName = ob.optString("showName");
                        emoji.f_fileName = fileName;
                        emoji.f_resId = resId;
                        emoji.emojiType = EmojiPage.DEFAULT_EMOJI;
                        mEmojiList.add(emoji);
                        mFileEmojiMap.put(fileName, emoji);
                        mShowNameEmojiMap.put(emoji.f_showName, emoji);
                    }
                }
            }
            br.close();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        EmojiPage page = new EmojiPage();
        page.res = R.drawable.cg_icon_face_nor;
        page.emojiList = mEmojiList;
        page.emojiPageType = EmojiPage.DEFAULT_EMOJI;
        // Building a new list keeps the default page first while preserving the order of any pages
        // already present.
        if (mEmojiPage.size() > 0) {
            //已有其他表情页，插入到头部
            List<EmojiPage> mTempEmojiPage = new ArrayList<>();
            mTempEmojiPage.add(page);
            mTempEmojiPage.addAll(mEmojiPage);
            mEmojiPage = mTempEmojiPage;
        } else {
            mEmojiPage.add(page);
        }
    }

    /**
     * Returns as soon as the request is handed to SceneCenter. Pages are added later in the
     * callback, and the callback reports the outcome.
     */
    private synchronized void initNetEmoji(final EmojiCallback mEmojiCallback) {
        BaseNetScene scene = new EmojiConfigScene();
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseDataJsonObject, Object callbackData) {
                // Both flag and errCode must be zero. Otherwise the error message is logged and
                // the callback receives false.
                if (flag == 0 && errCode == 0) {
                    JSONArray array = responseDataJsonObject.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            EmojiPage emojiPage = new EmojiPage();
                            emojiPage.type = obj.optInt("type");
                            emojiPage.id = obj.optInt("id");
                            emojiPage.url = obj.optString("url");
                            emojiPage.emojiList = new ArrayList<>();
                            emojiPage.emojiPageType = EmojiPage.COUSTOM_EMOJI;
                            JSONArray emojiList = obj.optJSONArray("emoticons");
                            if (emojiList != null && emojiList.length() > 0) {
                                for (int j = 0; j < emojiList.length(); j++) {
                                    JSONObject emoticons = emojiList.optJSONObject(j);
                                    if (emoticons != null) {
                                        Emoji emoji = new Emoji();
                                        emoji.emoteId = emoticons.optInt("emoteId");
                                        String emoteName = emoticons.optString("emoteName");
                                        // A name that already starts with "[" or ends with "]" is
                                        // kept as is. Any other name is wrapped, so "hi" becomes
                                        // "[hi]".
                                        if (emoteName.startsWith("[") || emoteName.endsWith("]")) {
                                            emoji.emoteName = emoteName;
                                        } else {
                                            emoji.emoteName = "[" + emoteName + "]";
                                        }
                                        emoji.tabId = emoticons.optInt("tabId");
                                        emoji.type = emoticons.optInt("type");
                                        emoji.url = emoticons.optString("url");
                                        emoji.emojiType = EmojiPage.COUSTOM_EMOJI;
                                        emojiPage.emojiList.add(emoji);
                                        // With duplicate names the later emoji replaces the
                                        // earlier one in the map, but both stay in the page list.
                                        mCustomEmojiMap.put(emoji.emoteName + "", emoji);
                                    }
                                }
                            }
                            // Custom pages are appended after the default page that init already
                            // placed at index 0.
                            mEmojiPage.add(emojiPage);
                        }
                    }
                    // Success is reported even when "data" is missing or empty, in which case no
                    // custom pages are added.
                    if (mEmojiCallback != null) {
                        mEmojiCallback.initCallback(true);
                    }
                } else {
                    b.d(TAG, "init" + errMsg);
                    if (mEmojiCallback != null) {
                        mEmojiCallback.initCallback(false);
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Returns a new list holding the current pages plus a single-emoji dice page at the end. The
     * dice page is rebuilt on every call. The stored page objects are shared with the new list,
     * not copied.
     */
    public List<EmojiPage> getAllEmojiAndSievePage() {
        EmojiPage emojiPage = new EmojiPage();
        emojiPage.res = R.drawable.dice;
        emojiPage.emojiList = new ArrayList<>();
        Emoji emoji = new Emoji();
        emoji.emojiType = EmojiPage.SIEVE_EMOJI;
        emoji.f_resId = R.drawable.dice;
        emoji.f_showName = "骰子";
        emojiPage.emojiList.add(emoji);
        emojiPage.emojiPageType = EmojiPage.SIEVE_EMOJI;
        List<EmojiPage> mAllEmojiPage = new ArrayList<>();
        mAllEmojiPage.addAll(mEmojiPage);
        mAllEmojiPage.add(emojiPage);
        return mAllEmojiPage;
    }

    public Map<String, Emoji> getCustomEmojiMap() {
        return mCustomEmojiMap;
    }

    /**
     * Reads only the first object of the content array. Type 1 yields its emoteName, type 2 the
     * fixed image label, and type 3 the voice label followed by the duration and a "″" mark. So a
     * duration of 5 gives the voice label then "5″". Any other type, a non-object first element or
     * invalid JSON yields "".
     */
    public String getCustomEmojiName(String content) {
        if (TextUtils.isEmpty(content) || content.equals("[]")) {
            // 空字符串或[]不进行处理, 表示未找到
            return "";
        }

        String emojiName = "";
        try {
            JSONArray jsonArray = new JSONArray(content);
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                if (jsonObject != null) {
                    int type = jsonObject.optInt("type");
                    String emoteName, emoteData;
                    if (type == 1) { // 自定义表情和文本处理
                        emoteData = jsonObject.optString("data");
                        emoteName = jsonObject.optString("emoteName");
                        if (!TextUtils.isEmpty(emoteName)) {
                            emojiName = emoteName;
                        }
                    } else if (type == 2) { // 图片处理
                        emoteName = "[图片]";
                        if (!TextUtils.isEmpty(emoteName)) {
                            emojiName = emoteName;
                        }
                    } else if (type == 3) {
                        // 语音消息处理
                        int duration = jsonObject.optInt("duration", 0);
                        emojiName = "[语音]" + duration + "″";
                    }
                }
            }
        } catch (JSONException e) {

        }
        return emojiName;
    }

    /**
     * Returns a one-element list only when the first stored page is the default type. Otherwise,
     * for example before init has run, the list is empty.
     */
    public List<EmojiPage> getDefaultEmoji() {
        List<EmojiPage> emojiPages = new ArrayList<>();
        if (mEmojiPage != null && !mEmojiPage.isEmpty() && mEmojiPage.get(0).emojiPageType == EmojiPage.DEFAULT_EMOJI) {
            emojiPages.add(mEmojiPage.get(0));
        }
        return emojiPages;
    }

    /**
     * Returns the same instance. The method is synchronized but does no other work.
     */
    public synchronized EmojiGenerator getEmoji() {
        return this;
    }

    /**
     * Returns the live list, so callers also see pages appended later by the network callback.
     */
    public List<EmojiPage> getEmojiPage() {
        return mEmojiPage;
    }

    /**
     * 找不到自定义表情时，返回非法位置
     * \[.*?\]这个正则的结果有可能正好是一个自定义表情
     */
    public CustomEmojiSite getEmojiSiteInStringBuild(String content, SpannableStringBuilder spannableStringBuilder) {
        // A freshly made site counts as "not found". highlightCustomEmoji checks it with valid().
        CustomEmojiSite site = new CustomEmojiSite();
        if (TextUtils.isEmpty(content) || content.equals("[]")) {
            // 空字符串或[]不进行处理, 表示未找到
            return site;
        }
        String emojiName = getCustomEmojiName(content);
        if (TextUtils.isEmpty(emojiName)) {
            return site;
        }
        // 语音消息直接查找[语音]，不用正则
        if (emojiName.startsWith("[语音]") && emojiName.length() > 4) {
            int lastStart = spannableStringBuilder.toString().lastIndexOf(emojiName);
            if (lastStart != -1) {
                site.start = lastStart;
                site.end = lastStart + emojiName.length();
            }
        } else {
            // The non-greedy pattern matches each bracketed token on its own, so "[a][b]" yields
            // "[a]" and then "[b]".
            Pattern pattern = Pattern.compile("\\[.*?\\]");
            Matcher matcher = pattern.matcher(spannableStringBuilder);
            int start = -1;
            int end = -1;
            while (matcher.find()) {
                String group = matcher.group();
                if (group.equals(emojiName)) {
                    // The position comes from lastIndexOf of the matched text, so repeated tokens
                    // resolve to the last occurrence. Only the first equal match sets start and
                    // end. For "x[hi]y[hi]" and the name "[hi]", start is 6 and end is 10.
                    int lastStart = spannableStringBuilder.toString().lastIndexOf(group);
                    int lastEnd = lastStart + group.length();
                    if (start == -1 && end == -1) {
                        start = lastStart;
                        end = lastEnd;
                    }
                }
            }
            // Both stay -1 when no token equals the name.
            site.start = start;
            site.end = end;
        }

        return site;
    }

    public Map<String, Emoji> getFileNameEmojiMap() {
        return mFileEmojiMap;
    }

    /**
     * 获取语音消息里面语音对应的fileId
     */
    public String getVoiceFieldId(String content) {
        if (TextUtils.isEmpty(content) || "[]".equals(content)) {
            return "";
        }
        String fileId = "";
        try {
            JSONArray jsonArray = new JSONArray(content);
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                if (jsonObject != null) {
                    int type = jsonObject.optInt("type");
                    if (type == 3) { // 语音消息处理
                        fileId = jsonObject.optString("fileId", "");
                    }
                }
            }
        } catch (Exception e) {
            b.a(TAG, e.getMessage());
        }
        return fileId;
    }

    public Map<String, Emoji> getmShowNameEmojiMap() {
        return mShowNameEmojiMap;
    }

    /**
     * Colours the range found by getEmojiSiteInStringBuild. The EXCLUSIVE_EXCLUSIVE flags keep
     * text inserted at either edge uncoloured. Returns whether a span was set.
     */
    public boolean highlightCustomEmoji(String content, SpannableStringBuilder spannableStringBuilder, int highLightColor) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        CustomEmojiSite emojiSite = getEmojiSiteInStringBuild(content, spannableStringBuilder);
        if (emojiSite.valid()) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(highLightColor), emojiSite.start, emojiSite.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return true;
        }
        return false;
    }

    /**
     * On the first call, clears all state, loads the local page synchronously and starts the
     * network fetch, and the callback fires when that finishes. firstInit is cleared before
     * loading, so a call made while the fetch is still pending reports success at once. Later
     * calls invoke the callback without a null check, so they need a non-null callback.
     */
    public void init(EmojiCallback mEmojiCallback) {
        if (firstInit) {
            mEmojiPage.clear();
            mFileEmojiMap.clear();
            mShowNameEmojiMap.clear();
            mCustomEmojiMap.clear();
            firstInit = false;
            initLocalEmoji();
            initNetEmoji(mEmojiCallback);
        } else {
            mEmojiCallback.initCallback(true);
        }
    }

    /**
     * Makes the next init clear and reload both the local and the network pages.
     */
    public void resetInit() {
        firstInit = true;
    }
}
