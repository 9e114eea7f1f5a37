/*
 * Backs information list screens: each load method sends a network scene through SceneCenter,
 * turns the JSON reply into InformationBean rows and posts a DataResource state into LiveData. The
 * general list loaders share liveDataInformationData and the mInfoIds list, which drops ids
 * already shown; a page value of 10000 or more is a refresh and goes to handleRefreshResult. The
 * follow feed works on its own: loadFollowDataFirstPage fetches an info stream and a moment stream
 * together and keeps the rows it does not show in infoListCache and momentListCache.
 * loadFollowDataNextPage then serves ten rows at a time from those caches, fetching more only for
 * a cache that holds fewer than ten. When the first follow reply has neither stream,
 * loadFollowDataFirstPage2 runs two requests in parallel and picks a layout by follow count. The
 * remaining methods each wrap one request for comments, collections, tags, buttons or the red
 * point.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.friend.recommend.RecommendFriendManager;
import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.immersionvideo.FeedItemBizInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.RecomAuthorItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameButtonsScene;
import com.tencent.gamehelper.netscene.GameGetInfosFromTagScene;
import com.tencent.gamehelper.netscene.GetRecommendAuthorScene;
import com.tencent.gamehelper.netscene.GetWeeklyReportScene;
import com.tencent.gamehelper.netscene.InformationListSceneV2;
import com.tencent.gamehelper.netscene.InformationListSceneV4;
import com.tencent.gamehelper.netscene.InformationListSceneV5;
import com.tencent.gamehelper.netscene.KOLInformationListScene;
import com.tencent.gamehelper.netscene.MomentAddCommentScene;
import com.tencent.gamehelper.netscene.MomentDelCommentScene;
import com.tencent.gamehelper.netscene.MomentLikeCommentScene;
import com.tencent.gamehelper.netscene.RecommendInfoTagScene;
import com.tencent.gamehelper.netscene.UserDelCollectionScene;
import com.tencent.gamehelper.netscene.UserGetCollectionsScene;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every result goes out through postValue, which may be called from any thread, so scene callbacks
 * post straight from whatever thread runs them.
 */
public class InformationListViewModel extends AndroidViewModel {

    private static final String TAG = "InformationListViewModel";

    /**
     * Shared by the collection, general, KOL, tag and comTag list loaders, which all return this
     * same instance; a later call's loading state replaces whatever an earlier call posted.
     */
    private MutableLiveData<DataResource<InformationData>> liveDataInformationData = new MutableLiveData<>();

    /**
     * Written only by loadInformationBattleBanner, and only on a successful reply that carries a
     * data array, so a failed request leaves the previous value in place.
     */
    private MutableLiveData<DataResource<InformationData>> liveDataBattleData = new MutableLiveData<>();

    /**
     * Returned by every userDelCollection call; success and error both carry the bean that was
     * sent, so the observer can tell which row the result is about.
     */
    private MutableLiveData<DataResource<InformationBean>> liveDataDelCollection = new MutableLiveData<>();

    /**
     * Ids already turned into rows; getDataFromJsonArray skips an id found here. It is cleared on
     * a first page, on a collection refresh, on a fresh follow load and by generalInfoId. contains
     * on a list is linear, so every check scans all recorded ids.
     */
    private List<Long> mInfoIds = new ArrayList<>();

    /**
     * A single reused row of type 40, created on first use. addRecommendFriend moves it into a
     * list, and requestRecommendFriend either fills it with friend data or removes it from the
     * list again.
     */
    private InformationBean recommendFriendItem;

    /**
     * Static, so all instances share it. getDataFromJsonArray tests the value before decrementing,
     * so a value of n preloads covers for n + 1 items; with 2 the values tested are 2, 1 and 0.
     * After that the value keeps falling below zero and no more covers are preloaded.
     */
    public static int infoPreLoadCoverCount = 0;

    /**
     * Set from the followCount field of the recommended-author reply. It chooses the layout in
     * handleFollowDataFirstPage and the fallback request in loadEmptyInfoAndMomentData.
     */
    public int mFollowCount = 0;

    /**
     * Join state for the two parallel requests in loadFollowDataFirstPage2: each finish flag says
     * whether that reply has arrived, and the JSON fields keep the raw replies until both are in.
     */
    private boolean mLoadAuthorFinish;
    private boolean mLoadInfoFinish;
    private JSONObject mRecomAuthorData;
    private JSONObject mRecomInfoData;

    /**
     * Sent as the report parameter of each list scene. It stays empty until setReportPageId is
     * called, so set it before the first load.
     */
    private String mReportPageId = "";

    /**
     * Keyed by tag; saving data for a tag that is already present replaces the earlier entry. The
     * class only stores and returns these values.
     */
    private HashMap<String, RecommendTagReqData> recommendTagReqDataMap = new HashMap<>();

    /**
     * Read once, when the view model is built. If the current game changes later, requests from
     * this instance still carry the old id.
     */
    private int gameId = AccountMgr.getInstance().getCurrentGameId();

