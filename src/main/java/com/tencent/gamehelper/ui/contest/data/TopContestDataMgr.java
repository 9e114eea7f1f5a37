/*
 * Loads the contest home page from network scenes, parses the JSON into in-memory models, and
 * tells registered listeners on the main looper when a result is ready or has failed. fetchData
 * clears the ready flag and sends a ContestPageScene. Its callback either reports failure or runs
 * formatContestData, which fills the scene data, the categories, the TV play sections, the banners
 * and the banner title, then sets the flag and calls onDataReady. Moment ad items come from a
 * separate scene through fetchMomentAdData. The getters read these models by index and return
 * empty text, zero, null or -1 when data is missing or the index is too large.
 */
package com.tencent.gamehelper.ui.contest.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.ui.contest.scene.ContestMomentAdScene;
import com.tencent.gamehelper.ui.contest.scene.ContestPageScene;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance keeps a single snapshot that each parse updates in place. Most lists are replaced
 * only when their key is in the response, so a response without "buttons" or "infoTabList" leaves
 * the earlier buttons or categories in place.
 */
public class TopContestDataMgr implements IContestDataMgr {

    /**
     * These are compared with the "status" field of the response; getShowingMatchProgress and
     * getShowingMatchBtnText return an empty string for any other value.
     */
    public static final int MATCH_STATUS_IDLE = 0;
    public static final int MATCH_STATUS_PLAYING = 1;
    public static final int MATCH_STATUS_END = 2;

    public static String LIVEROOM_ID = "600";

    /**
     * Listeners are read inside runnables posted to the main looper when those runnables run, so a
     * callback added or removed before that moment is seen by the pending notification.
     */
    private ArrayList<IDataReadyCallback> mDataReadyCallbackList;
    /**
     * Filled from "infoTabList" and returned directly by getCategoryList, so callers see the same
     * list that the next parse clears and refills.
     */
    private ArrayList<ContestCategory> mCategoryList;
    private String mChannelType = "text";
    private long mChannel = 0;
    private int mEventId = 0;
    /**
     * Stays null until the first parse of a non-null "data" object; the category getters also
     * check it, so they return defaults before that parse even though categories are kept in a
     * separate list.
     */
    private ContestSceneData mSceneData = null;
    public static class ContestCategory {
        public String categoryName = "";
        public String tagId = "";
        public String cType = "";
        /**
         * Set to -1 when the response item has no "leagueListPos", through the default passed to
         * optInt during parsing.
         */
        public int leagueListPos = -1; // 需要插入赛事列表的位置

        public ContestCategory(String name, String t, String c) {
            categoryName = name;
            tagId = t;
            cType = c;
        }
    }

    /**
     * One entry of a section's "scheduleList"; isBook is true only when the response field equals
     * 1.
     */
    public static class ScheduleInfo {
        public String scheduleId = "";
        public String startTime = "";
        public String title = ""; // 赛事标题
        public String desc = ""; // 赛事描述
        public boolean isBook = false;
        public int matchStatus = MATCH_STATUS_IDLE;
        public String leagueId = "";
    }

    /**
     * One play section from "scheduleInfoList". videoType picks the source: getTVPlayVid returns
     * playVid only for type 1, and getTVPlayUrlInfo returns the first address only for type 2.
     * Parsing overwrites the field initializers.
     */
    public static class TVPlayInfo {
        public String playTitle = "";
        public String playSourceId = "600";
        public String playVid = "";
        public String scheduleId = "";
        public String leaguId = "";
        public String bkgUrl = "";
        public String darkBkgUrl = "";
        /**
         * Holds the title of the last schedule entry parsed for this section; with three entries
         * it ends as the third entry's title, and it stays empty when the section has none.
         */
        public String tvTitle = "";
        /**
         * Read with optBoolean during parsing, so a section without "liveIsOpen" ends up false
         * despite the initial true.
         */
        public boolean isLiveOpen = true;
        /**
         * Copy-on-write lists let the UI iterate over a snapshot while a parse clears and refills
         * them.
         */
        public CopyOnWriteArrayList<ScheduleInfo> scheduleInfoList = new CopyOnWriteArrayList<>();
        public CopyOnWriteArrayList<JSONObject> bannerDataList = new CopyOnWriteArrayList<>();
        public CopyOnWriteArrayList<PlayUrlInfo> playUrlInfoList = new CopyOnWriteArrayList<>();

