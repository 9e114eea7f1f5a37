/*
 * Turns search responses into flat lists of display rows and hands each list to the screen through
 * LiveData. searchDataByKeyword sends a GetSearchResult request and returns a LiveData that starts
 * in the loading state. When the request succeeds, parseDataFromNet stores the response's session
 * id and sends the "data" object to one parser for the search type. Each parser builds rows from
 * JSON sections, usually a TitleData header followed by its items, and posts success, moreSucceed,
 * nothing or error. One static map keeps session ids by search type for all instances, so later
 * pages reuse the id from the previous response.
 */
package com.tencent.gamehelper.ui.search;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameToolItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.LiveInfoBean;
import com.tencent.gamehelper.netscene.GetSearchResult;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results are never held in fields: each search gets its own LiveData. The only state shared
 * between calls is the static session-id map and isUnfoldTopic.
 */
public class SearchResultViewModel extends AndroidViewModel {

    public static final int SENSITIVE_WORDS_ERROR_CODE = -30489;

    /**
     * Items requested per page for every search type except "user".
     */
    private final int pageSize = 10;
    /**
     * Page size used only when the search type is "user", so user pages are twice the size of the
     * others.
     */
    private final int userPageSize = 20;

    /**
     * Number of topics shown before the rest are folded into an UnfoldItemBean on the community
     * tab.
     */
    public static final int MAX_TOPIC_NUM = 5;
    /**
     * Columns and albums on the infos tab each show at most this many rows before the rest are
     * folded.
     */
    private static final int MAX_COLUMNS_NUM = 1;
    private static final int MAX_ALBUMS_NUM = 1;
    /**
     * Read by parseCommunityData on each parse. When true, every topic is listed and none are
     * folded, whatever the count.
     */
    public boolean isUnfoldTopic = false;

    public SearchResultViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Empties the static map, so every search type sends an empty session id until a new response
     * stores one.
     */
    public static void clearSessionId() {
        mSessionIdMap.clear();
    }

    /**
     * Builds the first-page header block of the infos tab: special-topic albums first, then
     * columns. Each non-empty group gets a title and at most one visible item. For example, 3
     * albums give a title, album 0, and one UnfoldItemBean holding albums 1 and 2. A group with
     * exactly one item gets its title and that item with no unfold row. Empty groups add nothing.
     */
    private List<Object> getColumnAndAlbum(JSONObject jsonObject, String keyWord) {
        List<Object> dataList = new ArrayList<>();
        List<Object> subjectList = getInfoSubject(jsonObject, keyWord);
        List<Object> albumList = new ArrayList<>();
        if(subjectList.size() != 0){
            SearchItemData.TitleData titleData = new SearchItemData.TitleData(
                    getApplication().getString(R.string.title_special_topic),
                    SearchItemData.TitleData.TitleType.SPECIAL_TOPIC,"infos");
            dataList.add(titleData);
            // Folding only happens when there is more than one item. A list of size 1 goes to the
            // else branch unchanged.
            if(subjectList.size() > MAX_ALBUMS_NUM) {
                albumList.addAll(subjectList.subList(0 , MAX_ALBUMS_NUM));
                dataList.addAll(albumList);
                SearchItemData.UnfoldItemBean unfoldItemBean = new SearchItemData.UnfoldItemBean();
                // subList returns a view, so the elements are copied into the bean's own list
                // before dataList moves on.
                unfoldItemBean.list.addAll(subjectList.subList(MAX_ALBUMS_NUM , subjectList.size()));
                dataList.add(unfoldItemBean);
            }else{
                dataList.addAll(subjectList);
            }
        }

        List<Object> columnList = getColumnData(jsonObject, keyWord);
        List<Object> shownColumnList = new ArrayList<>();
        if (columnList.size() != 0) {
            SearchItemData.TitleData titleData = new SearchItemData.TitleData(
                    getApplication().getString(R.string.title_search_column),
                    SearchItemData.TitleData.TitleType.COLUMN, "infos");
            dataList.add(titleData);
            // Uses the same fold rule as albums. For example, 4 columns give a title, column 0,
            // and an unfold row with columns 1 to 3.
            if (columnList.size() > MAX_COLUMNS_NUM) {
                shownColumnList.addAll(columnList.subList(0 , MAX_COLUMNS_NUM));
                dataList.addAll(shownColumnList);
                SearchItemData.UnfoldItemBean unfoldItemBean = new SearchItemData.UnfoldItemBean();
                unfoldItemBean.list.addAll(columnList.subList(MAX_COLUMNS_NUM , columnList.size()));
                dataList.add(unfoldItemBean);
            } else {
                dataList.addAll(columnList);
            }
        }

        return dataList;
    }

    /**
     * Reads "infocolumns.list" and wraps each entry with the search keyword. An absent object or
     * an empty or missing list gives an empty list, so callers only need to check the size.
     */
    private List<Object> getColumnData(JSONObject jsonObject, String searchKeyWork) {
        List<Object> infoColumnList = new ArrayList<>();

        JSONObject infoColumnObject = jsonObject.optJSONObject("infocolumns");
        if (infoColumnObject == null) {
            return infoColumnList;
        }
        JSONArray itemArray = infoColumnObject.optJSONArray("list");
        if (itemArray == null || itemArray.length() == 0) {
            return infoColumnList;
        }
        for (int i = 0; i < itemArray.length(); i ++) {
            SearchItemData.SearchInfoColumnBean infoColumnBean = new SearchItemData.SearchInfoColumnBean();
            // optJSONObject returns null for a non-object element, and parseColumnInfo receives
            // that null unchanged.
            ColumnInfo columnInfo = ColumnInfo.parseColumnInfo(itemArray.optJSONObject(i), 20004, false, 0);
            infoColumnBean.info = columnInfo;
            infoColumnBean.searchKeyWork = searchKeyWork;
            infoColumnList.add(infoColumnBean);
        }


        return infoColumnList;

    }