    public InformationListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Runs on the UI thread and chooses URLs by f_type: type 4 preloads every comma-separated URL
     * in f_icon, type 17 the topic background, type 18 the icon and author avatar of each child
     * bean, and any other type its own f_icon.
     */
    private void preHandlePic(final InformationBean item) {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                TLog.log(TAG, "item.f_type = " + item.f_type);
                if (item.f_type == 4) {
                    if (!TextUtils.isEmpty(item.f_icon)) {
                        // For "u1,u2" this preloads two URLs; an empty piece between commas is
                        // dropped by the empty check in preLoadPic.
                        String[] picArr = item.f_icon.split(",");
                        for (String iconUrl : picArr) {
                            preLoadPic(iconUrl);
                        }
                    }
                } else if (item.f_type == 17) {
                    if (item.topicItem != null) {
                        preLoadPic(item.topicItem.background);
                    }
                } else if (item.f_type == 18) {
                    if (item.list != null && item.list.size() > 0) {
                        for (InformationBean informationBean : item.list) {
                            preLoadPic(informationBean.f_icon);
                            preLoadPic(informationBean.AuchorAvatarUrl);
                        }
                    }
                } else {
                    preLoadPic(item.f_icon);
                }
            }
        });
    }

    /**
     * Null or empty URLs are ignored. The request runs at low priority with
     * DiskCacheStrategy.DATA, which caches the fetched source data on disk, and preload() only
     * fills the cache without showing the image anywhere.
     */
    private void preLoadPic(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.priority(Priority.LOW)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        GlideUtil.with(getApplication())
                .load(url)
                .apply(requestOptions)
                .preload();
    }

    /**
     * Returns null for a tag that was never saved.
     */
    public RecommendTagReqData getRecommendTagReqData(String recommendTag) {
        return recommendTagReqDataMap.get(recommendTag);
    }

    public void saveRecommendTagReqData(RecommendTagReqData data) {
        recommendTagReqDataMap.put(data.tag, data);
    }

    /**
     * Turns each object of the array into a bean, drops ids that were already seen, stamps comType
     * into sort and records the id. A null or empty array gives an empty list.
     */
    private List<InformationBean> getDataFromJsonArray(JSONArray infoArray, Channel channel, int comType) {
        List<InformationBean> temp = new ArrayList<>();

        if (infoArray != null && infoArray.length() > 0) {
            int length = infoArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject infoItemObj = infoArray.optJSONObject(i);
                // A missing iInfoId reads as -1.
                long iInfoId = DataUtil.accurateOptLong(infoItemObj, "iInfoId", -1);
                // A row is kept if its id is new, if the id is -1 or 0 (missing or zero ids are
                // never deduplicated), or if the channel name equals the fixed literal. Prefixing
                // "" turns a null name into "null". For example, ids 5 and 5 in any other channel
                // keep only the first row, while in that channel both rows are kept.
                if (!mInfoIds.contains(iInfoId) || iInfoId == -1 || iInfoId == 0 ||
                        TextUtils.equals("" + channel.channelName, "推荐")) {
                    InformationBean item = initInformationItem(infoItemObj, channel);
                    if (item != null) {
                        // Postfix decrement: the shared counter is compared first and lowered
                        // afterwards, so one extra item is preloaded beyond the stored count.
                        if (infoPreLoadCoverCount-->=0){
                            preHandlePic(item);
                        }
                        // The sort value is overwritten with comType; parseInfoList and the
                        // collection path pass 0.
                        item.sort = comType;
                        temp.add(item);
                        // The id is recorded even when the row passed only through the -1, 0 or
                        // channel-name exceptions, so the list can hold the same id more than
                        // once.
                        mInfoIds.add(iInfoId);
                    }
                }
            }

        }

        return temp;
    }

    /**
     * Builds the bean from JSON, then fills the extra fields for its infoType: "moments" rows get
     * a resource title and a parsed FeedItem, "topic" rows a TopicItem. InfoItem.getType runs
     * after this, so it receives the bean with those fields already set. The method returns null
     * only for a collection-list entry without sTitle.
     */
    public InformationBean initInformationItem(JSONObject informationObj, Channel channel) {
        InformationBean item = new InformationBean(informationObj);

        if (TextUtils.equals(item.f_infoType, "moments")) {
            item.f_title = ContextHolder.getApplicationContext().getResources().getString(R.string.info_feed_title);
            item.feedItem = FeedItem.initFromJson(informationObj);
            item.feedItem.parseFeedData();
        }
        else if (TextUtils.equals(item.f_infoType, "topic")) {
            item.topicItem = new TopicItem(informationObj);
        }

        item.f_type = InfoItem.getType(channel, item);
        // For button type 1, an entry without sTitle yields null, and getDataFromJsonArray drops
        // it; every entry that is kept is flagged as collected.
        if (channel.buttonType == 1) {
            // 收藏列表
            if (!informationObj.has("sTitle")) {
                return null;
            }
            item.f_isCollected = 1;
        }

        // For button type 3 the channel id is stored as the owning column id and f_channelId is
        // zeroed; every other channel does the opposite, so exactly one of the two fields carries
        // the channel id.
        if (channel.buttonType == 3) {
            item.f_belongToColumnId = channel.channelId;
            item.f_channelId = 0;
        } else {
            item.f_belongToColumnId = 0;
            item.f_channelId = channel.channelId;
        }
        item.f_gameId = gameId;
        // The role id is read straight from the JSON, beside whatever the InformationBean
        // constructor parsed.
        item.f_roleId = DataUtil.accurateOptLong(informationObj, "roleId");

        return item;
    }

    //收藏列表
    public MutableLiveData<DataResource<InformationData>> loadCollectionInformationDataFromNet(final int lastIndex, final Channel channel) {
        // Pages by the server's lastIndex cursor: 0 asks for the first page and counts as a
        // refresh, and the reply's lastIndex, when nonzero, marks that more pages exist and is
        // handed back through DataResource for the next call.
        liveDataInformationData.postValue(DataResource.loading(null));
        UserGetCollectionsScene userGetCollectionsScene = new UserGetCollectionsScene(lastIndex);
        userGetCollectionsScene.setReportExtParam(mReportPageId, "");
        userGetCollectionsScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType == 0 && errCode == 0) {
                    // Here refresh means lastIndex 0, unlike isRefresh(page), which tests for page
                    // 10000 or more.
                    boolean isRefresh = lastIndex == 0;
                    handleCollectionInfoSuccessResult(isRefresh, channel, data);
                } else {
                    // Appending "" turns a null errMsg into the text "null", so the error message
                    // is never null.
                    DataResource<InformationData> dataDataResource = DataResource.error(errMsg + "", null);
                    liveDataInformationData.postValue(dataDataResource);
                }
            }
        });
        SceneCenter.getInstance().doScene(userGetCollectionsScene);
        return liveDataInformationData;
    }

    /**
     * Posts loading, then sends an InformationListSceneV2 request. A success whose reply has no
     * data object posts nothing further, so observers stay in the loading state. A failed refresh
     * is reported as a refresh success with empty data instead of an error; a failed page load
     * posts an error.
     */
    public MutableLiveData<DataResource<InformationData>> loadInformationDataFromNet(
            final long infoId,
            final int page,
            final Channel channel,
            final int pos1,
            final int pos2,
            final int sortType,
            final String filter,
            final long groupId,
            final String sTags,
            final int collectState,
            final String order) {
        liveDataInformationData.postValue(DataResource.loading(null));
        InformationListSceneV2 informationListScene = new InformationListSceneV2(gameId, infoId, page, pos1, pos2, sortType, filter, groupId, 0, sTags, collectState, order);
        informationListScene.setReportExtParam(mReportPageId, "");
        // The image width parameter comes from InfoUtil and is set on every list scene that has
        // one.
        informationListScene.setImageWidth(InfoUtil.initImgWidthParams());
        informationListScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType == 0 && errCode == 0) {
                    if (data != null) {
                        JSONObject responseData = data.optJSONObject("data");
                        if (responseData != null) {
                            // A page number of 10000 or more means refresh; the refresh handler
                            // neither checks paging nor clears mInfoIds.
                            if (isRefresh(page)) {
                                handleRefreshResult(channel, responseData, collectState);
                            } else {
                                handleInformationSuccessResult(channel, responseData, liveDataInformationData, collectState);
                            }
                        }
                    }
                } else {
                    if (isRefresh(page)) {
                        handleRefreshResult(channel, null, collectState);
                    } else {
                        DataResource<InformationData> dataDataResource = DataResource.error(errMsg + "", null);
                        liveDataInformationData.postValue(dataDataResource);
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(informationListScene);
        return liveDataInformationData;
    }

    /**
     * True while loadFollowDataFirstPage2 waits for its two replies. It is volatile because the
     * caller's thread and the sub-thread handler both read and write it.
     */
    private volatile boolean mIsLoadingFollowData = false;
    /**
     * When true, the first follow request asks for pinned top items, and the reply's time and
     * docids are stored in ConfigManager. Callers may switch it off to skip the top section.
     */
    public boolean getTopData = true;
    /**
     * Set to false after any first follow reply, whether it succeeds, fails or falls back.
     */
    public boolean firstLoad = true;

    /**
     * Rows of the follow page most recently posted; it is rebuilt on each page.
     */
    private List<InformationBean> focusDataCache = new ArrayList<>();
    /**
     * Pinned items after filtering out those already seen. Rows of either stream whose docid
     * matches one of them are marked type 38.
     */
    private List<InformationBean> topDataCache = new ArrayList<>();
    /**
     * Parsed follow info rows not yet shown. Each page takes the newest rows from here, and
     * updateFollowUser edits them in place.
     */
    private List<InformationBean> infoListCache = new ArrayList<>();
    /**
     * Parsed follow moment rows not yet shown, handled the same way as infoListCache.
     */
    private List<InformationBean> momentListCache = new ArrayList<>();


    /**
     * Does nothing unless the follow page already has rows and there are columns or bundles. It
     * builds one type-31 row holding the column list, the bundle list or both, and puts it at
     * index 0.
     */
    private void showColumnOrBundle(JSONArray columns, boolean hasColumns, JSONArray bundles, boolean hasBundles) {

            if (focusDataCache.size() > 0 && (hasColumns || hasBundles)) {
                InformationBean bean = new InformationBean();
                bean.f_type = 31;
                if (hasColumns) {
                    int length = columns.length();
                    List<ColumnInfo> list = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        // Each JSON object is parsed with the fixed arguments passed here; the
                        // order of columnList matches the reply.
                        list.add(ColumnInfo.parseColumnInfo(columns.optJSONObject(i), 20004, false, 0));
                    }
                    bean.columnInfoList = list;
                }
                if (hasBundles) {
                    int length = bundles.length();
                    List<InfoBundle> list = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        // Each bundle object is turned back into a string and mapped onto
                        // InfoBundle by JsonUtils.
                        list.add(JsonUtils.fromJsonClass(bundles.optJSONObject(i).toString(), InfoBundle.class));
                    }
                    bean.infoBundleList = list;
                }
                focusDataCache.add(0, bean);
            }
    }

    /**
     * Keeps at most three authors, flags the last one with endLine and puts a type-29 header in
     * front of them. The group goes after the first five rows of focusDataCache, or at the end
     * when there are five rows or fewer. Example: with 8 rows the result is rows 0–4, header,
     * authors, rows 5–7. It runs before the top items are put in front, so those five are feed
     * rows only.
     */
    private void recommendAuthor(JSONArray authors, boolean hasAuthor) {

            if (hasAuthor && focusDataCache.size() > 0) {
                List<InformationBean> authorList = parseRecomAuthorList(authors, false, false);
                // Clearing the subList view trims the list itself, dropping every author after the
                // third.
                if (authorList != null && authorList.size() > 3) authorList.subList(3, authorList.size()).clear();
                InformationBean extBean = new InformationBean();
                extBean.f_type = 29;
                extBean.endLine = true;
                if (authorList != null && !authorList.isEmpty()) {
                    authorList.get(authorList.size() - 1).endLine = true;
                }
                authorList.add(0, extBean);
                if (focusDataCache.size() > 5) {
                    List<InformationBean> beginList = new ArrayList<>();
                    for (int i = 0; i < 5; i++) {
                        beginList.add(focusDataCache.get(i));
                    }
                    List<InformationBean> endList = new ArrayList<>();
                    for (int i = 5; i < focusDataCache.size(); i++) {
                        endList.add(focusDataCache.get(i));
                    }
                    List<InformationBean> temp = new ArrayList<>();
                    temp.addAll(beginList);
                    temp.addAll(authorList);
                    temp.addAll(endList);
                    focusDataCache = temp;
                } else {
                    focusDataCache.addAll(authorList);
                }

            }
    }

    /**
     * A full page of 10 moments is taken as a sign that more may exist, and its tenth item becomes
     * the cursor for prepareMomentParams. Example: 7 moments clear the flag and the cursor, so no
     * further moment request is made.
     */
    private void updateMomentNextPageFlags(List<InformationBean> momentList) {
        if (momentList.size() == 10) {
            hasMomentNext = true;
            lastMoment = momentList.get(9);
        } else {
            hasMomentNext = false;
            lastMoment = null;
        }
    }

    /**
     * Same moment rule as updateMomentNextPageFlags; the info flag simply copies the hasMore value
     * from the reply.
     */
    private void updateNextPageFlags(List<InformationBean> momentList,boolean hasMore) {
        if (momentList.size() == 10) {
            hasMomentNext = true;
            lastMoment = momentList.get(9);
        } else {
            hasMomentNext = false;
            lastMoment = null;
        }
        if (hasMore) {
            hasInfoNext=true;
        }else {
            hasInfoNext=false;
        }
    }

    /**
     * Builds one type-30 row of CommonHeaderItem entries and puts it at index 0, but only when the
     * page already has rows. It runs last in the first-page flow, so this row ends up at the very
     * top.
     */
    private void showGuest(JSONArray guest, boolean hasGuest) {
            if (hasGuest && focusDataCache.size() > 0) {
                int size = guest.length();
                List<CommonHeaderItem> list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    list.add(CommonHeaderItem.createItem(guest.optJSONObject(i)));
                }
                InformationBean bean = new InformationBean();
                bean.f_type = 30;
                bean.followList = list;
                focusDataCache.add(0, bean);
            }
    }

    /**
     * Marks each info row as type 36 if it is a video, otherwise type 33. It copies the author
     * fields into a new FeedItem so info rows carry the same author data as moment rows. A
     * commentList other than "{}" is parsed into hotComment, which lists itself as its only
     * sub-comment; if parsing fails, hotComment stays unset.
     */
    private void parseInfo(List<InformationBean> infoList) {
        for (int i = 0; i < infoList.size(); i++) {
            InformationBean informationBean = infoList.get(i);
            if (informationBean.f_isVideo == 1) {
                informationBean.f_type = 36;
            } else {
                informationBean.f_type = 33;
            }
            FeedItem feedItem = new FeedItem();
            feedItem.f_roleId = informationBean.f_roleId;
            feedItem.f_desc = informationBean.roleDesc;
            feedItem.f_userId = informationBean.userId;
            feedItem.f_icon = informationBean.avatar;
            feedItem.f_sex = informationBean.sex;
            feedItem.f_hideSex = informationBean.hideSex;
            feedItem.f_gameId = informationBean.f_gameId;
            feedItem.f_name = informationBean.f_infoCreator;
            feedItem.f_onlineStatus = informationBean.online;
            feedItem.f_isPcOnline = informationBean.isPcOnline;
            feedItem.f_certStyle = informationBean.certStyle;
            feedItem.f_certDesc = informationBean.certDesc;
            // The view count is stored as text on the FeedItem.
            feedItem.f_viewNum = String.valueOf(informationBean.f_views);
            feedItem.f_canAdd = informationBean.canAdd;
            feedItem.specialConcern = informationBean.specialConcern;
            // The string is compared with the literal "{}", so an empty object written any other
            // way still goes to the parser.
            if (!informationBean.commentList.equals("{}")) {
                try {
                    Comment comment = Comment.parseComment(new JSONObject(informationBean.commentList), 0);
                    List<Comment> subCommentList = new ArrayList<>();
                    subCommentList.add(comment);
                    comment.subCommentList = subCommentList;
                    informationBean.hotComment = comment;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            informationBean.feedItem = feedItem;
        }
    }

    /**
     * Info rows for the follow feed: deduplicated through mInfoIds with sort value 0, then given
     * their follow row types and FeedItems by parseInfo.
     */
    private List<InformationBean> parseInfoList(JSONArray infoArray, Channel channel) {
        List<InformationBean> list = new ArrayList<>();
        list = getDataFromJsonArray(infoArray, channel, 0);
        parseInfo(list);
        return list;
    }

    /**
     * Makes one type-27 row for each author that parses. hasFoot false drops the author's nested
     * list, and hasLine is stored as showLine. A null or empty array yields an empty list, never
     * null.
     */
    private List<InformationBean> parseRecomAuthorList(JSONArray recomAuthors, boolean hasFoot, boolean hasLine) {
        List<InformationBean> recomList = new ArrayList<>();

        if (recomAuthors != null && recomAuthors.length() > 0) {
            for (int i = 0; i < recomAuthors.length(); i++) {
                RecomAuthorItem recomAuthorItem = RecomAuthorItem.initFromJson(recomAuthors.optJSONObject(i));
                if (!hasFoot && recomAuthorItem != null) {
                    recomAuthorItem.list = null;
                }
                if (recomAuthorItem != null) {
                    InformationBean recomAuthor = new InformationBean();
                    recomAuthor.f_type = 27;
                    recomAuthor.recomAuthorItem = recomAuthorItem;
                    recomAuthor.showLine = hasLine;
                    recomList.add(recomAuthor);
                }
            }
        }

        return recomList;
    }

    /**
     * Collects the objects of the banners array in order. A missing array gives an empty list; an
     * entry that is not an object shows up as null, because optJSONObject returns null for it.
     */
    private List<JSONObject> parseBannerData(JSONObject data) {
        List<JSONObject> bannerList = new ArrayList<>();

        JSONArray bannerData = data.optJSONArray("banners");
        if (bannerData != null && bannerData.length() > 0) {
            int length = bannerData.length();
            for (int i = 0; i < length; i++) {
                JSONObject bannerInfoObject = bannerData.optJSONObject(i);
                bannerList.add(bannerInfoObject);
            }
        }
        return bannerList;
    }

    /**
     * Posts a battle state with the report array as the second InformationData argument. Failures
     * and replies without an array post nothing, so observers keep the previous value.
     */
    public MutableLiveData<DataResource<InformationData>> loadInformationBattleBanner() {
        BaseNetScene getBattleData = new GetWeeklyReportScene();
        getBattleData.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType == 0 && errCode == 0 && data!= null) {
                    JSONArray jsonArray = data.optJSONArray("data");
                    if (jsonArray!= null) {
                        DataResource<InformationData> dataDataResource = DataResource.battle(new InformationData(null, jsonArray, null));
                        liveDataBattleData.postValue(dataDataResource);
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(getBattleData);
        return liveDataBattleData;
    }

    /**
     * lastId is also sent as the report parameter. There is no refresh branch here: every success
     * goes to handleInformationSuccessResult with sort value 0.
     */
    public MutableLiveData<DataResource<InformationData>> loadKOLInformationDataFromNet(int infoType, int type, int pos, long lastId, int pageSize, final Channel channel) {
        liveDataInformationData.postValue(DataResource.loading(null));
        KOLInformationListScene kolInformationListScene = new KOLInformationListScene(infoType,type,pos,lastId,pageSize);
        kolInformationListScene.setReportExtParam(mReportPageId, Long.toString(lastId));
        kolInformationListScene.setImageWidth(InfoUtil.initImgWidthParams());
        kolInformationListScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType == 0 && errCode == 0) {
                    if (data != null) {
                        JSONObject responseData = data.optJSONObject("data");
                        if (responseData != null) {
                            handleInformationSuccessResult(channel, responseData, liveDataInformationData, 0);
                        }
                    }
                } else {
                    DataResource<InformationData> dataDataResource = DataResource.error(errMsg + "", null);
                    liveDataInformationData.postValue(dataDataResource);
                }
            }
        });
        SceneCenter.getInstance().doScene(kolInformationListScene);
        return liveDataInformationData;
    }

    /**
     * Same flow as loadInformationDataFromNet, but without the report parameter or the image
     * width, and with sort value 0.
     */
    public MutableLiveData<DataResource<InformationData>> loadInfoTagsDataFromNet(final Channel channel, long id, String tag, final int page) {
        liveDataInformationData.postValue(DataResource.loading(null));
        BaseNetScene gameGetInfosFromTagScene = new GameGetInfosFromTagScene(id, tag, page);
        gameGetInfosFromTagScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType == 0 && errCode == 0) {
                    if (data != null) {
                        JSONObject responseData = data.optJSONObject("data");
                        if (responseData != null) {
                            if (isRefresh(page)) {
                                handleRefreshResult(channel, responseData, 0);
                            } else {
                                handleInformationSuccessResult(channel, responseData, liveDataInformationData, 0);
                            }
                        }
                    }
                } else {
                    if (isRefresh(page)) {
                        handleRefreshResult(channel, null, 0);
                    } else {
                        DataResource<InformationData> dataDataResource = DataResource.error(errMsg + "", null);
                        liveDataInformationData.postValue(dataDataResource);
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(gameGetInfosFromTagScene);
        return liveDataInformationData;
    }

    /**
     * Works like loadInformationDataFromNet with an InformationListSceneV5 scene, but comTag rides
     * on every state it posts, loading and error included. This lets an observer holding the
     * shared LiveData tell which tab a result belongs to.
     */
    public MutableLiveData<DataResource<InformationData>> newLoadInformationDataFromNet(
            final long infoId,
            final int page,
            final Channel channel,
            final int pos1,
            final int pos2,
            final int sortType,
            final String filter,
            final long groupId,
            final String sTags,
            final int collectState,
            final String order,
            final String comTag) {
        liveDataInformationData.postValue(DataResource.loading(new InformationData(comTag)));
        InformationListSceneV5 informationListScene = new InformationListSceneV5(gameId, infoId, page, pos1, pos2, sortType, filter, groupId, 0, sTags, collectState, order,comTag);
        informationListScene.setReportExtParam(mReportPageId, "");
        informationListScene.setImageWidth(InfoUtil.initImgWidthParams());
        informationListScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType == 0 && errCode == 0) {
                    if (data != null) {
                        JSONObject responseData = data.optJSONObject("data");
                        if (responseData != null) {
                            if (isRefresh(page)) {
                                handleRefreshResult(channel, responseData, collectState, comTag);
                            } else {
                                handleInformationSuccessResult(channel, responseData, liveDataInformationData, collectState, comTag);
                            }
                        }
                    }
                } else {
                    if (isRefresh(page)) {
                        handleRefreshResult(channel, null, collectState, comTag);
                    } else {
                        DataResource<InformationData> dataDataResource = DataResource.error(errMsg + "", new InformationData(comTag));
                        liveDataInformationData.postValue(dataDataResource);
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(informationListScene);
        return liveDataInformationData;
    }

    /**
     * A channel counts as the follow list when its name equals the follow page title resource; a
     * null channel never does.
     */
    private boolean isFollowList(Channel channel) {
        if (channel == null) {
            return false;
        }
        return TextUtils.equals(channel.channelName, getApplication().getResources().getString(R.string.info_follow_page_title));
    }

    /**
     * A null reply means the refresh failed and is posted as a refresh success with an empty
     * InformationData carrying comTag. Otherwise banners and the list, with personalReco entries
     * spliced in, are parsed. mInfoIds is not cleared first, so ids loaded earlier are filtered
     * out. synchronized on the view model lets only one result handler run at a time.
     */
    private synchronized void handleRefreshResult(Channel channel, @Nullable JSONObject data, int comType, String comTag) {
        if (data == null) {
            DataResource<InformationData> dataDataResource = DataResource.refreshSucceed(new InformationData(comTag), true);
            liveDataInformationData.postValue(dataDataResource);
            return;
        }
        List<InformationBean> newList = new ArrayList<>();
        List<JSONObject> bannerData = parseBannerData(data);
        JSONArray array = data.optJSONArray("list");
        JSONArray infoArray = parsePersonalData(data, array);
        if (infoArray != null && infoArray.length() > 0) {
            TLog.log(TAG, "infoArray.length = " + infoArray.length());
            List<InformationBean> temp = getDataFromJsonArray(infoArray, channel, comType);
            newList.addAll(temp);
        }

        InformationData informationData = new InformationData(bannerData, null, newList);
        informationData.comTag = comTag;
        DataResource<InformationData> dataDataResource = DataResource.refreshSucceed(informationData, true);
        liveDataInformationData.postValue(dataDataResource);
    }

    /**
     * Refresh with no comTag, for the loaders that have no tab tag.
     */
    private synchronized void handleRefreshResult(Channel channel, @Nullable JSONObject data, int comType) {
        handleRefreshResult(channel, data, comType, null);
    }

    /**
     * Reads lastIndex from the reply; a nonzero value means there is more. A refresh clears
     * mInfoIds before parsing, then rows are sorted with the most recently collected first and
     * posted as success or moreSucceed along with lastIndex. A null reply yields an empty list and
     * hasMore false.
     */
    private synchronized void handleCollectionInfoSuccessResult(boolean isRefresh, Channel channel, @Nullable JSONObject data) {
        boolean hasMore = false;
        int lastIndex = 0;
        JSONObject responseData = null;
        if (data != null) {
            responseData = data.optJSONObject("data");
        }
        if (responseData != null) {
            lastIndex = responseData.optInt("lastIndex");
            if (lastIndex != 0) {
                hasMore = true;
            }
        }

        if (isRefresh){
            mInfoIds.clear();
        }

        List<InformationBean> newList = new ArrayList<>();
        if (responseData != null) {
            JSONArray array = responseData.optJSONArray("list");
            if (array != null && array.length() > 0) {
                TLog.log(TAG, "infoArray.length = " + array.length());
                List<InformationBean> temp = getDataFromJsonArray(array, channel, 0);
                newList.addAll(temp);
            }
        }
        if (newList.size() > 0) {
            sortByCollectTime(newList);
        }

        InformationData informationData = new InformationData(null, null, newList);
        if (isRefresh) {
            DataResource<InformationData> dataDataResource = DataResource.success(informationData, hasMore, lastIndex);
            liveDataInformationData.postValue(dataDataResource);
        } else {
            DataResource<InformationData> dataDataResource = DataResource.moreSucceed(informationData, hasMore, lastIndex);
            liveDataInformationData.postValue(dataDataResource);
        }
    }

    /**
     * Same handling with no comTag.
     */
    private synchronized InformationData handleInformationSuccessResult(Channel channel, JSONObject data, MutableLiveData<DataResource<InformationData>> liveDataInformationData, int comType) {
        return handleInformationSuccessResult(channel, data, liveDataInformationData, comType, null);
    }

    /**
     * hasMore is totalPages > currPage; both default to -1, so a reply missing them reports no
     * more pages. Only currPage 1 counts as a first page. Example: totalPages 3 and currPage 1
     * give hasMore true and a first page. When liveData is null, the data is only built and
     * returned; handleRecomAuthorInfoData relies on that.
     */
    private synchronized InformationData handleInformationSuccessResult(Channel channel, JSONObject data, MutableLiveData<DataResource<InformationData>> liveDataInformationData, int comType, String comTag) {
        List<InformationBean> newList = new ArrayList<>();

        int totalPage = data.optInt("totalPages", -1);
        int mCurrentPage = data.optInt("currPage", -1);
        boolean hasMore = totalPage > mCurrentPage;
        boolean isFirstPage = true;
        if (mCurrentPage != 1) {
            isFirstPage = false;
        }

        List<JSONObject> bannerData = parseBannerData(data);
        JSONArray array = data.optJSONArray("list");
        JSONArray infoArray = parsePersonalData(data, array);
        if (infoArray != null && infoArray.length() > 0) {
            TLog.log(TAG, "infoArray.length = " + infoArray.length());
            // mInfoIds is cleared only on a first page whose list is not empty, so an empty first
            // page keeps the old ids.
            if (isFirstPage){
                mInfoIds.clear();
            }
            List<InformationBean> temp = getDataFromJsonArray(infoArray, channel, comType);
            newList.addAll(temp);
        }
        // No rows left after deduplication posts a nothing state, still carrying the banners and
        // the hasMore value in extra.
        if (newList.size() <= 0) {

            InformationData informationData = new InformationData(bannerData, null, newList);
            informationData.extra = hasMore;
            informationData.comTag = comTag;
            if (liveDataInformationData != null) {
                DataResource<InformationData> dataDataResource = DataResource.nothing(informationData);
                liveDataInformationData.postValue(dataDataResource);
            }

            return informationData;
        }

        InformationData informationData = new InformationData(bannerData, null, newList);
        informationData.extra = hasMore;
        informationData.comTag = comTag;
        if (liveDataInformationData != null) {
            if (isFirstPage) {//firstPage
                // On the first page of the follow list, the friend row goes to index 0 and success
                // is posted only after the recommend-friend request returns.
                if (isFollowList(channel)) {//follow page
                    addRecommendFriend(newList, 0, false);
                    requestRecommendFriend(informationData, hasMore, liveDataInformationData);
                } else {
                    DataResource<InformationData> dataDataResource = DataResource.success(informationData, hasMore);
                    liveDataInformationData.postValue(dataDataResource);
                }
            } else {
                DataResource<InformationData> dataDataResource = DataResource.moreSucceed(informationData, hasMore);
                liveDataInformationData.postValue(dataDataResource);
            }
        }

        return informationData;
    }

    /**
     * After loadRecommendFriends answers, the shared friend row receives the result if it has a
     * recommendList; otherwise the row is removed from infoList. Success is posted in both cases,
     * so the list appears even when the friend lookup fails.
     */
    private void requestRecommendFriend(InformationData informationData, boolean hasMore, MutableLiveData<DataResource<InformationData>> liveDataInformationData) {
        RecommendFriendManager.getInstance().loadRecommendFriends(1, info -> {
            if (info != null && info.recommendList != null && recommendFriendItem != null) {
                recommendFriendItem.recommendFriendInfo = info;
            } else {
                if (informationData.infoList != null) {
                    informationData.infoList.remove(recommendFriendItem);
                }
            }
            DataResource<InformationData> dataDataResource = DataResource.success(informationData, hasMore);
            liveDataInformationData.postValue(dataDataResource);
        });
    }

    /**
     * Rearranges rows for a two-column grid. A span-2 row stays in its place; a span-1 row is
     * paired with the next unused span-1 row after it, pulling that row forward. Rows with any
     * other span are dropped. Example: spans a1 b2 c1 d1 give a, c, b; d has no partner and is
     * added at the end only when hasDoubleItem is true. The list is replaced in place.
     */
    public void reorderList(List<InformationBean> list, boolean hasDoubleItem) {
        if (list == null) return;

        List<InformationBean> result = new ArrayList<>();
        InformationBean singleItem = null;
        Set<Integer> singleSet = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            if (singleSet.contains(i)) {
                continue;
            }
            InformationBean item = list.get(i);
            int space = InfoItem.getSpanSize(item.f_type);
            if (space == 2) {
                result.add(item);
                singleSet.add(i);
            } else {
                if (space == 1) {

                    boolean flag = false;

                    for (int j = i + 1; j < list.size(); j++) {

                        if (singleSet.contains(j)) {
                            continue;
                        }

                        InformationBean temp = list.get(j);

                        int spaceTemp = InfoItem.getSpanSize(temp.f_type);

                        if (spaceTemp == 1) {
                            flag = true;
                            singleItem = null;
                            result.add(item);
                            singleSet.add(i);
                            result.add(temp);
                            singleSet.add(j);
                            break;
                        }
                    }

                    if (!flag) {
                        // Only the last span-1 row can lack a partner, because an earlier one
                        // would have been paired with it, so one variable is enough.
                        singleItem = item;
                    }
                }
            }
        }

        if (hasDoubleItem && singleItem != null) {
            result.add(singleItem);
        }

        list.clear();
        list.addAll(result);
    }

    /**
     * Replaces the seen ids with exactly the ids of the given list, so the next parse deduplicates
     * against what the caller currently shows.
     */
    public void generalInfoId(List<InformationBean> list) {
        mInfoIds.clear();
        for (InformationBean item : list) {
            mInfoIds.add(item.f_infoId);
        }
    }

    /**
     * Orders rows by collectTime, largest first: the comparator is positive when o2 was collected
     * later.
     */
    private void sortByCollectTime(final List<InformationBean> list) {
        Collections.sort(list, new Comparator<InformationBean>() {
            @Override
            public int compare(InformationBean o1, InformationBean o2) {
                return (int) (o2.collectTime - o1.collectTime);
            }
        });
    }

    /**
     * Applies only to scenes created after this call.
     */
    public void setReportPageId(String pageId) {
        mReportPageId = pageId;
    }

    /**
     * Uses a new LiveData for each call and asks for recommended authors with the flag true; rows
     * are built without their nested lists or lines and posted as a changeAuthor state.
     */
    public MutableLiveData<DataResource<InformationData>> changeFollowRecomAuthor() {
        MutableLiveData<DataResource<InformationData>> liveData = new MutableLiveData<>();
        BaseNetScene scene = new GetRecommendAuthorScene(true);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType == 0 && errCode == 0 && data != null && data.optJSONObject("data") != null) {
                    JSONArray array = data.optJSONObject("data").optJSONArray("data");
                    List<InformationBean> list = parseRecomAuthorList(array, false, false);
                    InformationData infoData  = new InformationData(new ArrayList<>(), null, list);
                    liveData.postValue(DataResource.changeAuthor(infoData));
                } else {
                    liveData.postValue(DataResource.error(errMsg + "", null));
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return liveData;
    }

    /**
     * With isfirstLoad true, clears the seen ids, all four caches, the cursors and the fallback
     * flag before building the request. The info page comes from lastInfoIndex, not from page;
     * page and the other filter arguments are only used if the reply has no content and the code
     * falls back. A new LiveData is returned for each call.
     */
    public MutableLiveData<DataResource<InformationData>> loadFollowDataFirstPage(final long infoId, final int page, final Channel channel, int pos1, int pos2, int sortType, String filter, long groupId, boolean showRecom, boolean isfirstLoad) {
        MutableLiveData<DataResource<InformationData>> liveData = new MutableLiveData<>();

        if (isfirstLoad) {
            mInfoIds.clear();
            focusDataCache = new ArrayList<>();
            topDataCache = new ArrayList<>();
            infoListCache = new ArrayList<>();
            momentListCache = new ArrayList<>();
            hasMomentNext = false;
            lastInfoIndex = 1;
            hasInfoNext = false;
            emptyInfoAndMoment = false;
        }
        Map<String, Object> infoParams = new HashMap<>();
        infoParams.put("apiVersion","3");
        infoParams.put("imgInfo","678,,1384,");
        infoParams.put("leagueCard","1");
        // After a reset lastInfoIndex is 1, so a fresh load asks for the first info page.
        infoParams.put("page", String.valueOf(lastInfoIndex));
        infoParams.put("pos1","1");
        infoParams.put("pos2","0");
        // The info stream type is the infoId argument, while next pages send a fixed type string
        // from prepareInfoParams.
        infoParams.put("type", infoId + "");
        String infoParmStr = new JSONObject(infoParams).toString();

        Map<String, Object> momentParams = new HashMap<>();
        momentParams.put("apiVersion","1");
        momentParams.put("fromId","0");
        momentParams.put("fromTime","0");
        momentParams.put("moments","");
        momentParams.put("num","10");
        momentParams.put("scene","0");
        String momentParmStr = new JSONObject(momentParams).toString();
        long getRecomFollowUpdateTime = ConfigManager.getInstance().getLongConfig("FOUSE_UPDATE_TIME");
        BaseNetScene scene = new InformationListSceneV4(gameId, "1", infoParmStr,momentParmStr,getTopData,getRecomFollowUpdateTime);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType == 0 && errCode == 0 && data != null) {
                    JSONObject responseData = data.optJSONObject("data");
                    // A reply without data sets emptyInfoAndMoment, so later next-page calls go to
                    // loadEmptyInfoAndMomentData.
                    if (responseData == null){
                        emptyInfoAndMoment = true;
                        firstLoad = false;
                        liveData.postValue(DataResource.error(errMsg + "", null));
                        return;
                    }

                    if (getTopData){
                        // Stored only when top data was requested, in seconds, to be sent with the
                        // next first-page request.
                        ConfigManager.getInstance().putLongConfig("FOUSE_UPDATE_TIME",System.currentTimeMillis()/1000);
                    }
                    JSONObject top = responseData.optJSONObject("top");
                    JSONObject infos = responseData.optJSONObject("infos");
                    JSONObject moments = responseData.optJSONObject("moments");
                    JSONObject recoAuthors = responseData.optJSONObject("recoAuthors");
                    JSONObject columns = responseData.optJSONObject("columns");
                    JSONObject bundles = responseData.optJSONObject("bundles");
                    JSONObject following = responseData.optJSONObject("following");
                    JSONObject brief = responseData.optJSONObject("brief");


                    // Each field is looked up through the null-checking helpers below, so a
                    // missing section becomes a null array and its has-flag is false.
                    JSONArray topArray = top != null? optJSONArray(top, "momentList") : null;
                    JSONArray topInfoArray = top != null? optJSONArray(top, "infoList") : null;
                    JSONObject topBrief = top != null ? optJSONObject(top, "brief") : null;
                    JSONArray topBriefArray = topBrief != null ? topBrief.optJSONArray("news") : null;
                    JSONArray infoArray = infos != null? optJSONArray(infos, "list") : null;
                    JSONArray momentList = moments != null? optJSONArray(moments, "list") : null;
                    JSONArray recoAuthorsList = recoAuthors != null? optJSONArray(recoAuthors, "data") : null;
                    JSONArray columnList = columns != null? optJSONArray(columns, "list") : null;
                    JSONArray bundleList = bundles != null? optJSONArray(bundles, "list") : null;
                    JSONArray followingList = following != null? optJSONArray(following, "list") : null;
                    JSONArray briefList = brief != null? optJSONArray(brief, "news") : null;
                    boolean hasInfoList = hasData(infoArray);
                    boolean hasMoments =  hasData(momentList);
                    boolean hasRecoAuthor = hasData(recoAuthorsList);
                    boolean hasColumns =  hasData(columnList);
                    boolean hasBundles =  hasData(bundleList);
                    boolean hasFollowing =  hasData(followingList);
                    boolean hasBrief =  hasData(briefList);
                    // The top section counts only when it holds pinned infos or pinned moments.
                    boolean hasTop = top !=null && (hasData(topInfoArray) || hasData(topArray));
                    boolean hasTopInfo = hasTop && hasData(topInfoArray);
                    boolean hasTopMoment = hasTop && hasData(topArray);
                    // With neither stream present, the join-based fallback posts into the same
                    // LiveData this call already returned.
                    if (!hasMoments && !hasInfoList) {
                        emptyInfoAndMoment = true;
                        firstLoad = false;
                        loadFollowDataFirstPage2(infoId, page, channel, pos1, pos2, sortType, filter, groupId, showRecom, liveData);
                        return;
                    }

                    // Pinned rows are parsed, then cut down to those not seen on the previous
                    // fetch. Both parse paths give every row a FeedItem, so the specialFocus loop
                    // below can set it directly.
                    topDataCache = parseTopData(topArray, topInfoArray, hasTop, hasTopInfo, hasTopMoment);
                    topDataCache = screenShowTopData(); //过滤上次看到的置顶
                    for (int i = 0; i < topDataCache.size(); i++) {
                        topDataCache.get(i).feedItem.specialFocus = true;
                    }
                    // Top infos were parsed first and their ids went into mInfoIds, so a feed info
                    // sharing an id with a pinned info is dropped here.
                    List<InformationBean> infoList = hasInfoList ? parseInfoList(infoArray, channel) : new ArrayList<>();
                    List<InformationBean> momentDataList = hasMoments ? parseMomentList(momentList) : new ArrayList<>();

                    boolean hasMore = infos != null && infos.optBoolean("hasMore");
                    updateNextPageFlags(momentDataList,hasMore);

                    // Feed rows that duplicate a pinned row stay in the list but are re-typed as
                    // 38.
                    hideTopInInfoData(momentDataList,topDataCache);
                    hideTopInInfoData(infoList,topDataCache);

                    updateCache(infoList, momentDataList);

                    // Both streams are merged newest first and the first ten become this page;
                    // those ten are removed from the caches, and the rest wait for the next page.
                    // Example: 10 infos and 10 moments show the newest 10 and leave 10 in the
                    // caches.
                    List<InformationBean> listItems = mergeAndSortData();

                    if (listItems.size() > 10) {
                        listItems = listItems.subList(0,10);
                    }
                    removeDisplayedDataFromCache(listItems);

                    focusDataCache = listItems;

                    List<String> toastAvatars = getToastAvatars(topBrief, topBriefArray, briefList, hasBrief);

                    // Build order sets the final layout: authors go after five feed rows, then
                    // pinned rows go in front, then the friend row, the column or bundle row and
                    // the guest row are each put at index 0. The page therefore reads guest,
                    // column/bundle, friend, pinned, feed.
                    recommendAuthor(recoAuthorsList, hasRecoAuthor);

                    List<InformationBean> temp = new ArrayList<>();
                    temp.addAll(topDataCache);
                    temp.addAll(focusDataCache);
                    focusDataCache = temp;

                    addRecommendFriend(focusDataCache, 0, false);

                    showColumnOrBundle(columnList, hasColumns, bundleList, hasBundles);

                    showGuest(followingList, hasFollowing);

                    emptyInfoAndMoment = false;
                    firstLoad = false;
                    // The toast avatars travel with the page; success is posted with hasMore false
                    // once the friend request answers.
                    InformationData informationData = new InformationData( new ArrayList<>(), null, focusDataCache, toastAvatars);

                    requestRecommendFriend(informationData, false, liveData);


                } else {
                    emptyInfoAndMoment = true;
                    firstLoad = false;
                    liveData.postValue(DataResource.error(errMsg + "", null));
                }
            }

            // Returns null for a null object instead of throwing.
            private JSONArray optJSONArray(JSONObject object, String key) {
                return object != null ? object.optJSONArray(key) : null;
            }

            private JSONObject optJSONObject(JSONObject object, String key) {
                return object != null ? object.optJSONObject(key) : null;
            }

            // Pinned infos and pinned moments are merged and sorted newest first; without a top
            // section the list is empty.
            @NonNull
            private List<InformationBean> parseTopData(JSONArray topArray, JSONArray topInfoArray, boolean hasTop, boolean hasTopInfo, boolean hasTopMoment) {
                List<InformationBean> topDataList = new ArrayList<>();
                if (hasTop) {
                    List<InformationBean> topInfoList = hasTopInfo ? parseInformationBeans(topInfoArray) : new ArrayList<>();
                    List<InformationBean> topMomentList = hasTopMoment ? parseMomentBeans(topArray) : new ArrayList<>();
                    topDataList.addAll(topInfoList);
                    topDataList.addAll(topMomentList);
                    sortInfoAndMoment(topDataList);
                }
                return topDataList;
            }

            // Goes through getDataFromJsonArray, so pinned info ids are recorded in mInfoIds like
            // any other row.
            private List<InformationBean> parseInformationBeans(JSONArray topInfoArray) {
                List<InformationBean> items = new ArrayList<>();
                if (hasData(topInfoArray)) {
                    items = getDataFromJsonArray(topInfoArray, channel, 0);
                    parseInfo(items);
                }
                return items;
            }

            private boolean hasData(JSONArray data) {
                return data != null && data.length() > 0;
            }

            // Converts pinned moments with the same routine as feed moments; an empty or null
            // array gives an empty list.
            @NonNull
            private List<InformationBean> parseMomentBeans(JSONArray topArray) {
                List<InformationBean> items = new ArrayList<>();
                if (hasData(topArray)) {
                    parseMomentToInfo(topArray, items);
                }
                return items;
            }

            // Collects avatars from the top brief news first, then from the brief news list.
            // Duplicates keep their first position and at most three are returned.
            private List<String> getToastAvatars(JSONObject following, JSONArray topFollowing, JSONArray followingList, boolean hasFollowing) {
                List<String> fllowingList = new ArrayList<>();
                if (following != null && topFollowing != null  && topFollowing.length() > 0) {
                    int size = topFollowing.length();
                    for (int i = 0; i < size; i++) {
                        fllowingList.add(topFollowing.optJSONObject(i).optString("avatar"));
                    }
                }
                if ( hasFollowing && followingList.length() > 0) {
                    int size = followingList.length();
                    for (int i = 0; i < size; i++) {
                        fllowingList.add(followingList.optJSONObject(i).optString("avatar"));
                    }
                }
                // A LinkedHashSet removes repeats and keeps the order: a, b, a, c, d becomes a, b,
                // c.
                LinkedHashSet<String> list = new LinkedHashSet<>(fllowingList);
                ArrayList<String> toastAvatars = new ArrayList<>(list);
                ArrayList<String> toastAvatars1 = new ArrayList<>();
                return toastAvatars.size() > 3 ? toastAvatars.subList(0, 3) : toastAvatars;
            }

            // On the first page the caches are replaced, not added to, by the parsed streams.
            private void updateCache(List<InformationBean> infoList, List<InformationBean> momentDataList) {
                infoListCache = infoList;
                momentListCache = momentDataList;
            }

            // Keeps only the pinned rows whose docid was not in the list stored on the last fetch.
            // Example: stored "a:b:" and current a, c keep c and store "a:c:". An empty stored
            // string keeps every row. split discards the trailing empty piece.
            @NonNull
            private List<InformationBean> screenShowTopData() {
                String feedIdStr = "";
                for (int i = 0; i < topDataCache.size(); i++){
                    feedIdStr += topDataCache.get(i).f_docid + ":";
                }
                String feedIdStrFromC = ConfigManager.getInstance().getStringConfig("FOUSE_UPDATE_FEED_ID");
                String[] temp = new String[0];
                if (!feedIdStrFromC.isEmpty()) {
                    temp = feedIdStrFromC.split(":");
                }
                List<InformationBean> topInfoRefresh = new ArrayList<>();
                for (int i = 0; i < topDataCache.size(); i++){
                    boolean flag = false;
                    for (int j = 0; j < temp.length; j++){
                        if (topDataCache.get(i).f_docid.equals(temp[j])){
                            flag = true;
                        }
                    }
                    if (!flag) {
                        topInfoRefresh.add(topDataCache.get(i));
                    }
                }

                // The docid list is saved only when top data was requested; otherwise the previous
                // list stays for the next comparison.
                if (getTopData) ConfigManager.getInstance().putStringConfig("FOUSE_UPDATE_FEED_ID",feedIdStr);
                return topInfoRefresh;
            }
        });
        SceneCenter.getInstance().doScene(scene);

        return liveData;
    }

    public MutableLiveData<DataResource<InformationData>> loadFollowDataFirstPage2(final long infoId, final int page, final Channel channel, int pos1, int pos2, int sortType, String filter, long groupId, boolean showRecom, MutableLiveData<DataResource<InformationData>> liveData) {

        // While a previous call is still waiting, this returns at once without sending anything,
        // and the LiveData passed in gets no value from this call.
        if (mIsLoadingFollowData) {
            return liveData;
        }
        mIsLoadingFollowData = true;
        // Clears both join slots before either request starts, so a reply from an earlier round
        // cannot count toward this one.
        mLoadAuthorFinish = false;
        mRecomAuthorData = null;

        mLoadInfoFinish = false;
        mRecomInfoData = null;
        BaseNetScene scene = new GetRecommendAuthorScene(showRecom);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                // Both callbacks post to the same sub-thread handler, whose Looper runs them one
                // at a time, so checking the other reply's flag and then dispatching cannot
                // interleave.
                ThreadPool.getSubThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        // Once the round has ended, for example after an author error, a late
                        // reply is ignored.
                        if (!mIsLoadingFollowData) {
                            return;
                        }

                        mLoadAuthorFinish = true;
                        mRecomAuthorData = data;

                        // An author failure posts an error and ends the round even if the info
                        // reply is still pending. On success it dispatches only if the info reply
                        // is already in; otherwise the info callback dispatches.
                        if (errType == 0 && errCode == 0 && mRecomAuthorData != null && mRecomAuthorData.optJSONObject("data") != null) {
                            if (mLoadInfoFinish) {
                                mFollowCount = mRecomAuthorData.optJSONObject("data").optInt("followCount");
                                handleFollowDataFirstPage(page, mFollowCount, mRecomAuthorData, mRecomInfoData, liveData, channel);
                                mIsLoadingFollowData = false;
                            }
                        } else {
                            liveData.postValue(DataResource.error(errMsg + "", null));
                            mIsLoadingFollowData = false;
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);

        // The follow fallback list sends empty sTags and order and a collect state of 0.
        InformationListSceneV2 informationListScene = new InformationListSceneV2(gameId, infoId, page, pos1, pos2, sortType, filter, groupId, 0, "", 0, "");
        informationListScene.setReportExtParam(mReportPageId, "");
        informationListScene.setImageWidth(InfoUtil.initImgWidthParams());
        informationListScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                ThreadPool.getSubThreadHandler().post(new Runnable() {
                    @Override
                    public void run()
                    {

                        if (!mIsLoadingFollowData) {
                            return;
                        }

                        // The info reply is stored without checking its error fields; the handlers
                        // read result and returnCode from this JSON later.
                        mLoadInfoFinish = true;
                        mRecomInfoData = data;
                        if (mLoadAuthorFinish && mRecomAuthorData != null && mRecomAuthorData.optJSONObject("data") != null) {
                            mFollowCount = mRecomAuthorData.optJSONObject("data").optInt("followCount");
                            handleFollowDataFirstPage(page, mFollowCount, mRecomAuthorData, mRecomInfoData, liveData, channel);
                            mIsLoadingFollowData = false;
                        }
                    }

                });


            }
        });
        SceneCenter.getInstance().doScene(informationListScene);
        return liveData;
    }

    /**
     * Chooses by follow count: 0 or below shows only recommended authors, 1 to 3 shows the list
     * with authors mixed in, and 4 or more shows the list alone. Example: a count of 2 takes the
     * mixed branch.
     */
    private void handleFollowDataFirstPage(final int page, int count, @NonNull JSONObject recomAuthorData, @Nullable JSONObject recomInfoData, MutableLiveData<DataResource<InformationData>> liveData, Channel channel) {
        if (count <= 0) {
            handleRecomAuthorData(page, recomAuthorData, liveData);
        } else if (count >= 1 && count <= 3) {
            handleRecomAuthorInfoData(recomAuthorData, recomInfoData, liveData, channel);
        } else {
            handleRecomInfoData(recomInfoData, liveData, channel);
        }
    }

    /**
     * A null reply or a missing data object posts the server error prompt. The error fields come
     * from the reply's result, returnCode and returnMsg. On success the list is handled as a
     * normal page into the given LiveData, where a follow channel on its first page also gets the
     * friend row.
     */
    private void handleRecomInfoData(@Nullable JSONObject recomInfoData, MutableLiveData<DataResource<InformationData>> liveData, Channel channel) {
        if (recomInfoData == null) {
            liveData.postValue(DataResource.error(ContextHolder.getApplicationContext().getString(R.string.server_error_prompt), null));
            return;
        }
        int errType = recomInfoData.optInt("result");
        int errCode = recomInfoData.optInt("returnCode");
        String errMsg = recomInfoData.optString("returnMsg");

        JSONObject responseData = recomInfoData.optJSONObject("data");
        if (errType == 0 && errCode == 0) {
            if (responseData == null) {
                liveData.postValue(DataResource.error(ContextHolder.getApplicationContext().getString(R.string.server_error_prompt), null));
                return;
            }

            handleInformationSuccessResult(channel, responseData, liveData, 0);

        } else {
            liveData.postValue(DataResource.error(errMsg + "", null));
        }
    }

    /**
     * Parses the list with a null LiveData, so nothing is posted yet, and recovers hasMore from
     * extra. Authors are inserted without nested lists but with lines, then the friend row goes to
     * index 0 and the friend request posts the final success. A failed author reply just leaves
     * the authors out.
     */
    private void handleRecomAuthorInfoData(@NonNull JSONObject recomAuthorData, @Nullable JSONObject recomInfoData, MutableLiveData<DataResource<InformationData>> liveData, Channel channel) {
        if (recomInfoData == null) {
            liveData.postValue(DataResource.error(ContextHolder.getApplicationContext().getString(R.string.server_error_prompt), null));
            return;
        }

        int recomInfoErrType = recomInfoData.optInt("result");
        int recomInfoErrCode = recomInfoData.optInt("returnCode");
        String recomInfoErrMsg = recomInfoData.optString("returnMsg");

        JSONObject recomInfoResponseData = recomInfoData.optJSONObject("data");

        if (recomInfoErrType == 0 && recomInfoErrCode == 0) {
            if (recomInfoResponseData == null) {
                liveData.postValue(DataResource.error(ContextHolder.getApplicationContext().getString(R.string.server_error_prompt), null));
                return;
            }

            // Passing null makes handleInformationSuccessResult only build and return the data, so
            // this method controls the single post.
            InformationData informationData = handleInformationSuccessResult(channel, recomInfoResponseData, null, 0);
            if (informationData.infoList == null) {
                informationData.infoList = new ArrayList<>();
            }
            boolean hasMore = false;
            if (informationData.extra instanceof Boolean) {
                hasMore = (boolean) informationData.extra;
            }

            List<InformationBean> infoList = informationData.infoList;

            if (recomAuthorData != null) {

                int recomAuthorErrType = recomAuthorData.optInt("result");
                int recomAuthorErrCode = recomAuthorData.optInt("returnCode");

                JSONObject recomAuthorResponseData = recomAuthorData.optJSONObject("data");

                if (recomAuthorErrType ==0 &&  recomAuthorErrCode == 0 && recomAuthorResponseData != null) {
                    JSONArray array = recomAuthorResponseData.optJSONArray("data");
                    List<InformationBean> recomList = parseRecomAuthorList(array, false, true);
                    insertRecomAuthor(infoList, recomList);
                }
            }

            addRecommendFriend(infoList, 0, false);

            requestRecommendFriend(informationData, hasMore, liveData);
        } else {
            liveData.postValue(DataResource.error(recomInfoErrMsg + "", null));
        }
    }

    /**
     * Author rows keep their nested lists and lines, and hasMore is true while the page has any
     * author. On page 1 a type-28 header goes first, the friend row goes at index 1 with its
     * background on, and posting waits for the friend request. Later pages post moreSucceed at
     * once.
     */
    private void handleRecomAuthorData(final int page, @Nullable JSONObject data, MutableLiveData<DataResource<InformationData>> liveData) {
        if (data == null) {
            liveData.postValue(DataResource.error(ContextHolder.getApplicationContext().getString(R.string.server_error_prompt), null));
            return;
        }
        int errType = data.optInt("result");
        int errCode = data.optInt("returnCode");
        String errMsg = data.optString("returnMsg");

        JSONObject responseData = data.optJSONObject("data");

        if (errType == 0 && errCode == 0 && responseData != null) {
            JSONArray array = responseData.optJSONArray("data");

            List<InformationBean> recomList = parseRecomAuthorList(array, true, true);

            boolean hasMore = recomList.size() > 0;

            if (page == 1) {
                InformationBean headItem = new InformationBean();
                headItem.f_type = 28;
                recomList.add(0, headItem);

                addRecommendFriend(recomList, 1, true);
            }

            InformationData informationData = new InformationData(new ArrayList<>(), null, recomList);

            if (page == 1) {
                requestRecommendFriend(informationData, hasMore, liveData);
            } else {
                DataResource<InformationData> dataDataResource = DataResource.moreSucceed(informationData, hasMore);
                liveData.postValue(dataDataResource);
            }

        } else {
            liveData.postValue(DataResource.error(errMsg + "", null));
            return;
        }
    }

    public void insertRecomAuthor(List<InformationBean> dst, List<InformationBean> src) {
        if (dst != null && src != null && src.size() > 0) {
            int insertIndex = 0;
            int lastIndex = 0;
            // checks every second item; inserts before the first one at least a week old, else at the last checked one
            for (; insertIndex < dst.size(); insertIndex += 2) {
                // 7 * 24 * 60 * 60 = 604800. Example: dst of 5 aged 100, ?, 200, ?, 700000 seconds
                // stops at index 4. If no checked item qualifies, insertIndex steps past
                // the end and falls back to lastIndex, the last checked index (4 for a size of 5
                // or 6). An empty dst inserts at 0.
                if (System.currentTimeMillis() / 1000 - dst.get(insertIndex).rawReleaseTime >= 7 * 24 * 60 * 60) {
                    break;
                }
                lastIndex = insertIndex;
            }
            if (insertIndex >= dst.size()) {
                insertIndex = lastIndex;
            }
            // A type-29 header is added to the front of src, which changes the caller's list, and
            // the whole group is inserted at the chosen index.
            InformationBean headItem = new InformationBean();
            headItem.f_type = 29;
            src.add(0, headItem);
            dst.addAll(insertIndex, src);
        }
    }

    /**
     * Null or empty lists are left alone. Removing the shared row before adding it means it
     * appears only once, even when the same list is passed twice. position must not exceed the
     * list size after that removal.
     */
    private void addRecommendFriend(List<InformationBean> infoList, int position, boolean showBg) {
        if(infoList == null || infoList.isEmpty()) {
            return;
        }

        if (recommendFriendItem == null) {
            recommendFriendItem = new InformationBean();
            recommendFriendItem.f_type = 40;
        }
        recommendFriendItem.showBg = showBg;
        infoList.remove(recommendFriendItem);
        infoList.add(position, recommendFriendItem);
    }

    /**
     * Example: page 10000 is a refresh, page 2 is not.
     */
    private boolean isRefresh(int page) {
        return page >= 10000;
    }

    /**
     * Sent through AppContactManager for the current user; success posts the reply's data object.
     */
    public MutableLiveData<DataResource<JSONObject>> updateRedPoint() {
        MutableLiveData<DataResource<JSONObject>> liveData = new MutableLiveData<>();
        AppContactManager.getInstance().requestAppContact(AccountMgr.getInstance().getMyselfUserId(), (errType, errCode, errMsg, data, extra) -> {
            if (errType == 0 && errCode == 0) {
                liveData.postValue(DataResource.success(data.optJSONObject("data")));
            } else {
                liveData.postValue(DataResource.error(errMsg + "", null));
            }
        });
        return liveData;
    }

    /**
     * Only the outcome matters: success posts null data and the reply body is not read.
     */
    public MutableLiveData<DataResource> getFunctionBtn(int id) {
        final MutableLiveData<DataResource> functionBtn = new MutableLiveData<>();
        BaseNetScene gameButtonsScene = new GameButtonsScene(id, 0);
        gameButtonsScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType == 0 && errCode == 0) {
                    functionBtn.postValue(DataResource.success(null));
                } else {
                    functionBtn.postValue(DataResource.error(errMsg + "", null));
                }
            }
        });
        SceneCenter.getInstance().doScene(gameButtonsScene);
        return functionBtn;
    }

    /**
     * A fixed tag with id 0, an empty second field and a literal label is put first, so a
     * successful result always has at least one tag.
     */
    public MutableLiveData<DataResource<List<RecommendInfoTag>>> getRecommendInfoTags() {
        MutableLiveData<DataResource<List<RecommendInfoTag>>> liveData = new MutableLiveData<>();
        BaseNetScene scene = new RecommendInfoTagScene();
        scene.setCallback((errType, errCode, errMsg, data, extra) -> {
            if (errType == 0 && errCode == 0) {
                List<RecommendInfoTag> tags = RecommendInfoTag.parseList(data.optJSONArray("data"));
                tags.add(0, new RecommendInfoTag(0, "", "综合"));
                liveData.postValue(DataResource.success(tags));
            } else {
                liveData.postValue(DataResource.error(errMsg + "", null));
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return liveData;
    }

    /**
     * Only failures post: a successful delete leaves this LiveData without a value.
     */
    public MutableLiveData<DataResource> deleteComment(long id, long docid, final CommentItem item) {
        final MutableLiveData<DataResource> likeComment = new MutableLiveData<>();
        BaseNetScene momentDelCommentScene = new MomentDelCommentScene(gameId, id, docid, item);
        momentDelCommentScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType == 0 && errCode == 0) {
                } else {
                    likeComment.postValue(DataResource.error(errMsg + "", null));
                }
            }
        });
        SceneCenter.getInstance().doScene(momentDelCommentScene);
        return likeComment;
    }

    /**
     * On success the new comment id is read from the reply's data object and posted.
     */
    public MutableLiveData<DataResource> addComment(CommentItem item, long forwardId) {
        final MutableLiveData<DataResource> addComment = new MutableLiveData<>();
        BaseNetScene momentAddCommentScene = new MomentAddCommentScene(item, gameId, forwardId);
        momentAddCommentScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType == 0 && errCode == 0) {
                    JSONObject dataObj = data.optJSONObject("data");
                    long commentId = DataUtil.accurateOptLong(dataObj, "commentId");
                    addComment.postValue(DataResource.success(commentId));
                } else {
                    addComment.postValue(DataResource.error(errMsg + "", null));
                }
            }
        });
        SceneCenter.getInstance().doScene(momentAddCommentScene);
        return addComment;
    }

    /**
     * Errors carry errCode as their data, so the caller can act on the code.
     */
    public MutableLiveData<DataResource> likeComment(long id, long docid, long targetId, int sex) {
        final MutableLiveData<DataResource> likeComment = new MutableLiveData<>();
        BaseNetScene momentLikeCommentScene = new MomentLikeCommentScene(gameId, id, docid, targetId, sex);
        momentLikeCommentScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType == 0 && errCode == 0) {
                    likeComment.postValue(DataResource.success(null));
                } else {
                    likeComment.postValue(DataResource.error(errMsg + "", errCode));
                }
            }
        });
        SceneCenter.getInstance().doScene(momentLikeCommentScene);
        return likeComment;
    }

    /**
     * For every cached row by this user, canAdd 1 sets f_canAdd to 0 and any other value sets it
     * to 1, and result becomes the hide flag. Only the two unshown caches are updated, not rows
     * already posted or pinned. User ids of 0 or below are ignored.
     */
    public void updateFollowUser(long userId, long canAdd, long result) {
        if (userId <= 0) return;

        for (InformationBean temp : infoListCache) {
            if (temp != null && temp.feedItem != null) {
                if (temp.feedItem.f_userId == userId) {
                    if ((int) canAdd == 1) {
                        temp.feedItem.f_canAdd = 0;
                    } else {
                        temp.feedItem.f_canAdd = 1;
                    }
                    temp.feedItem.f_canAddHide = (int) result;
                }
            }
        }

        for (InformationBean temp : momentListCache) {
            if (temp != null && temp.feedItem != null) {
                if (temp.feedItem.f_userId == userId) {
                    if ((int) canAdd == 1) {
                        temp.feedItem.f_canAdd = 0;
                    } else {
                        temp.feedItem.f_canAdd = 1;
                    }
                    temp.feedItem.f_canAddHide = (int) result;
                }
            }
        }
    }

    /**
     * The callback moves to the GameTools handler before posting, and the shared
     * liveDataDelCollection is returned.
     */
    public MutableLiveData<DataResource<InformationBean>> userDelCollection(final InformationBean bean) {
        BaseNetScene scene = new UserDelCollectionScene(bean.f_infoId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int errType, final int errCode, final String errMsg, JSONObject data, Object extra) {
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (errType == 0 && errCode == 0) {
                            DataResource<InformationBean> resource = DataResource.success(bean);
                            liveDataDelCollection.postValue(resource);
                        } else {
                            DataResource<InformationBean> resource = DataResource.error(errMsg, bean);
                            liveDataDelCollection.postValue(resource);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return liveDataDelCollection;
    }

    /**
     * Always returns a new list, even when no moment parses.
     */
    private List<InformationBean> parseMomentList(JSONArray momentList) {
        List<InformationBean> moments = new ArrayList<>();

        parseMomentToInfo(momentList,moments);
        return moments;
    }

    /**
     * Each personalReco key is a position in the list; keys that are not numbers or are negative
     * are skipped, and positions are handled in ascending order. The index passed for each item is
     * pos plus the number of items already inserted, which makes up for the shift caused by
     * earlier inserts. Example: {"0":[z],"1":[x,y]} gives indexes 0, 2 and 3.
     */
    private JSONArray parsePersonalData(JSONObject data, JSONArray infoListJson) {
        JSONObject personalReco = data.optJSONObject("personalReco");

        Map<Integer,JSONArray> personalRecoMap = new HashMap<>();
        List<Integer> personalRecoPositions = new ArrayList<>();
        if (personalReco != null) {
            Iterator keys = personalReco.keys();

            while (keys.hasNext()) {
                String dataPos = (String) keys.next();
                JSONArray personalInfoArray = personalReco.optJSONArray(dataPos);
                int position = -1;
                try {
                    position  = Integer.valueOf(dataPos);
                } catch (Exception e) {}

                if (position >= 0 && personalInfoArray!=null){
                    personalRecoPositions.add(position);
                    personalRecoMap.put(position, personalInfoArray);
                }
            }
        }

        Collections.sort(personalRecoPositions);

        int i = 0;
        JSONArray jsonObject = infoListJson;

        for (Integer pos : personalRecoPositions) {
            JSONArray array = personalRecoMap.get(pos);
            if (array != null) {
                int length = array.length();
                for (int j = 0; j < length; j++) {
                    JSONObject item = array.optJSONObject(j);
                    if (item != null) {
                        jsonObject = InfoUtil.insertJSONArray(pos + i, item, jsonObject);
                        i++;
                    }
                }
            }
        }

        return jsonObject;
    }

    /**
     * Sorts a copy, so the caches keep their own order while the page is chosen from the merged
     * view.
     */
    private List<InformationBean> mergeAndSortData(){
        ArrayList<InformationBean> temp = new ArrayList<>(infoListCache);
        temp.addAll(momentListCache);
        sortInfoAndMoment(temp);
        return temp;
    }

    /**
     * Newest rawReleaseTime first. Collections.sort is stable, so rows with equal times keep their
     * merge order, with infos before moments.
     */
    private void sortInfoAndMoment(List<InformationBean> temp) {
        Collections.sort(temp, new Comparator<InformationBean>() {
            @Override
            public int compare(InformationBean o1, InformationBean o2) {
                long ts = o1.rawReleaseTime - o2.rawReleaseTime;
                if (ts > 0){
                    return -1;
                } else if (ts < 0){
                    return 1;
                }else {
                    return 0;
                }
            }
        });
    }

    /**
     * Removes by f_infoId from both caches, so an info and a moment with the same id both leave.
     * For moments f_infoId is the feed id.
     */
    private void removeDisplayedDataFromCache(List<InformationBean> displayed) {
        for (int i = 0; i < displayed.size(); i++) {
            long infoId = displayed.get(i).f_infoId;
            for (Iterator<InformationBean> iterator = infoListCache.iterator(); iterator.hasNext(); ) {
                if (iterator.next().f_infoId == infoId){
                    iterator.remove();
                }
            }
            for (Iterator<InformationBean> iterator = momentListCache.iterator(); iterator.hasNext(); ) {
                if (iterator.next().f_infoId == infoId){
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Each moment becomes a type-35 row; a moment whose FeedItem fails to parse is skipped, but
     * dataPos still counts from 1 by array position. rawReleaseTime is f_time divided by 1000,
     * while f_updateTime keeps f_time unchanged for the cursor sent with the next page. Each
     * FeedItem is also stored in FeedStorageModel.
     */
    private void parseMomentToInfo(JSONArray momentList, List<InformationBean> infoList) {
        int momentSize = momentList.length();
        for (int j = 0; j < momentSize; j++) {
            JSONObject momentJsonObj = momentList.optJSONObject(j);
            InformationBean infoBean = new InformationBean();
            infoBean.f_title = "TEST";
            infoBean.f_type = 35;
            FeedItem feedItem = FeedItem.initFromJson(momentJsonObj);
            infoBean.feedItem = feedItem;
            if (feedItem == null) {
                continue;
            }
            feedItem.dataPos = j + 1;
            infoBean.feedItem.parseCommentList();
            FeedItemBizInfo.attachBizInfoToFeedItem(2, 0, 0, 0, 0, 0, 0, infoBean.feedItem);
            infoBean.f_docid = infoBean.feedItem.f_feedId + "";
            infoBean.userId = infoBean.feedItem.f_userId;
            infoBean.f_roleId = infoBean.feedItem.f_roleId;
            infoBean.f_infoId = infoBean.feedItem.f_feedId;
            infoBean.rawReleaseTime = infoBean.feedItem.f_time / 1000;
            infoBean.f_updateTime = infoBean.feedItem.f_time;
            infoBean.feedItem.parseFeedData();
            FeedStorageModel.Companion.get().addOrUpdate(infoBean.feedItem);
            infoList.add(infoBean);
        }
    }

    /**
     * Compares docids of every row with every pinned item; matches are re-typed as 38 but kept in
     * the list.
     */
    private void hideTopInInfoData(List<InformationBean> infoList, List<InformationBean> topInfoItemList) {
        for (int i = 0; i < topInfoItemList.size(); i++) {
            for (int j = 0; j < infoList.size(); j++) {
                if (topInfoItemList.get(i).f_docid.equals(infoList.get(j).f_docid)) {
                    infoList.get(j).f_type = 38;
                }
            }
        }
    }

    /**
     * The info page last received; it is reset to 1, updated from currPage, and the next request
     * asks for one more.
     */
    private int lastInfoIndex = 1;
    private boolean hasMomentNext = false;
    private boolean hasInfoNext = false;

    private boolean hasInfoMore = false;
    /**
     * True after a first follow load that failed or had no streams; it sends every later page to
     * loadEmptyInfoAndMomentData.
     */
    private boolean emptyInfoAndMoment = false;
    /**
     * The tenth moment of the last full page, whose id and time form the cursor for the next
     * moment request.
     */
    private InformationBean lastMoment = null;

    /**
     * Decides how the next follow page is made. When neither stream has more, the caches are
     * emptied onto one final page. When both caches hold ten or more rows, the page is served
     * without a request. Otherwise only the streams with fewer than ten cached rows are fetched.
     * Example: 12 cached moments and 4 cached infos fetch infos only.
     */
    public MutableLiveData<DataResource<InformationData>> loadFollowDataNextPage(long infoId, int page, Channel channel, int pos1, int pos2, int sortType, String filter, long groupId) {
        MutableLiveData<DataResource<InformationData>> liveData = new MutableLiveData<>();

        if (emptyInfoAndMoment) {
            loadEmptyInfoAndMomentData(infoId, page, channel, pos1, pos2, sortType, filter, groupId, liveData);
        } else {

            if (!hasMomentNext && !hasInfoNext) {
                return handleNoNextPage(liveData);
            }

            if (momentListCache.size() >= 10 && infoListCache.size() >= 10) {
                return getDataResourceMutableLiveData(liveData);
            }

            if (momentListCache.size() < 10 && infoListCache.size() < 10) {
                getNextPageData(channel, liveData, prepareMomentParams(), prepareInfoParams());
            } else if (momentListCache.size() < 10) {
                getNextPageData(channel, liveData, prepareMomentParams(), "");
            } else if (infoListCache.size() < 10) {
                getNextPageData(channel, liveData, "", prepareInfoParams());
            }
        }

        return liveData;
    }

    /**
     * Sends the follow request with flag "0", no top data and time 0. An empty parameter string
     * leaves that stream out, and flags are updated only for the streams that were requested. New
     * rows are appended to the caches and the newest ten are taken. hasMoreData stays true while
     * either stream has more or a cache still holds rows.
     */
    private void getNextPageData(final Channel channel, MutableLiveData<DataResource<InformationData>> liveData, String momentParms, String infoParms) {
        BaseNetScene scene = new InformationListSceneV4(gameId, "0", infoParms, momentParms, false,0);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType == 0 && errCode == 0) {
                    JSONObject responseData = data.optJSONObject("data");
                    if (responseData != null) {

                        JSONObject infos = responseData.optJSONObject("infos");
                        JSONObject moments = responseData.optJSONObject("moments");
                        JSONArray infoArray = null;
                        if (infos != null) {
                            infoArray = infos.optJSONArray("list");
                        }
                        JSONArray momentArray = null;
                        if (moments != null) {
                            momentArray = moments.optJSONArray("list");
                        }

                        boolean hasMoments = momentArray != null && momentArray.length() > 0;
                        boolean hasInfos = infoArray != null && infoArray.length() > 0;

                        List<InformationBean> infoList = new ArrayList<InformationBean>();
                        if (hasInfos){
                            infoList = parseInfoList(infoArray, channel);
                        }

                        List<InformationBean> momentList = new ArrayList<InformationBean>();
                        if (hasMoments){
                            momentList = parseMomentList(momentArray);
                        }

                        if (momentParms != null && !momentParms.isEmpty()) {
                            updateMomentNextPageFlags(momentList);
                        }
                        if (infoParms != null && !infoParms.isEmpty()) {
                            updateInfoNextPageFlags(infos);
                        }

                        hideTopInInfoData(momentList,topDataCache);
                        hideTopInInfoData(infoList,topDataCache);

                        updateCache(infoList, momentList);

                        List<InformationBean> listItems = mergeAndSortData();

                        if (listItems.size() > 10) {
                            listItems = listItems.subList(0,10);
                        }

                        removeDisplayedDataFromCache(listItems);

                        focusDataCache = listItems;

                        boolean hasMoreData = hasInfoNext || hasMomentNext || !(infoListCache.isEmpty() && momentListCache.isEmpty());
                        InformationData informationData = new InformationData( new ArrayList<>(), null, focusDataCache);
                        liveData.postValue(DataResource.moreSucceed(informationData, hasMoreData));
                    } else {
                        liveData.postValue(DataResource.error("No data available", null));
                    }
                } else {
                    liveData.postValue(DataResource.error(errMsg + "", null));
                }
            }


            // Appends only to a cache below ten; example: a cache of 4 plus 10 new rows becomes
            // 14. A cache at ten or more discards the new rows.
            private void updateCache(List<InformationBean> infoList, List<InformationBean> momentList) {
                if (momentListCache.size() < 10) {
                    momentListCache.addAll(momentList);
                }
                if (infoListCache.size() < 10) {
                    infoListCache.addAll(infoList);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * A missing infos object leaves both values as they were; a missing currPage sets the page to
     * 0.
     */
    private void updateInfoNextPageFlags(JSONObject infos) {
        if (infos!=null){
            hasInfoNext = infos.optBoolean("hasMore", false);
            lastInfoIndex = infos.optInt("currPage", 0);
        }
    }

    /**
     * Asks for page lastInfoIndex + 1 with a fixed type string; once there is no next info page,
     * an empty string leaves the stream out of the request.
     */
    private String prepareInfoParams() {
        if (hasInfoNext ){
            Map<String, Object> infoParams = new HashMap<>();
            infoParams.put("apiVersion","3");
            infoParams.put("imgInfo","678,,1384,");
            infoParams.put("leagueCard","1");
            infoParams.put("page", String.valueOf(lastInfoIndex + 1));
            infoParams.put("pos1","1");
            infoParams.put("pos2","0");
            infoParams.put("type","52000001");
            String infoParmStr = new JSONObject(infoParams).toString();
            return infoParmStr;
        }else {
            return "";
        }
    }

    /**
     * The cursor is the last moment's id and time; without a next page or a cursor, an empty
     * string leaves the stream out.
     */
    private String prepareMomentParams() {
        if (hasMomentNext && lastMoment != null){
            Map<String, Object> momentParams = new HashMap<>();
            momentParams.put("apiVersion","1");
            momentParams.put("fromId",String.valueOf(lastMoment.f_infoId));
            momentParams.put("fromTime",String.valueOf(lastMoment.f_updateTime));
            momentParams.put("moments","");
            momentParams.put("num","10");
            momentParams.put("scene","0");
            String momentParmStr = new JSONObject(momentParams).toString();
            return momentParmStr;
        }else {
            return "";
        }
    }

    /**
     * Sends a new request on every call, without the mIsLoadingFollowData guard: recommended
     * authors without the recommend flag when mFollowCount is 0 or below, otherwise the plain
     * list, with both replies going through the same handlers as the first page.
     */
    private void loadEmptyInfoAndMomentData(long infoId, int page, Channel channel, int pos1, int pos2, int sortType, String filter, long groupId, MutableLiveData<DataResource<InformationData>> liveData) {
        if (mFollowCount <= 0) {
            BaseNetScene scene = new GetRecommendAuthorScene(false);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                    handleRecomAuthorData(page, data, liveData);
                }
            });
            SceneCenter.getInstance().doScene(scene);
        } else {
            InformationListSceneV2 informationListScene = new InformationListSceneV2(gameId, infoId, page, pos1, pos2, sortType, filter, groupId, 0, "", 0, "");
            informationListScene.setReportExtParam(mReportPageId, "");
            informationListScene.setImageWidth(InfoUtil.initImgWidthParams());
            informationListScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                    handleRecomInfoData(data, liveData, channel);
                }
            });
            SceneCenter.getInstance().doScene(informationListScene);
        }
    }

    /**
     * Serves a page from the caches alone: merges, re-marks pinned duplicates, takes the newest
     * ten and removes them from the caches. hasMore comes from the stream flags only.
     */
    @NonNull
    private MutableLiveData<DataResource<InformationData>> getDataResourceMutableLiveData(MutableLiveData<DataResource<InformationData>> liveData) {
        List<InformationBean> temp = mergeAndSortData();

        hideTopInInfoData(temp,topDataCache);

        List<InformationBean> listItems = temp;
        if (temp.size()>10){
            listItems = temp.subList(0,10);
        }

        removeDisplayedDataFromCache(listItems);
        focusDataCache = listItems;
        InformationData informationData = new InformationData(new ArrayList<>(), null, focusDataCache);
        liveData.postValue(DataResource.moreSucceed(informationData, hasInfoNext || hasMomentNext));
        return liveData;
    }

    /**
     * Posts everything left in both caches as the final page and empties them. Example: 4 infos
     * and 3 moments left make a page of 7 with hasMore false.
     */
    private MutableLiveData<DataResource<InformationData>> handleNoNextPage(MutableLiveData<DataResource<InformationData>> liveData) {
        List<InformationBean> temp = mergeAndSortData();

        hideTopInInfoData(temp,topDataCache);

        removeDisplayedDataFromCache(temp);
        InformationData informationData = new InformationData(new ArrayList<>(), null, temp);
        liveData.postValue(DataResource.moreSucceed(informationData, false));
        return liveData;
    }

    /**
     * Inserts a date section item (type InfoItem.TYPE_DATE_SECTION) before each item whose
     * collectTime (seconds) falls on another day than the one before. The list must be mutable and
     * in collectTime order. Returns the collect time of the last section, to pass in for the next
     * page.
     */
    public long insertDateSection(List<InformationBean> list, long lastCollectTime) {
        if (list == null) {
            return lastCollectTime;
        }
        for (int i = 0; i < list.size(); i++) {
            InformationBean item = list.get(i);
            // Both times are seconds and are turned into milliseconds. With a lastCollectTime of
            // 0, the first item gets a section unless it falls on the same day as time 0.
            if (!DateUtil.isSameDate(item.collectTime * 1000L, lastCollectTime * 1000L)) {
                InformationBean section = new InformationBean();
                section.f_type = InfoItem.TYPE_DATE_SECTION;
                section.collectTime = item.collectTime;
                list.add(i, section);
                lastCollectTime = item.collectTime;
                // The inserted section now sits at i and the item at i + 1; this extra step plus
                // the loop's own step move on to the next item. Example: days 1, 1, 2 starting
                // from 0 insert sections at indexes 0 and 3.
                i++;
            }
        }
        return lastCollectTime;
    }
}