        public int videoType = 0;

        /**
         * A null array keeps the earlier banners. Elements are added as returned by optJSONObject,
         * so an element that is not an object adds a null entry that readers must allow for.
         */
        private void formatBannerData(JSONArray arr) {
            if (arr == null) {
                return;
            }
            bannerDataList.clear();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jo = arr.optJSONObject(i);
                bannerDataList.add(jo);
            }
        }

        /**
         * Marks every non-null schedule in this section as booked or not; an empty list changes
         * nothing.
         */
        public void bookAllSchedule(boolean book) {
            if (scheduleInfoList == null || scheduleInfoList.isEmpty()) {
                return;
            }
            for (ScheduleInfo s : scheduleInfoList) {
                if (s == null) {
                    continue;
                }
                s.isBook = book;
            }
        }

        /**
         * Counts the booked, non-null schedules; zero for an empty list.
         */
        public int getBookedScheduleCount() {
            int bookedCount = 0;
            if (scheduleInfoList == null || scheduleInfoList.isEmpty()) {
                return 0;
            }
            for (ScheduleInfo s : scheduleInfoList) {
                if (s == null) {
                    continue;
                }
                if (s.isBook) {
                    bookedCount++;
                }
            }
            return bookedCount;
        }
    }

    public static class MomentAdInfo {
        /**
         * Compared with the "tagType" value that formatMomentAdData copies from each item.
         */
        public static final int TAG_EMPTY = 0;
        public static final int TAG_HOT = 1;
        public static final int TAG_FEATURED = 2;

        /**
         * The item's position in the response array, counting skipped elements: if element 1 is
         * not an object, the item at element 2 gets index 2 but sits second in the list.
         */
        public int index = 0;
        public long feedId = 0;
        public String imageUrl = "";
        public int tagType = TAG_EMPTY;
        public String tagImgUrl = "";
        public int type = 0;
        public int imageCount = 0;
        public String title = "";
        public String emojiLinks = "";
        public CopyOnWriteArrayList<String> avatars = new CopyOnWriteArrayList<>();
        public String avatarsTip = "";

        public MomentAdInfo() {
        }

    }

    /**
     * One team of the headline schedule; the list keeps response order, and the rank getters use
     * that position as the rank.
     */
    private class ScheduleTeamRankItem {
        public String teamId = "";
        public String teamUserId = "";
        public String teamName = "";
        public String teamIcon = "";
        public int teamScore = 0;

        public ScheduleTeamRankItem() {

        }

        public ScheduleTeamRankItem(String id, String name, String icon, int score) {
            teamId = id;
            teamName = name;
            teamIcon = icon;
            teamScore = score;
        }
    }

    /**
     * The headline schedule, its team ranking and the page buttons. It is created once and then
     * reused, so each parse overwrites its fields instead of replacing the object.
     */
    private class ContestSceneData {
        public String leagueId = "";
        public ArrayList<HomePageFunction> mButtonsList;

        public String scheduleId = "";
        public String scheduleTitle = "";
        public String scheduleDesc = "";
        public int scheduleSeq = 0;
        public String scheduleStartTime = "";
        public boolean matchBooked = false;
        public int matchStatus = MATCH_STATUS_IDLE;
        public ArrayList<ScheduleTeamRankItem> mScheduleTeamList;
        public String bgImgUrl = "";

        public ContestSceneData() {
            mButtonsList = new ArrayList<>();
            mScheduleTeamList = new ArrayList<>();
        }
    }

    private CopyOnWriteArrayList<JSONObject> mBannerDataList;
    /**
     * Set false when "scheduleInfoList" is missing or empty; the TV list then keeps whatever an
     * earlier parse stored.
     */
    private boolean hasPlayInfo = true;
    private boolean liveIsOpen = true;

    private CopyOnWriteArrayList<TVPlayInfo> mTVPlayInfoList;
    /**
     * Overwritten on every parse of non-null data, and empty when the key is missing.
     */
    private String bannerTitle = "";
    private CopyOnWriteArrayList<MomentAdInfo> mMomentAdInfoList;

    /**
     * Every list is allocated here, so the getters that read these lists never meet a null list.
     */
    public TopContestDataMgr() {
        mCategoryList = new ArrayList<>();
        mDataReadyCallbackList = new ArrayList<>();
        mBannerDataList = new CopyOnWriteArrayList<>();
        mTVPlayInfoList = new CopyOnWriteArrayList<TVPlayInfo>();
        mMomentAdInfoList = new CopyOnWriteArrayList<>();
    }

    /**
     * Null is ignored; the same callback added twice is stored twice and notified twice.
     */
    @Override
    public void addDataReadyCallback(IDataReadyCallback callback) {
        if (callback == null) {
            return;
        }
        mDataReadyCallbackList.add(callback);
    }

    /**
     * Gates onDataReady: only formatContestData sets it true, right before calling onDataReady,
     * which clears it once the notification is posted.
     */
    private boolean mContestDataReady = false;

    /**
     * Returns at once; the result reaches listeners later through onDataReady or onDataFailed.
     */
    public void fetchData() {
        mContestDataReady = false;
        fetchContestData();
    }

    /**
     * The moment ad scene is separate from the page scene and does not use the listener list. The
     * caller's callback runs only when both error values are zero, after the items have been
     * parsed; on failure nothing is called and the old items remain.
     */
    public void fetchMomentAdData(final INetSceneCallback callback) {
        ContestMomentAdScene contestMomentAdScene = new ContestMomentAdScene(1, 30);
        contestMomentAdScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject resp, Object extra) {
                if (errorType == 0 && errorCode == 0) {
                    // A missing "data" object makes formatMomentAdData return early and keep the
                    // old items, but the caller's callback still runs.
                    JSONObject joData = resp.optJSONObject("data");
                    formatMomentAdData(joData);

                    if (callback != null) {
                        callback.onNetEnd(errorType, errorCode, errorMsg, resp, extra);
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(contestMomentAdScene);
    }

    private void fetchContestData() {
        ContestPageScene contestPageScene = new ContestPageScene();
        contestPageScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject resp, Object extra) {
                // Any nonzero error type or code reports failure to the listeners and leaves every
                // model as it was.
                if (errorType != 0 || errorCode != 0) {
                    onDataFailed();
                    return;
                }
                JSONObject joData = resp.optJSONObject("data");
                formatContestData(joData);
            }
        });
        SceneCenter.getInstance().doScene(contestPageScene);
    }

    /**
     * Fills all page models from the "data" object and then notifies listeners. Null data still
     * sets the flag and posts onDataReady, so listeners are told "ready" while reading the
     * previous snapshot.
     */
    private void formatContestData(JSONObject joData) {
        if (joData == null) {
            mContestDataReady = true;
            onDataReady();
            return;
        }
        if (mSceneData == null) {
            mSceneData = new ContestSceneData();
        }
        // These two fields are overwritten every time, since optString gives a value even when the
        // key is missing.
        mSceneData.leagueId = joData.optString("leagueId");
        mSceneData.bgImgUrl = joData.optString("bgImg");
        // Without a "schedule" object the headline schedule fields and teams from the previous
        // parse remain.
        if (joData.has("schedule")) {
            JSONObject schedule = joData.optJSONObject("schedule");
            mSceneData.scheduleId = schedule.optString("scheduleId");
            mSceneData.scheduleDesc = schedule.optString("desc");
            mSceneData.scheduleTitle = schedule.optString("title");
            mSceneData.scheduleSeq = schedule.optInt("seq");
            mSceneData.scheduleStartTime = schedule.optString("startTime");
            mSceneData.matchBooked = schedule.optInt("isBook") == 1;
            mSceneData.matchStatus = schedule.optInt("status");

            //赛事队伍排名数据
            if (schedule.has("teams")) {
                // The team list is cleared only when "teams" is present, so a schedule without it
                // keeps the earlier ranking.
                mSceneData.mScheduleTeamList.clear();
                JSONArray teams = schedule.optJSONArray("teams");
                for (int i = 0; i < teams.length(); i++) {
                    JSONObject item = teams.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    ScheduleTeamRankItem teamItem = new ScheduleTeamRankItem();
                    teamItem.teamId = item.optString("Id");
                    teamItem.teamUserId = item.optString("userId");
                    teamItem.teamIcon = item.optString("icon");
                    teamItem.teamName = item.optString("name");
                    teamItem.teamScore = item.optInt("score");
                    mSceneData.mScheduleTeamList.add(teamItem);
                }
            }
        }
        // Buttons are rebuilt only when the key is present; entries that are not objects are
        // skipped.
        if (joData.has("buttons")) {
            mSceneData.mButtonsList.clear();
            JSONArray buttons = joData.optJSONArray("buttons");
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject oo = buttons.optJSONObject(i);
                if (oo != null) {
                    HomePageFunction function = new HomePageFunction(oo);
                    mSceneData.mButtonsList.add(function);
                }
            }
        }

        //赛事分类
        if (joData.has("infoTabList")) {
            // Categories keep the response order, and the category getters index them by that
            // position.
            mCategoryList.clear();
            JSONArray infoTabs = joData.optJSONArray("infoTabList");
            for (int i = 0; i < infoTabs.length(); i++) {
                JSONObject item = infoTabs.optJSONObject(i);
                if (item != null) {
                    String name = item.optString("name");
                    String tagId = item.optString("tagId");
                    String cType = item.optString("cType");
                    int leagueListPos = item.optInt("leagueListPos", -1);
                    ContestCategory category = new ContestCategory(name, tagId, cType);
                    category.leagueListPos = leagueListPos;
                    mCategoryList.add(category);
                }
            }
        }
        //播放信息
        if (joData.has("scheduleInfoList")) {
            JSONArray scheduleInfomations = joData.optJSONArray("scheduleInfoList");
            // Only a non-empty array rebuilds the sections: the list is cleared first, then one
            // TVPlayInfo is added for each object entry.
            if (scheduleInfomations.length() > 0) {
                hasPlayInfo = true;
                mTVPlayInfoList.clear();
                for (int i = 0; i < scheduleInfomations.length(); i++) {
                    JSONObject tvScheduleObj = scheduleInfomations.optJSONObject(i);
                    if (tvScheduleObj == null) {
                        continue;
                    }
                    TVPlayInfo tvPlayInfo = new TVPlayInfo();
                    tvPlayInfo.playSourceId = tvScheduleObj.optString("sourceId");
                    tvPlayInfo.playTitle = tvScheduleObj.optString("title");
                    tvPlayInfo.playVid = tvScheduleObj.optString("vid");
                    tvPlayInfo.videoType = tvScheduleObj.optInt("videoType");
                    tvPlayInfo.scheduleId = tvScheduleObj.optString("scheduleId");
                    tvPlayInfo.leaguId = tvScheduleObj.optString("leagueId");
                    tvPlayInfo.bkgUrl = tvScheduleObj.optString("bg");
                    tvPlayInfo.darkBkgUrl = tvScheduleObj.optString("darkBg");
                    tvPlayInfo.isLiveOpen = tvScheduleObj.optBoolean("liveIsOpen");
                    // Each section has its own banners, separate from the top-level
                    // "leagueBanners" kept in mBannerDataList.
                    tvPlayInfo.formatBannerData(tvScheduleObj.optJSONArray("leagueBanners"));

                    JSONArray scheduleList = tvScheduleObj.optJSONArray("scheduleList");
                    tvPlayInfo.scheduleInfoList.clear();
                    if (scheduleList != null) {
                        for (int j = 0; j < scheduleList.length(); j++) {
                            JSONObject scheduleJo = scheduleList.optJSONObject(j);
                            if (scheduleJo == null) {
                                continue;
                            }
                            ScheduleInfo scheduleInfo = new ScheduleInfo();
                            scheduleInfo.scheduleId = scheduleJo.optString("scheduleId");
                            scheduleInfo.startTime = scheduleJo.optString("startTime");
                            scheduleInfo.desc = scheduleJo.optString("desc");
                            scheduleInfo.matchStatus = scheduleJo.optInt("status");
                            scheduleInfo.leagueId = scheduleJo.optString("leagueId");
                            scheduleInfo.title = scheduleJo.optString("title");
                            scheduleInfo.isBook = scheduleJo.optInt("isBook") == 1;
                            tvPlayInfo.tvTitle = scheduleInfo.title;
                            tvPlayInfo.scheduleInfoList.add(scheduleInfo);
                        }
                    }

                    tvPlayInfo.playUrlInfoList.clear();
                    // Every address is stored, but getTVPlayUrlInfo hands out only the first one.
                    JSONArray addrList = tvScheduleObj.optJSONArray("addrList");
                    if (addrList != null) {
                        for (int j = 0; j < addrList.length(); j++) {
                            JSONObject addrJo = addrList.optJSONObject(j);
                            if (addrJo == null) {
                                continue;
                            }
                            PlayUrlInfo playUrlInfo = new PlayUrlInfo();
                            playUrlInfo.url = addrJo.optString("addr");
                            playUrlInfo.format = addrJo.optString("format");
                            playUrlInfo.definition = addrJo.optString("definition");
                            playUrlInfo.desc = addrJo.optString("desc");
                            tvPlayInfo.playUrlInfoList.add(playUrlInfo);
                        }
                    }

                    mTVPlayInfoList.add(tvPlayInfo);
                }
            } else {
                // The sections from an earlier parse are not cleared here; hasPlayInfo is what
                // marks them as not current.
                hasPlayInfo = false;
            }
        } else {
            hasPlayInfo = false;
        }

        bannerTitle = joData.optString("bannerTitle");
        // Top-level banners are replaced only when the key exists; otherwise the earlier banners
        // remain.
        if (joData.has("leagueBanners")) {
            formatBannerData(joData.optJSONArray("leagueBanners"));
        }
        // The flag must be set before the call, because onDataReady returns without posting while
        // it is false.
        mContestDataReady = true;
        onDataReady();
    }

    /**
     * A null array keeps the current banners; otherwise they are replaced in response order, with
     * a null entry for any element that is not an object.
     */
    private void formatBannerData(JSONArray leagueBanners) {
        if (leagueBanners == null) {
            return;
        }
        mBannerDataList.clear();
        for (int i = 0; i < leagueBanners.length(); i++) {
            JSONObject joBanner = leagueBanners.optJSONObject(i);
            mBannerDataList.add(joBanner);
        }
    }

    /**
     * Null data keeps the current items, but data without a "list" array clears them and leaves
     * the list empty.
     */
    private void formatMomentAdData(JSONObject jo) {
        if (jo == null) {
            return;
        }
        mMomentAdInfoList.clear();
        JSONArray jsonArray = jo.optJSONArray("list");
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject joItem = jsonArray.optJSONObject(i);
            if (joItem == null) {
                continue;
            }
            MomentAdInfo momentAdInfo = new MomentAdInfo();
            momentAdInfo.index = i;
            momentAdInfo.feedId = joItem.optLong("momentId");
            momentAdInfo.tagType = joItem.optInt("tagType");
            momentAdInfo.tagImgUrl = joItem.optString("tagIcon");
            momentAdInfo.imageUrl = joItem.optString("imageUrl");
            momentAdInfo.type = joItem.optInt("type");
            momentAdInfo.imageCount = joItem.optInt("imageCount");
            momentAdInfo.avatarsTip = joItem.optString("avatarTip");
            momentAdInfo.title = joItem.optString("text");
            momentAdInfo.emojiLinks = joItem.optString("links");
            JSONArray avatarArray = joItem.optJSONArray("avatars");
            momentAdInfo.avatars.clear();
            if (avatarArray != null) {
                for (int k = 0; k < avatarArray.length(); k++) {
                    // Avatar entries that are missing or empty are skipped, so the avatar list can
                    // be shorter than the response array.
                    String avatarUrl = avatarArray.optString(k);
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        momentAdInfo.avatars.add(avatarUrl);
                    }
                }
            }
            mMomentAdInfoList.add(momentAdInfo);
        }
    }

    /**
     * Posts to the main looper so listeners run on the main thread; the ready flag plays no part
     * here.
     */
    private void onDataFailed() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mDataReadyCallbackList.size(); i++) {
                    mDataReadyCallbackList.get(i).onDataFailed();
                }
            }
        });
    }

    public String getLeagueId() {
        if (mSceneData == null) {
            return "";
        }
        return mSceneData.leagueId;
    }

    /**
     * Synchronized with the flag check so one parse posts exactly one ready notification; a second
     * call before the next parse finds the flag cleared and posts nothing.
     */
    private synchronized void onDataReady() {
        if (!mContestDataReady) {
            return;
        }
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mDataReadyCallbackList.size(); i++) {
                    mDataReadyCallbackList.get(i).onDataReady(TopContestDataMgr.this);
                }
            }
        });
        mContestDataReady = false;
    }

    /**
     * In dark mode the dark image is used when one was sent, otherwise the normal one; an unknown
     * section gives an empty string.
     */
    public String getBgUrl(Context context, int section) {
        TVPlayInfo info = getTVPlayInfo(section);
        if (info == null) {
            return "";
        }
        if (DarkModeUtils.isAppDarkMode(context)) {
            if (!TextUtils.isEmpty(info.darkBkgUrl)) {
                return info.darkBkgUrl;
            } else {
                return info.bkgUrl;
            }
        } else {
            return info.bkgUrl;
        }
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    /**
     * Copies the banners into a new array and wraps it in a fixed-size list, so a later parse does
     * not change it and adding to it throws.
     */
    public List<JSONObject> getBannerDataList() {
        Object[] arrays = mBannerDataList.toArray();
        return Arrays.asList(Arrays.copyOf(arrays, arrays.length, JSONObject[].class));
    }

    /**
     * Returns a view backed by the copy-on-write list, not a copy. Once a later parse changes the
     * list, using the view throws ConcurrentModificationException, so read it straight away.
     */
    public List<TVPlayInfo> getTVPlayInfoList() {
        return mTVPlayInfoList.subList(0, mTVPlayInfoList.size());
    }

    public List<MomentAdInfo> getMomentAdInfoList() {
        return mMomentAdInfoList.subList(0, mMomentAdInfoList.size());
    }

    public int getMomentAdInfosSize() {
        return mMomentAdInfoList.size();
    }

    /**
     * Returns null when section is at or past the size; with two sections, section 2 gives null.
     */
    public TVPlayInfo getTVPlayInfo(int section) {
        List<TVPlayInfo> tvInfos = getTVPlayInfoList();
        if (section >= tvInfos.size()) {
            return null;
        }
        return tvInfos.get(section);
    }

    /**
     * Gives the video id only for a type 1 section, and an empty string when there are no sections
     * or the type differs.
     */
    public String getTVPlayVid(int section) {
        if (mTVPlayInfoList == null || mTVPlayInfoList.isEmpty()) {
            return "";
        }
        TVPlayInfo info = mTVPlayInfoList.get(section);
        if (info == null) {
            return "";
        }
        if (info.videoType != 1) {
            return "";
        }
        return info.playVid;
    }

    /**
     * Gives the first play address only for a type 2 section that has at least one address;
     * otherwise null.
     */
    public PlayUrlInfo getTVPlayUrlInfo(int section) {
        if (mTVPlayInfoList == null || mTVPlayInfoList.isEmpty()) {
            return null;
        }
        TVPlayInfo info = mTVPlayInfoList.get(section);
        if (info == null) {
            return null;
        }
        if (info.videoType != 2) {
            return null;
        }
        if (info.playUrlInfoList.isEmpty()) {
            return null;
        }
        return info.playUrlInfoList.get(0);
    }

    public int getButtonsCount() {
        if (mSceneData == null) {
            return 0;
        }
        return mSceneData.mButtonsList.size();
    }

    /**
     * Null until scene data exists or when section is at or past the button count.
     */
    public HomePageFunction getButtonFunction(int section) {
        if (mSceneData == null) {
            return null;
        }
        if (section >= getButtonsCount()) {
            return null;
        }
        return mSceneData.mButtonsList.get(section);
    }

    /**
     * With three categories, position 3 returns -1, as do all positions before the first parse;
     * otherwise the stored insert position, which may itself be -1.
     */
    public int getContestCategoryLeagueListInsertIndex(int position) {
        if (mSceneData == null) {
            return -1;
        }
        if (position >= mCategoryList.size()) {
            return -1;
        }
        ContestCategory category = mCategoryList.get(position);
        if (category == null) {
            return -1;
        }
        return category.leagueListPos;
    }

    /**
     * Same bounds rules as the insert index getter, with an empty string as the fallback.
     */
    public String getContestCategoryName(int position) {
        if (mSceneData == null) {
            return "";
        }
        if (position >= mCategoryList.size()) {
            return "";
        }
        ContestCategory category = mCategoryList.get(position);
        if (category == null) {
            return "";
        }
        return category.categoryName;
    }

    public String getContestCategoryTagId(int position) {
        if (mSceneData == null) {
            return "";
        }
        if (position >= mCategoryList.size()) {
            return "";
        }
        ContestCategory category = mCategoryList.get(position);
        if (category == null) {
            return "";
        }
        return category.tagId;
    }

    public String getContestCategoryType(int position) {
        if (mSceneData == null) {
            return "";
        }
        if (position >= mCategoryList.size()) {
            return "";
        }
        ContestCategory category = mCategoryList.get(position);
        if (category == null) {
            return "";
        }
        return category.cType;
    }

    /**
     * Reflects only the latest parse that had data; it starts true before any fetch.
     */
    public boolean hasPlayInfo() {
        return hasPlayInfo;
    }

    public boolean getLiveIsOpen() { return liveIsOpen; }

    public void setContestHomePageFunc(String pageType, long channel, int eventId) {
        mChannelType = pageType;
        mChannel = channel;
        mEventId = eventId;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<ContestCategory> getCategoryList() {
        return mCategoryList;
    }

    @Override
    public void removeAllDataCallback() {
        if (mDataReadyCallbackList != null) {
            mDataReadyCallbackList.clear();
        }
    }

    /**
     * Removes only the first matching entry, so a callback added twice stays registered once.
     */
    @Override
    public void removeDataReadyCallback(IDataReadyCallback callback) {
        if (mDataReadyCallbackList.contains(callback)) {
            mDataReadyCallbackList.remove(callback);
        }
    }

    /**
     * The "showing match" getters read the headline "schedule" object and return defaults until
     * scene data exists.
     */
    public String getShowingMatchTitle() {
        if (mSceneData == null) {
            return "";
        }
        return mSceneData.scheduleTitle;
    }

    public String getShowingMatchDesc() {
        if (mSceneData == null) {
            return "";
        }
        return mSceneData.scheduleDesc;
    }

    public String getShowingMatchId() {
        if (mSceneData == null) {
            return "";
        }
        return mSceneData.scheduleId;
    }

    public boolean getShowingMatchBooked() {
        if (mSceneData == null) {
            return false;
        }
        return mSceneData.matchBooked;
    }

    /**
     * Changes only local state and sends no request; it needs the scene data created by a parse,
     * so call it only after data has loaded.
     */
    public void setShowingMatchBooked(boolean isBooked) {
        mSceneData.matchBooked = isBooked;
    }

    public int getShowingMatchStatus() {
        if (mSceneData == null) {
            return MATCH_STATUS_IDLE;
        }
        return mSceneData.matchStatus;
    }

    /**
     * Maps the headline status to a display string; a null context or missing scene data gives an
     * empty string.
     */
    public String getShowingMatchProgress(Context context) {
        if (context == null) {
            return "";
        }
        if (mSceneData == null) {
            return "";
        }
        switch (mSceneData.matchStatus) {
            case MATCH_STATUS_IDLE:
                return context.getResources().getString(R.string.match_idle);
            case MATCH_STATUS_PLAYING:
                return context.getResources().getString(R.string.match_playing);
            case MATCH_STATUS_END:
                return context.getResources().getString(R.string.match_end);
        }
        return "";
    }

    /**
     * An idle match shows the reserved text when booked and the book text when not, so status 0
     * with isBook 1 shows the reserved text. A playing match shows the watch text and an ended
     * match the rewatch text.
     */
    public String getShowingMatchBtnText(Context context) {
        if (context == null) {
            return "";
        }
        if (mSceneData == null) {
            return "";
        }
        switch (mSceneData.matchStatus) {
            case MATCH_STATUS_IDLE:
                if (mSceneData.matchBooked) {
                    return context.getResources().getString(R.string.league_reserved);
                } else {
                    return context.getResources().getString(R.string.match_book);
                }
            case MATCH_STATUS_PLAYING:
                return context.getResources().getString(R.string.match_watch);
            case MATCH_STATUS_END:
                return context.getResources().getString(R.string.match_rewatch) ;
        }
        return "";
    }

    public String getShowingMatchTime() {
        if (mSceneData == null) {
            return "";
        }
        return mSceneData.scheduleStartTime;
    }

    /**
     * Rank indexes count from zero in response order; with four teams, rank 3 is the last, and
     * rank 4 makes each team getter return its default.
     */
    public int getScheduleRankTeamCount() {
        if (mSceneData == null) {
            return 0;
        }
        return mSceneData.mScheduleTeamList.size();
    }

    public String getMatchRankTeamName(int rank) {
        if (mSceneData == null) {
            return "";
        }
        if (rank >= getScheduleRankTeamCount()){
            return "";
        }
        ScheduleTeamRankItem item = mSceneData.mScheduleTeamList.get(rank);
        if (item == null) {
            return "";
        }
        return item.teamName;
    }

    public String getMatchRankTeamIcon(int rank) {
        if (mSceneData == null) {
            return "";
        }
        if (rank >= getScheduleRankTeamCount()){
            return "";
        }
        ScheduleTeamRankItem item = mSceneData.mScheduleTeamList.get(rank);
        if (item == null) {
            return "";
        }
        return item.teamIcon;
    }

    public int getMatchRankTeamScore(int rank) {
        if (mSceneData == null) {
            return 0;
        }
        if (rank >= getScheduleRankTeamCount()){
            return 0;
        }
        ScheduleTeamRankItem item = mSceneData.mScheduleTeamList.get(rank);
        if (item == null) {
            return 0;
        }
        return item.teamScore;
    }

    public String getMatchRankTeamId(int rank) {
        if (mSceneData == null) {
            return "";
        }
        if (rank >= getScheduleRankTeamCount()){
            return "";
        }
        ScheduleTeamRankItem item = mSceneData.mScheduleTeamList.get(rank);
        if (item == null) {
            return "";
        }
        return item.teamId;
    }

    public String getMatchRankTeamUserId(int rank) {
        if (mSceneData == null) {
            return "";
        }
        if (rank >= getScheduleRankTeamCount()){
            return "";
        }
        ScheduleTeamRankItem item = mSceneData.mScheduleTeamList.get(rank);
        if (item == null) {
            return "";
        }
        return item.teamUserId;
    }

    /**
     * Returns the live button list, or null before any scene data exists.
     */
    public List<HomePageFunction> getButtonFunctionList() {
        if (mSceneData == null) {
            return null;
        }
        return mSceneData.mButtonsList;
    }

    /**
     * Synchronized so that section lookup and booking happen as one step; an empty list or a
     * section at or past the size changes nothing.
     */
    public synchronized void bookAllSchedule(int section, boolean book) {
        if (mTVPlayInfoList == null || mTVPlayInfoList.isEmpty()) {
            return;
        }

        if (section >= mTVPlayInfoList.size()) {
            return;
        }

        TVPlayInfo info = mTVPlayInfoList.get(section);
        if (info == null) {
            return;
        }

        info.bookAllSchedule(book);
    }

}