    /**
     * Reads the "infos" section for the given tab. When the section is absent, the result is an
     * empty list and getInfoList is never called.
     */
    private ArrayList<Object> getInfoData(String type, JSONObject jsonObject) {
        ArrayList<Object> dataList = new ArrayList<>();
        JSONObject infoObject = jsonObject.optJSONObject("infos");
        if (infoObject != null) {
            getInfoList(type, dataList, infoObject);
        }
        return dataList;
    }

    /**
     * Shared by the info and recommend parsers. It appends one InformationBean for each list
     * element to the caller's list. Every bean gets the same section-level fields, so paging and
     * query metadata travel with each row.
     */
    private void getInfoList(String tab, ArrayList<Object> dataList, JSONObject infoObject) {
        JSONArray jsonArray = infoObject.optJSONArray("list");
        if (jsonArray != null && jsonArray.length() > 0) {
            // optLong and optString return 0 and "" when a key is missing, so beans always get
            // non-null strings here.
            long channelId = infoObject.optLong("channel");
            String query = infoObject.optString("query");
            String option = infoObject.optString("option");
            String options = infoObject.optString("search_type");
            String recommend_id = infoObject.optString("feeds_recommend_id");
            String feeds_algo_type = infoObject.optString("feeds_algo_type");

            for (int i = 0; i < jsonArray.length(); i ++) {
                JSONObject object = jsonArray.optJSONObject(i);
                InformationBean informationBean = new InformationBean(object);
                informationBean.f_channelId = channelId;
                informationBean.searchKeyword = query;
                // The session id is read from the static map. parseDataFromNet stores the current
                // response's id before it calls any parser, so the beans carry the id of this
                // response, not the previous one.
                informationBean.sessionId = getSearchSessionId(tab);
                informationBean.option = option;
                informationBean.searchType = options;
                informationBean.feedsRecommendId = recommend_id;
                informationBean.feedsAlgoType = feeds_algo_type;
                dataList.add(informationBean);
            }
        }
    }

    /**
     * Reads "albums.list" into SearchInfoAlbumBean rows that carry the keyword. The empty-list
     * rules are the same as for getColumnData.
     */
    private List<Object> getInfoSubject(JSONObject jsonObject, String searchKeyWork) {
        List<Object> infoSubjectList = new ArrayList<>();

        JSONObject albumObject = jsonObject.optJSONObject("albums");
        if (albumObject == null) {
            return infoSubjectList;
        }
        JSONArray itemArray = albumObject.optJSONArray("list");
        if (itemArray == null || itemArray.length() == 0) {
            return infoSubjectList;
        }
        for (int i = 0; i < itemArray.length(); i ++) {
            SearchItemData.SearchInfoAlbumBean infoAlbumBean = new SearchItemData.SearchInfoAlbumBean();
            InformationBean info = new InformationBean(itemArray.optJSONObject(i));
            infoAlbumBean.info = info;
            infoAlbumBean.searchKeyWork = searchKeyWork;
            infoSubjectList.add(infoAlbumBean);
        }

        return infoSubjectList;
    }

    /**
     * Collects the whole "livelink.list" into one LiveListData row, not one row per stream. It
     * returns null when there are no streams, and callers check for that null before adding a
     * title.
     */
    private LiveListData getLiveData(JSONObject searchResultObject, String keyWord) {
        JSONObject liveSearchObject = searchResultObject.optJSONObject("livelink");
        if (liveSearchObject != null) {
            JSONArray liveSearchArray = liveSearchObject.optJSONArray("list");
            if (liveSearchArray != null && liveSearchArray.length() > 0) {
                LiveListData liveListData = new LiveListData();
                liveListData.keyWord = keyWord;
                for (int i = 0; i < liveSearchArray.length(); i ++) {
                    JSONObject object = liveSearchArray.optJSONObject(i);
                    LiveInfoBean liveInfoBean = new LiveInfoBean(object);
                    liveListData.mLiveList.add(liveInfoBean);
                }
                return liveListData;
            }
        }
        return null;
    }

    /**
     * Builds FeedItem rows from "moments.list". dataPos is 1-based and realPosition is 0-based, so
     * the third moment gets dataPos 3 and realPosition 2. parseFeedData is called after the
     * keyword and positions are set.
     */
    private ArrayList<Object> getMomentData(JSONObject jsonObject, String searchKeyword) {
        ArrayList<Object> dataList = new ArrayList<>();
        JSONObject momentObject = jsonObject.optJSONObject("moments");
        if (momentObject != null) {
            JSONArray momentArray = momentObject.optJSONArray("list");
            if (momentArray != null && momentArray.length() > 0) {
                for (int i = 0; i < momentArray.length(); i ++) {
                    JSONObject object = momentArray.optJSONObject(i);
                    FeedItem feedItem = FeedItem.initFromJson(object);
                    feedItem.dataPos = i + 1;
                    feedItem.realPosition = i;
                    feedItem.searchKeyword = searchKeyword;
                    feedItem.parseFeedData();
                    dataList.add(feedItem);
                }
            }

        }
        return dataList;
    }

