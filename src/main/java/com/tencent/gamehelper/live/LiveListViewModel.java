/*
 * Loads the live channel's first page and turns it into LiveData for the screen: a page status, a
 * title plus anchor list for the top section, and the tag tabs. loadData sends one request with
 * the channel, the two positions and the current tag, and its callback parses the response's
 * "data" object in a fixed order: the follow/recommend section first, then the tags. Parsing the
 * tags also stores the current tag and keeps the whole response so the tab's list can take it once
 * as its first page. setParam must be called before loadData, because the request and every parsed
 * bean use its values.
 */
package com.tencent.gamehelper.live;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.LiveInfoBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.InformationListSceneV3;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveListViewModel extends AndroidViewModel {
    /**
     * Sent with each request and replaced by the tag the server reports; null until setCurrentTag
     * or the first successful response.
     */
    private String currentTag;
    //直播频道
    private Channel channel;
    private long channelId;
    private int pos1;
    private int pos2;
    private long roleId;

    /**
     * Status of the latest load: loading, nothing when the response has no body or no "data"
     * object, success with 0, or error carrying the server message.
     */
    public MutableLiveData<DataResource<Integer>> pageStatusLiveData = new MutableLiveData<>();
    /**
     * Title for the top anchor section: the follow title or the recommended title, depending on
     * which list is shown.
     */
    public MutableLiveData<String> followTitleLiveData = new MutableLiveData<>();
    public MutableLiveData<List<LiveInfoBean>> followListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<LiveTagBean>> tagListLiveData = new MutableLiveData<>();

    //每次选中tab页的tagName，对应的首次的页面数据，用于列表的初次展示，防重复，用完就移除
    private final Map<String, JSONObject> firstPageDataMap = new HashMap<>();
    /**
     * Tag name to reporting event id, filled once in the constructor; read through getTagEventID.
     */
    private final Map<String, Integer> reportEventIDMap = new HashMap<>();

    public LiveListViewModel(@NonNull Application application) {
        super(application);
        initReportMap();
    }

    /**
     * Throws if channel is null, since its channelId is read at once.
     */
    public void setParam(Channel channel, int pos1, int pos2, long roleId) {
        this.channel = channel;
        this.channelId = channel.channelId;
        this.pos1 = pos1;
        this.pos2 = pos2;
        this.roleId = roleId;
    }

    public void loadData(boolean showLoading) {
        if (!showLoading) {
            pageStatusLiveData.postValue(DataResource.loading(null));
        }
        // The second argument is always 1.
        BaseNetScene informationListScene = new InformationListSceneV3(channelId, 1, pos1, pos2, currentTag);
        informationListScene.setCallback((errType, errCode, errMsg, data, extra) -> {
            // Only errType 0 with errCode 0 counts as success; anything else posts an error status
            // with errMsg.
            if (errType == 0 && errCode == 0) {
                if (data == null) {
                    pageStatusLiveData.postValue(DataResource.nothing(null));
                    return;
                }
                JSONObject dataObj = data.optJSONObject("data");
                if (dataObj == null) {
                    pageStatusLiveData.postValue(DataResource.nothing(null));
                    return;
                }
                // Follow data is handled before the tags, and the success status is posted last,
                // after both sections and the first-page cache are set.
                handleFollowListData(dataObj);
                handleTagListData(dataObj);
                pageStatusLiveData.postValue(DataResource.success(0));
            } else {
                pageStatusLiveData.postValue(DataResource.error(errMsg, null));
            }
        });
        SceneCenter.getInstance().doScene(informationListScene);
    }

    public String getCurrentTag() {
        return currentTag;
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    /**
     * Removes the entry as it returns it, so a second call for the same tag returns null until a
     * new load stores it again.
     */
    public JSONObject getFirstPageData(String currTag) {
        return firstPageDataMap.remove(currTag);
    }

    public int getTagEventID(String tagName) {
        Integer eventId = reportEventIDMap.get(tagName);
        // Names with no entry give -1.
        return eventId == null ? -1 : eventId;
    }

    private void initReportMap() {
        reportEventIDMap.put("萌妹", 10902001);
        reportEventIDMap.put("大神", 10902002);
        reportEventIDMap.put("全部", 200168);
    }

    /**
     * Picks the top section: followed anchors when at least one of them is live; otherwise
     * recommended anchors. If both are empty it still posts the follow title with an empty list,
     * so the section is cleared rather than left with old data.
     */
    private void handleFollowListData(JSONObject data) {
        List<LiveInfoBean> followList = parseFollowAnchorList(data);
        if (!followList.isEmpty()) {
            followTitleLiveData.postValue(getApplication().getString(R.string.follow_auchor_title));
            followListLiveData.postValue(followList);
            return;
        }
        List<LiveInfoBean> recoList = parseRecoAnchorList(data);
        String title;
        if (!recoList.isEmpty()) {
            title = getApplication().getString(R.string.reco_auchor_title);
        } else {
            title = getApplication().getString(R.string.follow_auchor_title);
        }
        followTitleLiveData.postValue(title);
        followListLiveData.postValue(recoList);
    }



    /**
     * Stores the response under the tag it reports; a missing or malformed currTag stores it under
     * "".
     */
    private void handleTagListData(JSONObject data) {
        String currTag = parseCurTag(data);
        setCurrentTag(currTag);
        firstPageDataMap.put(currTag, data);
        List<LiveTagBean> tagList = parseTagList(data);
        tagListLiveData.postValue(tagList);
    }

    @NonNull
    private List<LiveInfoBean> parseFollowAnchorList(JSONObject data) {
        JSONObject followsObj = data.optJSONObject("follows");
        // A missing totalNums reads as 0, so the section is treated as empty even if a list is
        // present.
        if (followsObj == null || followsObj.optInt("totalNums") <= 0) {
            return Collections.emptyList();
        }

        JSONArray arr = followsObj.optJSONArray("list");
        if (arr == null) {
            return Collections.emptyList();
        }

        boolean hasLive = false;
        List<LiveInfoBean> ret = new ArrayList<>();
        int size = arr.length();
        for (int i = 0; i < size; i++) {
            JSONObject obj = arr.optJSONObject(i);
            LiveInfoBean bean = LiveInfoController.parse(obj, channel, roleId);
            // Type 1 marks the bean as a followed anchor; the recommended parser uses 2.
            bean.f_anchor_type = 1;
            // Example: three followed anchors with isOpen 0, 0, 1 keep all three in the list; with
            // 0, 0, 0 the whole list is dropped.
            if (bean.isOpen > 0) {
                hasLive = true;
            }
            ret.add(bean);
        }
        if (!hasLive) {//关注列表里没有一个直播的就模拟“无数据”走回退
            return Collections.emptyList();
        }
        return ret;
    }

    @NonNull
    private List<LiveInfoBean> parseRecoAnchorList(JSONObject data) {
        JSONObject recoObj = data.optJSONObject("recoData");
        if (recoObj == null || recoObj.optInt("totalNums") <= 0) {
            return Collections.emptyList();
        }

        JSONArray arr = recoObj.optJSONArray("list");
        if (arr == null) {
            return Collections.emptyList();
        }

        List<LiveInfoBean> ret = new ArrayList<>();
        int size = arr.length();
        for (int i = 0; i < size; i++) {
            JSONObject obj = arr.optJSONObject(i);
            LiveInfoBean bean = LiveInfoController.parse(obj, channel, roleId);
            bean.f_anchor_type = 2;
            // Every recommended anchor is marked live, whatever the payload says.
            bean.isOpen = 1;
            ret.add(bean);
        }
        return ret;
    }

    @NonNull
    private List<LiveTagBean> parseTagList(JSONObject data) {
        JSONObject tags = data.optJSONObject("tags");
        if (tags == null) {
            return Collections.emptyList();
        }

        JSONArray arr = tags.optJSONArray("tags");
        if (arr == null) {
            return Collections.emptyList();
        }

        List<LiveTagBean> ret = new ArrayList<>();
        int size = arr.length();
        for (int i = 0; i < size; i++) {
            JSONObject obj = arr.optJSONObject(i);
            // optString yields "" for a missing tagID or tagName, so such tags are still added
            // with empty strings.
            String tag = obj.optString("tagID");
            String displayName = obj.optString("tagName");
            ret.add(new LiveTagBean(tag, displayName));
        }
        return ret;
    }

    /**
     * Returns the text before the first "|": "abc|1" gives "abc", and a value with no "|" gives
     * "".
     */
    private String parseCurTag(JSONObject data) {
        String currTag = data.optString("currTag");
        if (TextUtils.isEmpty(currTag) || !currTag.contains("|")) {
            return "";
        }

        String []s = currTag.split("\\|");
        // Guards the case where split yields no elements: "|" splits to an empty array because
        // trailing empty strings are dropped, so s[0] would fail.
        if (s.length < 1) {
            return "";
        }

        return s[0];
    }
}