    /**
     * Wraps each "ugc.list" element in an OasisInfoBean. The element is the response's own
     * JSONObject, and the keyword and 1-based position are written into it.
     */
    private ArrayList<Object> getOasisData(JSONObject jsonObject, String keyword) {
        ArrayList<Object> dataList = new ArrayList<>();
        JSONObject ugcObject = jsonObject.optJSONObject("ugc");
        if (ugcObject == null) {
            return dataList;
        }
        JSONArray ugcArray = ugcObject.optJSONArray("list");
        if (ugcArray != null && ugcArray.length() > 0) {
            for (int i = 0; i < ugcArray.length(); i ++) {
                try {
                    SearchItemData.OasisInfoBean itemData = new SearchItemData.OasisInfoBean();
                    // getJSONObject throws JSONException for a non-object element. The catch below
                    // skips only that element, so the remaining ugc items are still added.
                    itemData.data = ugcArray.getJSONObject(i);
                    // put changes the parsed response object in place, so the extra keys become
                    // part of the JSON the bean holds.
                    itemData.data.put("keyword", keyword);
                    itemData.data.put("dataPosition", i + 1);
                    dataList.add(itemData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return dataList;
    }

    /**
     * Same steps as getInfoData but reads the "recommend" section. The tab string decides which
     * stored session id the beans get. The keyword argument is not used, because the query comes
     * from the section itself.
     */
    private ArrayList<Object> getRecommendInfo(String tab, JSONObject jsonObject, String searchKeyWork) {
        ArrayList<Object> dataList = new ArrayList<>();
        JSONObject recommendObject = jsonObject.optJSONObject("recommend");
        if (recommendObject != null) {
            getInfoList(tab, dataList, recommendObject);
        }
        return dataList;
    }

    /**
     * Builds one TopicItem for each "topic.list" element and stamps the keyword on it.
     * parseCommunityData calls this with the nested "community" object, not the top-level data.
     */
    private ArrayList<Object> getTopicData(JSONObject jsonObject, String keyword) {
        ArrayList<Object> dataList = new ArrayList<>();
        JSONObject topicObject = jsonObject.optJSONObject("topic");
        if (topicObject != null) {
            JSONArray topicArray = topicObject.optJSONArray("list");
            if (topicArray != null && topicArray.length() > 0) {
                for (int i = 0; i < topicArray.length(); i ++) {
                    JSONObject object = topicArray.optJSONObject(i);
                    TopicItem item = new TopicItem(object);
                    item.keyword = keyword;
                    dataList.add(item);
                }
            }
        }
        return dataList;
    }

    /**
     * Builds SearchTabAppContact rows from "user.list". Entries for which AppContact.initFromJson
     * returns null are skipped, so the result can be shorter than the JSON list.
     */
    private ArrayList<Object> getUserData(JSONObject searchResultObject, String searchKeyword) {
        ArrayList<Object> dataList = new ArrayList<>();
        JSONObject userObject = searchResultObject.optJSONObject("user");
        if (userObject != null) {
            JSONArray userArray = userObject.optJSONArray("list");
            if (userArray != null && userArray.length() > 0) {
                for (int i = 0; i < userArray.length(); i ++) {
                    JSONObject object = userArray.optJSONObject(i);
                    AppContact appContact = AppContact.initFromJson(object);
                    if (appContact != null) {
                        // The relation value is read from the raw JSON after initFromJson, so it
                        // overrides whatever initFromJson set. optInt gives 0 when the key is
                        // missing.
                        appContact.f_relation = object.optInt("relation");
                        appContact.searchKeyword = searchKeyword;
                        SearchItemData.SearchTabAppContact tabAppContact = new SearchItemData.SearchTabAppContact();
                        tabAppContact.appContact = appContact;
                        dataList.add(tabAppContact);
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * Appends big-card rows, which come first in the comprehensive list. The response must contain
     * a "bigcard" key, but the cards themselves are read from the "bigcardV2" array. Livelink,
     * topic and gametool cards are added in array order. Unknown types are ignored.
     */
    private void parseBigCardData(JSONObject searchResultObject, String keyword ,List<Object> dataList) {
        // has() only checks that the key exists, so a "bigcard" key with a null value still lets
        // the method continue.
        if (!searchResultObject.has("bigcard")) {
            return;
        }
        // A missing or empty "bigcardV2" array adds nothing, even when "bigcard" is present.
        JSONArray bigCardArray = searchResultObject.optJSONArray("bigcardV2");
        if (bigCardArray == null || bigCardArray.length() == 0) {
            return;
        }
        try{
            List<JSONObject> bannerList = new ArrayList<>();
            for (int i = 0; i < bigCardArray.length(); i ++) {
                JSONObject tempJson = bigCardArray.getJSONObject(i);
                String type = tempJson.optString("type");
                String bigcardId = tempJson.optString("bigcardId","");
                // TextUtils.equals accepts null, and optString never returns null here. A card
                // type that matches none of the four strings is skipped.
                if(TextUtils.equals(type,"banner")){
                    JSONObject banner = tempJson.optJSONObject("banner");
                    if(banner != null){
                        // The card's id is copied into the banner JSON itself, because the banners
                        // are later merged into one row and each one needs to keep its own id.
                        banner.put("bigcardId",bigcardId);
                        bannerList.add(banner);
                    }
                } else if (TextUtils.equals(type,"livelink")) {
                    JSONObject livelink = tempJson.optJSONObject("livelink");
                    if(livelink != null){
                        BigCardLiveData cardLive = new BigCardLiveData(livelink,keyword,bigcardId);
                        dataList.add(cardLive);
                    }
                } else if (TextUtils.equals(type,"topic")) {
                    JSONObject topic = tempJson.optJSONObject("topic");
                    if(topic != null){
                        SearchItemData.BigCardTopicBean bigCardTopicBean =
                                new SearchItemData.BigCardTopicBean(topic,keyword,bigcardId);
                        dataList.add(bigCardTopicBean);
                    }
                } else if (TextUtils.equals(type,"gametool")) {
                    JSONObject gametool = tempJson.optJSONObject("gametool");
                    if(gametool != null){
                        BigCardGameToolItem bigCardGameToolItem =
                                new BigCardGameToolItem(gametool,keyword,bigcardId);
                        dataList.add(bigCardGameToolItem);
                    }
                }
            }

            // All banners are merged into one BigCardBannerData row after the loop. For example, a
            // sequence of banner, topic, banner gives a topic row followed by one banner row
            // holding both banners.
            if(!bannerList.isEmpty()){
                BigCardBannerData bigCardBannerData = new BigCardBannerData(bannerList,keyword);
                dataList.add(bigCardBannerData);
            }
        }catch (Exception e){
            TLog.d(TAG,e.getMessage());
        }

    }

    /**
     * Row for the merged banner cards. It is a static nested class, so it holds no reference to
     * the ViewModel, unlike the other row classes in this file.
     */
    public static class BigCardBannerData{

        // 填充数据
        public BigCardBannerData(List<JSONObject> list , String keyword) {
            this.list = list;
            this.keyword = keyword;
        }

        public List<JSONObject> list;
        public String keyword;
        /**
         * Each row starts with its own empty map. Nothing in this class fills it.
         */
        public Map<String,Boolean> exposeMap = new HashMap<>();
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the enclosing ViewModel.
     * isExpose starts false for every new card.
     */
    public class BigCardGameToolItem{
        public GameToolItem gameToolItem;
        public String keyWord;
        public String bigcardId;
        public boolean isExpose = false;

        public BigCardGameToolItem(JSONObject gametool , String keyword , String bigcardId) {
            String jsonStr = gametool.toString();
            // The JSON is turned into a string and read back through JsonUtils, so GameToolItem is
            // filled by field mapping rather than by a JSONObject constructor.
            gameToolItem = JsonUtils.fromJson(jsonStr,GameToolItem.class);
            this.keyWord = keyword;
            this.bigcardId = bigcardId;
        }
    }

    /**
     * Row for a live big card, built from its "livelink" JSON. Missing string keys become ""
     * through optString.
     */
    public class BigCardLiveData{

        public String keyWord;
        public LiveInfoBean anchor;
        public String pic;
        public AppContact user;
        public String userid;
        public String url;
        public String bigcardId;
        public boolean isExpose = false;

        public BigCardLiveData(JSONObject livelink,String keyWord ,String bigcardId){
            this.keyWord = keyWord;
            this.pic = livelink.optString("pic");
            this.userid = livelink.optString("userId");
            this.url = livelink.optString("url");
            JSONObject userobj = livelink.optJSONObject("user");
            // A missing "user" or "anchor" object gives null to initFromJson and to the
            // LiveInfoBean constructor. What they return then depends on those classes.
            this.user = AppContact.initFromJson(userobj);
            JSONObject anchorobj = livelink.optJSONObject("anchor");
            this.anchor = new LiveInfoBean(anchorobj);
            this.bigcardId = bigcardId;
        }
    }

    /**
     * 复合搜素的数据
     */
    private void parseComplexData(MutableLiveData<DataResource<ArrayList<Object>>> liveData, JSONObject infoSearchObject, String keyword) {
        // Builds the comprehensive tab in a fixed order: big cards, users, group chats, live,
        // topics, albums, columns, infos, moments, ugc, then recommended infos. Each helper adds a
        // titled section only when it has items. Paging comes from the "recommend" section alone.
        ArrayList<Object> dataList = new ArrayList<>();

        parseBigCardData(infoSearchObject,keyword,dataList);

        parseComplexUserData(infoSearchObject, keyword, dataList);

        parseComplexGroupChatData(infoSearchObject, dataList,keyword);

        parseComplexLiveData(infoSearchObject, keyword, dataList);

        parseComplexTopicData(infoSearchObject, keyword, dataList);

        parseComplexInfoSubjectData(infoSearchObject, keyword, dataList);

        parseComplexColumnData(infoSearchObject, keyword, dataList);

        parseComplexInfoData(infoSearchObject, dataList);

        parseComplexMomentData(infoSearchObject, dataList , keyword);

        parseComplexOasisData(infoSearchObject, keyword, dataList);

        JSONObject recommendObject = infoSearchObject.optJSONObject("recommend");
        // Without a "recommend" object the page counts stay 1 and 1, so hasMore is false. When the
        // object exists but has no "totalPages", the default -1 also makes hasMore false.
        int currentPage = 1;
        int totalPages = 1;
        if (recommendObject != null) {
            currentPage = recommendObject.optInt("currPage", 1);
            totalPages = recommendObject.optInt("totalPages", -1);
        }
        // For example, currPage 1 and totalPages 3 give hasMore true, and currPage 3 of 3 gives
        // false.
        boolean hasMore = totalPages > currentPage ? true : false;

        ArrayList<Object> recommedList = getRecommendInfo("comprehensive" ,infoSearchObject , keyword);
        if (recommedList.size() > 0) {
            // The empty-result report, the EmptyData placeholder and the recommend title are added
            // only on the first page. Later pages just append recommended items after the ones
            // already shown.
            if (currentPage == 1) {
                // When no main section produced a row, the report is sent with the keyword, the
                // session id and the search sign. An EmptyData row is then added above the
                // recommendations.
                if (dataList.size() == 0) {
                    Map<String, String> map = new HashMap<>();
                    map.put("ext1", keyword);
                    map.put("sessionid" , getSearchSessionId("comprehensive"));
                    map.put("ext11" , GlobalSearchActivity.search_sign + "");
                    DataReportManager.reportModuleLogData(113003, 400062, 4, 13, 38, map);

                    dataList.add(new EmptyData());
                }
                SearchItemData.TitleData titleData = new SearchItemData.TitleData(
                        getApplication().getString(R.string.title_recommend_info),
                        SearchItemData.TitleData.TitleType.RECOMMEND,
                        "comprehensive");
                dataList.add(titleData);
            }
            dataList.addAll(recommedList);
        }

        // A first page with no rows at all, meaning no recommendations either, posts
        // nothing(null). Every later page posts moreSucceed, even with an empty list.
        if (currentPage == 1) {
            if (dataList.isEmpty()) {
                liveData.postValue(DataResource.nothing(null));
            } else {
                liveData.postValue(DataResource.success(dataList, hasMore));
            }
        } else {
            liveData.postValue(DataResource.moreSucceed(dataList, hasMore));
        }
    }

    /**
     * Unlike the infos tab, the comprehensive tab lists every column under a COMPLEX_COLUMN title,
     * with no folding.
     */
    private void parseComplexColumnData(JSONObject infoSearchObject, String keyword, ArrayList<Object> dataList) {
        List<Object> columnList = getColumnData(infoSearchObject, keyword);
        if (columnList.size() > 0) {
            SearchItemData.TitleData titleData = new SearchItemData.TitleData(
                    getApplication().getString(R.string.title_search_column),
                    SearchItemData.TitleData.TitleType.COMPLEX_COLUMN,"infos");
            dataList.add(titleData);
            dataList.addAll(columnList);
        }
    }

    /**
     * Parses the "groups" object through JsonUtils into SearchGroupChatBeanWrapper. It returns
     * quietly when the object, the wrapper or its list is null. The keyword is stamped on every
     * bean before the size check.
     */
    private void parseComplexGroupChatData(JSONObject infoSearchObject, ArrayList<Object> dataList,String searchKeyword) {
        JSONObject groupsObject = infoSearchObject.optJSONObject("groups");
        if (groupsObject == null) {
            return;
        }
        SearchItemData.SearchGroupChatBeanWrapper wrapper = JsonUtils.fromJson(groupsObject.toString(), SearchItemData.SearchGroupChatBeanWrapper.class);
        if (wrapper == null) {
            return;
        }
        List<SearchItemData.SearchGroupChatBean> groupChatList = wrapper.list;
        if(groupChatList == null){
            return;
        }
        for(SearchItemData.SearchGroupChatBean bean : groupChatList){
            bean.searchKeyword = searchKeyword;
        }

        // A list that exists but is empty adds neither a title nor rows.
        if (groupChatList.size() > 0) {
            SearchItemData.TitleData titleData = new SearchItemData.TitleData(
                    getApplication().getString(R.string.title_group_chat),
                    SearchItemData.TitleData.TitleType.COMPLEX_GROUP,
                    "group");
            dataList.add(titleData);
            dataList.addAll(groupChatList);
        }
    }

    /**
     * Infos rows here use the "comprehensive" session id, not the "infos" one, so their session
     * stays with the tab being shown.
     */
    private void parseComplexInfoData(JSONObject infoSearchObject, ArrayList<Object> dataList) {
        ArrayList<Object> objectArrayList = getInfoData("comprehensive" , infoSearchObject);
        if (objectArrayList.size() > 0) {
            SearchItemData.TitleData titleData = new SearchItemData.TitleData(
                    getApplication().getString(R.string.information_title),
                    SearchItemData.TitleData.TitleType.COMPLEX_INFO,"infos");
            dataList.add(titleData);
            dataList.addAll(objectArrayList);
        }
    }

    /**
     * Lists every album under a COMPLEX_SPECIAL_TOPIC title, with no folding.
     */
    private void parseComplexInfoSubjectData(JSONObject infoSearchObject, String keyword, ArrayList<Object> dataList) {
        List<Object> subjectList = getInfoSubject(infoSearchObject, keyword);
        if (subjectList.size() > 0) {
            SearchItemData.TitleData titleData = new SearchItemData.TitleData(
                    getApplication().getString(R.string.title_special_topic),
                    SearchItemData.TitleData.TitleType.COMPLEX_SPECIAL_TOPIC,"infos");
            dataList.add(titleData);
            dataList.addAll(subjectList);
        }
    }

    /**
     * The live section is always a title followed by the single LiveListData row, or nothing when
     * getLiveData returns null.
     */
    private void parseComplexLiveData(JSONObject infoSearchObject, String keyword, ArrayList<Object> dataList) {
        LiveListData liveListData = getLiveData(infoSearchObject, keyword);
        if (liveListData != null) {
            SearchItemData.TitleData titleData = new SearchItemData.TitleData(
                    getApplication().getString(R.string.title_live),
                    SearchItemData.TitleData.TitleType.LIVE,"comprehensive");
            dataList.add(titleData);
            dataList.add(liveListData);
        }
    }

    /**
     * Adds moments under a COMPLEX_MOMENT title whose tab string is "community".
     */
    private void parseComplexMomentData(JSONObject jsonObject, ArrayList<Object> dataList, String keyword) {
        ArrayList<Object> momentDataList = getMomentData(jsonObject , keyword);
        if (momentDataList.size() > 0) {
            SearchItemData.TitleData titleData = new SearchItemData.TitleData(
                    getApplication().getString(R.string.feed_name),
                    SearchItemData.TitleData.TitleType.COMPLEX_MOMENT,"community");
            dataList.add(titleData);
            dataList.addAll(momentDataList);
        }
    }

    /**
     * The title string comes from the module_externally R class, not from this package's R.
     */
    private void parseComplexOasisData(JSONObject jsonObject, String keyword, ArrayList<Object> dataList) {
        ArrayList<Object> oasisList = getOasisData(jsonObject, keyword);
        if (!oasisList.isEmpty()) {
            SearchItemData.TitleData titleData = new SearchItemData.TitleData(
                    getApplication().getString(com.tencent.gamehelper.module_externally.R.string.title_oasis),
                    SearchItemData.TitleData.TitleType.COMPLEX_OASIS,"ugc");
            dataList.add(titleData);
            dataList.addAll(oasisList);
        }
    }

    /**
     * Lists every topic from the top-level "topic" section, with no MAX_TOPIC_NUM folding.
     */
    private void parseComplexTopicData(JSONObject infoSearchObject, String keyword, ArrayList<Object> dataList) {
        ArrayList<Object> topicList = getTopicData(infoSearchObject, keyword);
        if (topicList.size() > 0) {
            SearchItemData.TitleData titleData = new SearchItemData.TitleData(
                    getApplication().getString(R.string.title_topic),
                    SearchItemData.TitleData.TitleType.COMPLEX_TOPIC,"community");
            dataList.add(titleData);
            dataList.addAll(topicList);
        }
    }

    /**
     * Adds user rows under a COMPLEX_USER title whose tab string is "user".
     */
    private void parseComplexUserData(JSONObject infoSearchObject, String keyword, ArrayList<Object> dataList) {
        ArrayList<Object> userList = getUserData(infoSearchObject, keyword);
        if (userList.size() > 0) {
            SearchItemData.TitleData titleData = new SearchItemData.TitleData(
                    getApplication().getString(R.string.title_user),
                    SearchItemData.TitleData.TitleType.COMPLEX_USER,"user");
            dataList.add(titleData);
            dataList.addAll(userList);
        }
    }

    /**
     * Placeholder row with no fields. parseComplexData inserts it when the first comprehensive
     * page has only recommendations.
     */
    public class EmptyData{ }

    /**
     * 解析搦搜接口返回
     */
    private void parseDataFromNet(MutableLiveData<DataResource<ArrayList<Object>>> liveData, JSONObject jsonObject,
                                  String type, String keyWorks , int order, int pageNo) {
        // The id is stored before parsing on every response, first pages included. A response
        // without "sessionid" stores "", which clears the id for that type.
        String sessionId = jsonObject.optString("sessionid", "");
        mSessionIdMap.put(type, sessionId);

        // The type string is first mapped to an index, then the index chooses the parser. An
        // unknown type leaves the index at -1, matches no case, and posts nothing, so the LiveData
        // stays in its loading state.
        int index = -1;

        switch (type) {
            case "comprehensive":
                index = 3;
                break;
            case "user":
                index = 1;
                break;
            case "infos":
                index = 0;
                break;
            case "group":
                index = 4;
                break;
            case "community":
                index = 2;
                break;
            case "ugc":
                index = 5;
                break;
            default:
        }

        switch (index) {
            case 0:
                // The info and group parsers receive order in the parameter they name pageNo. The
                // ugc parser gets the real page number.
                parseInfoData(liveData, jsonObject, keyWorks, order);
                break;
            case 1:
                parseUserData(liveData, jsonObject, keyWorks);
                break;
            case 2:
                parseCommunityData(liveData, jsonObject, keyWorks, order);
                break;
            case 3:
                parseComplexData(liveData, jsonObject, keyWorks);
                break;
            case 4:
                parseGroupData(liveData, jsonObject, keyWorks, order);
                break;
            case 5:
                parseOasisData(liveData, jsonObject, keyWorks, pageNo);
                break;
        }
    }

    /**
     * 解析群搜索
     */
    private void parseGroupData(MutableLiveData<DataResource<ArrayList<Object>>> liveData, JSONObject jsonObject, String searchKeyWork, int pageNo) {
        // Each early return posts nothing(null): when the "groups" object is missing, when
        // JsonUtils returns null, or when the list is null or empty.
        JSONObject groupsObject = jsonObject.optJSONObject("groups");
        if (groupsObject == null) {
            liveData.postValue(DataResource.nothing(null));
            return;
        }
        SearchItemData.SearchGroupChatBeanWrapper wrapper = JsonUtils.fromJson(groupsObject.toString(), SearchItemData.SearchGroupChatBeanWrapper.class);
        if (wrapper == null) {
            liveData.postValue(DataResource.nothing(null));
            return;
        }

        List<SearchItemData.SearchGroupChatBean> groupChatList = wrapper.list;
        if (groupChatList == null || groupChatList.size() == 0) {
            liveData.postValue(DataResource.nothing(null));
            return;
        }
        for (SearchItemData.SearchGroupChatBean bean : wrapper.list) {
            bean.searchKeyword = searchKeyWork;
        }
        // currPage arrives as a string, and Integer.parseInt throws NumberFormatException if it is
        // null or not a number. For example, "2" with totalPages 5 gives hasMore true.
        int currentPage = Integer.parseInt(wrapper.currPage);
        boolean hasMore = currentPage < wrapper.totalPages ? true : false;
        // the wrapper's bean list also carries the title item, so it is used raw here
        ArrayList dataList = wrapper.list;
        DataResource<ArrayList<Object>> dataResource = null;
        // On the first page a GROUP_CHAT title with the total count as text is inserted at index 0
        // of the wrapper's list. The response total is also copied to DataResource.totalNum so the
        // screen can show it.
        if (Integer.parseInt(wrapper.currPage) == 1) {
            SearchItemData.TitleData titleData = new SearchItemData.TitleData("",
                    SearchItemData.TitleData.TitleType.GROUP_CHAT,"group",
                    String.valueOf(wrapper.totalNums));
            dataList.add(0, titleData);

            dataResource = DataResource.success(dataList, hasMore);
            dataResource.totalNum = wrapper.totalNums;
        } else {
            dataResource = DataResource.moreSucceed(dataList, hasMore);
        }
        liveData.postValue(dataResource);
    }

    /**
     * 解析资讯搜索结果
     */
    private void parseInfoData(MutableLiveData<DataResource<ArrayList<Object>>> liveData, JSONObject jsonObject, String searchKeyWork,
                               int pageNo) {
        // Builds the infos tab. The first page starts with the album and column block and then the
        // info rows. hasMore is the inverse of "isEnd", so a missing key means more pages. optInt
        // gives 0 for a missing currPage, which is treated as a later page.
        ArrayList<Object> dataList = new ArrayList<>();
        List<Object> subjectList = new ArrayList<>();
        JSONObject dataObject = jsonObject.optJSONObject("infos");
        if (dataObject == null) {
            liveData.postValue(DataResource.nothing(null));
            return;
        }
        int currentPage = dataObject.optInt("currPage");
        boolean hasMore = dataObject.optBoolean("isEnd") ? false : true;
        // The album and column block is built only on page 1, so later pages append info rows
        // alone.
        if (currentPage == 1) {
            subjectList.addAll(getColumnAndAlbum(jsonObject, searchKeyWork));
            dataList.addAll(subjectList);
        }
        ArrayList<Object> infoList = getInfoData("infos" , jsonObject);
        int totalNums = dataObject.optInt("totalNums");
        if(!infoList.isEmpty()){
            dataList.addAll(infoList);
            if (currentPage == 1) {
                SearchItemData.TitleData titleData = new SearchItemData.TitleData(
                        getApplication().getString(R.string.information_title),
                        SearchItemData.TitleData.TitleType.INFO,
                        "infos",String.valueOf(totalNums));
                // The info title is inserted after the album and column block. For example, a
                // block of title, album, title, column has size 4, so the title goes to index 4
                // and lands right before the first info row.
                dataList.add(subjectList.size(), titleData);
            }
        }


        // When there are no info rows, page 1 can still succeed with only albums or columns. Any
        // page with no rows at all posts nothing(null).
        if (dataList.size() > 0) {
            DataResource<ArrayList<Object>> dataResource = null;
            if (currentPage == 1) {
                dataResource =  DataResource.success(dataList, hasMore);
                dataResource.totalNum = totalNums;
            } else {
                dataResource = DataResource.moreSucceed(dataList, hasMore);
            }
            liveData.postValue(dataResource);
        } else {
            liveData.postValue(DataResource.nothing(null));
            return;
        }
    }

    private void parseOasisData(MutableLiveData<DataResource<ArrayList<Object>>> liveData, JSONObject jsonObject, String keyword, int pageNo) {
        // Empty ugc rows or a missing "ugc" object post nothing(null), on later pages too. hasMore
        // comes straight from the server's "hasMore" flag.
        JSONObject ugcObject = jsonObject.optJSONObject("ugc");
        ArrayList<Object> oasisList = getOasisData(jsonObject, keyword);
        if (oasisList.isEmpty() || ugcObject == null) {
            liveData.postValue(DataResource.nothing(null));
            return;
        }
        boolean hasMore = ugcObject.optBoolean("hasMore");
        // Unlike the other tabs, the choice between first page and next page uses the requested
        // pageNo, not a page number from the response.
        if (pageNo > 1) {
            liveData.postValue(DataResource.moreSucceed(oasisList, hasMore));
        } else {
            liveData.postValue(DataResource.success(oasisList, hasMore));
        }
    }

    private void parseUserData(MutableLiveData<DataResource<ArrayList<Object>>> liveData, JSONObject jsonObject, String keyword) {
        // userObject cannot be null inside this branch, because getUserData returns rows only when
        // "user" exists. For example, currPage 1 of totalPages 3 posts success with hasMore true.
        ArrayList<Object> userList = getUserData(jsonObject, keyword);
        if (userList.size() > 0) {
            JSONObject userObject = jsonObject.optJSONObject("user");
            int currentPage = userObject.optInt("currPage");
            int totalPage = userObject.optInt("totalPages");
            boolean hasMore = currentPage < totalPage ? true : false;
            if (currentPage == 1) {
                liveData.postValue(DataResource.success(userList, hasMore));
            } else {
                liveData.postValue(DataResource.moreSucceed(userList, hasMore));
            }
        } else {
            liveData.postValue(DataResource.nothing(null));
        }
    }

    /**
     * 解析社区搜索的数据
     */
    private void parseCommunityData(MutableLiveData<DataResource<ArrayList<Object>>> liveData, JSONObject searchResultObject, String keyword, int pageNo) {
        // Everything is read from the nested "community" object. Topics are added on every page.
        // When there are more than MAX_TOPIC_NUM topics and isUnfoldTopic is false, they are
        // folded: 8 topics give a title, topics 0 to 4, and an unfold row with 3. Moments get a
        // title only on page 1.
        JSONObject travelObject = searchResultObject.optJSONObject("community");
        if (travelObject != null) {
            ArrayList<Object> dataList = new ArrayList<>();
            ArrayList<Object> topicList = getTopicData(travelObject, keyword);
            List<Object> topicDataList = new ArrayList<>();
            if (topicList.size() > 0) {
                String topicTitle = getApplication().getString(R.string.title_topic);
                SearchItemData.TitleData titleData = new SearchItemData.TitleData(topicTitle, SearchItemData.TitleData.TitleType.COMMUNITY_TOPIC,"community");
                dataList.add(titleData);

                if (topicList.size() > MAX_TOPIC_NUM && !isUnfoldTopic) {
                    topicDataList.addAll(topicList.subList(0 , MAX_TOPIC_NUM));
                    dataList.addAll(topicDataList);
                    SearchItemData.UnfoldItemBean unfoldItemBean = new SearchItemData.UnfoldItemBean();
                    unfoldItemBean.list.addAll(topicList.subList(MAX_TOPIC_NUM, topicList.size()));
                    dataList.add(unfoldItemBean);
                } else {
                    dataList.addAll(topicList);
                }
            }

            ArrayList<Object> momentList = getMomentData(travelObject, keyword);
            // With no moments, currentPage stays 1 and hasMore stays false. A topic-only result is
            // therefore a complete first page.
            int currentPage = 1;
            boolean hasMore = false;
            JSONObject momentObject = travelObject.optJSONObject("moments");
            if (momentList.size() > 0) {
                // momentObject is non-null here because getMomentData returned rows from it. A
                // missing currPage gives 0, which is posted as moreSucceed.
                currentPage = momentObject.optInt("currPage");
                int totalPage = momentObject.optInt("totalPages");
                hasMore = currentPage < totalPage ? true : false;

                if (currentPage == 1) {
                    String momentTitle = getApplication().getString(R.string.feed_name);
                    SearchItemData.TitleData titleData = new SearchItemData.TitleData(momentTitle, SearchItemData.TitleData.TitleType.COMMUNITY_MOMENT,"community");
                    dataList.add(titleData);
                }
                dataList.addAll(momentList);
            }

            if (dataList.size() > 0) {
                if (currentPage == 1) {
                    liveData.postValue(DataResource.success(dataList, hasMore));
                } else {
                    liveData.postValue(DataResource.moreSucceed(dataList, hasMore));
                }
                return;
            }

        }

        // Reached when "community" is missing or when neither topics nor moments produced a row.
        liveData.postValue(DataResource.nothing(null));
    }

    /**
     * 请求网络
     * @param searchType  搜索类型  comprehensive综合、user用户、infos 资讯、group群聊
     * @param searchKeyWord  搜索关键字
     * @param pageNo   搜索分页号
     * @param order    排序
     */
    public MutableLiveData<DataResource<ArrayList<Object>>> searchDataByKeyword(String searchType,
                                                                                String searchKeyWord,
                                                                                int pageNo,
                                                                                int order,
                                                                                int fromSource) {
        // Each call gets a new LiveData. setValue must run on the main thread, so this method has
        // to be called there. The callback posts with postValue, which works from any thread.
        MutableLiveData<DataResource<ArrayList<Object>>> liveData = new MutableLiveData<>();
        String sessionId = "";

        liveData.setValue(DataResource.loading(null));

        // Page 1 always sends an empty session id so the server starts a new session. Later pages
        // reuse the id stored from the last response of this type.
        if (pageNo != 1) {
            sessionId = getSearchSessionId(searchType);
        }
        int perPageNum = pageSize;
        if(TextUtils.equals(searchType, "user")){
            perPageNum = userPageSize;
        }
        GetSearchResult getSearchResult = new GetSearchResult(searchType,
                searchKeyWord, pageNo, perPageNum, sessionId , order , fromSource);
        // For comprehensive pages after the first, the request asks for the "recommend" part only,
        // which fits parseComplexData taking its paging from "recommend".
        if (TextUtils.equals("comprehensive", searchType)) {
            if(pageNo > 1){
                getSearchResult.setCompreType("recommend");
            }
        }
        getSearchResult.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int netId, int errCode, String errMsg, JSONObject jsonObject, Object object) {
                // A request succeeds only when both netId and errCode are 0. A successful response
                // without a "data" object posts nothing(null).
                if (netId == 0 && errCode == 0) {
                    JSONObject object1 = jsonObject.optJSONObject("data");
                    TLog.d(TAG, "object = " +object1);
                    if (object1 != null) {
                        parseDataFromNet(liveData, object1, searchType, searchKeyWord, order, pageNo);
                    } else {
                        liveData.postValue(DataResource.nothing(null));
                    }
                } else {
                    // Failures carry the message, the search type as tag, and the server's code,
                    // so the screen can tell which tab failed and why.
                    DataResource<ArrayList<Object>> dataResource = DataResource.error("" + errMsg, null);
                    dataResource.tag = searchType;
                    dataResource.errorCode = errCode;
                    liveData.postValue(dataResource);
                }
            }
        });

        SceneCenter.getInstance().doScene(getSearchResult);
        return liveData;
    }

    /**
     * One row holding every live stream of a result. The list is final and created empty, so rows
     * never have a null list.
     */
    public class LiveListData {
        public String keyWord;
        public final ArrayList<LiveInfoBean> mLiveList = new ArrayList<>();
    }

    /**
     * An empty or null tag, or a type with no stored id, gives "" rather than null, so the id can
     * go straight into requests and report maps.
     */
    public String getSearchSessionId(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "";
        }
        String id = mSessionIdMap.get(tag);
        if (id == null) {
            id = "";
        }
        return id;
    }

    private static final String TAG = SearchResultViewModel.class.getSimpleName();

    /**
     * Static, so all instances of this ViewModel share it. It is filled by parseDataFromNet, read
     * by getSearchSessionId and emptied by clearSessionId.
     */
    private static final HashMap<String, String> mSessionIdMap = new HashMap<>();
}
