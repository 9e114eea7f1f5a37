/*
 * Loads the user's liked records page by page and deletes single records, reporting each outcome
 * through LiveData held by the view model. getLikeRecords sends GetLikeRecordsScene, turns each
 * entry of the response's infoList and momentList into an InformationBean through
 * buildInformation, merges them and sorts them by like time before posting. delRecord sends
 * DelLikeRecordScene and posts the id back. Each method returns the same LiveData instance on
 * every call, so observers see the results of every request, which arrive after the method has
 * returned.
 */
package com.tencent.gamehelper.ui.collection.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.immersionvideo.FeedItemBizInfo;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.DelLikeRecordScene;
import com.tencent.gamehelper.netscene.GetLikeRecordsScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 点赞过的资讯和动态
 */

public class CollectionLikeViewModel extends AndroidViewModel {

    /**
     * Shared result stream for every page request: first-page results arrive as success or
     * nothing, and later pages arrive as moreSucceed.
     */
    private MutableLiveData<DataResource<List<InformationBean>>> likedData = new MutableLiveData<>();
    /**
     * Shared result stream for deletions; the posted value carries the deleted id on both success
     * and failure.
     */
    private MutableLiveData<DataResource<String>> delData = new MutableLiveData<>();

    public CollectionLikeViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Builds one list bean from a JSON entry; isMoment selects the branch, and pos is the entry's
     * index in its source array, used only for moments. Returns null only when a moment's FeedItem
     * cannot be built.
     */
    private InformationBean buildInformation(JSONObject object, boolean isMoment, int pos) {
        InformationBean informationBean = null;
        // Article entries are parsed by InformationBean itself, then a FeedItem is filled from the
        // bean's author fields so the row can show the author the way a feed item does.
        if (!isMoment) {
            informationBean = new InformationBean(object);
            // f_type follows f_isVideo: a value of 1 gives 36, and any other value gives 33.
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
            feedItem.f_viewNum = String.valueOf(informationBean.f_views);
            feedItem.f_canAdd = informationBean.canAdd;
            feedItem.specialConcern = informationBean.specialConcern;
            // The literal "{}" counts as no hot comment; otherwise the single comment is parsed
            // and also set as its own one-entry sub-comment list. A parse failure leaves
            // hotComment unset, and the bean is still returned.
            if (!informationBean.commentList.equals("{}")) {
                try {
                    JSONObject jsonObject = new JSONObject(informationBean.commentList);
                    Comment comment = Comment.parseComment(jsonObject, 0);
                    List<Comment> tmpList = new ArrayList<>();
                    tmpList.add(comment);
                    comment.subCommentList = tmpList;
                    informationBean.hotComment = comment;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // When either the user id or certIdentity is 0, the author id, name and icon are
            // blanked on the FeedItem only; the bean keeps its own values.
            if (informationBean.userId == 0 || informationBean.certIdentity == 0) {
                feedItem.f_userId = 0;
                feedItem.f_name = "";
                feedItem.f_icon = "";
            }
            informationBean.feedItem = feedItem;
        } else {
            // Moment entries go the other way: the FeedItem is parsed from JSON first, and the
            // bean's ids and times are then copied from it.
            informationBean = new InformationBean();
            informationBean.f_title = "TEST";
            informationBean.f_type = 35;
            FeedItem feedItem = FeedItem.initFromJson(object);
            informationBean.feedItem = feedItem;
            if (feedItem == null) {
                return null;
            }
            if (feedItem != null) {
                // dataPos is one-based within momentArray and also counts null entries that are
                // skipped; the third element (i = 2) gets 3.
                feedItem.dataPos = pos + 1;
            }
            informationBean.feedItem.parseCommentList();
            // The bean fields below read feedItem after this call, so it must run first.
            FeedItemBizInfo.attachBizInfoToFeedItem(2, 0L, 0L, 0L, 0L, 0, 0L,
                    informationBean.feedItem);
            informationBean.f_docid = "" + informationBean.feedItem.f_feedId;
            informationBean.userId = informationBean.feedItem.f_userId;
            informationBean.f_roleId = informationBean.feedItem.f_roleId;

            informationBean.f_infoId = informationBean.feedItem.f_feedId;
            // Integer division by 1000: an f_time of 12345 gives a rawReleaseTime of 12, while
            // f_updateTime keeps the undivided value.
            informationBean.rawReleaseTime = informationBean.feedItem.f_time / 1000;
            informationBean.f_updateTime = informationBean.feedItem.f_time;
            informationBean.feedItem.parseFeedData();

            // likedTime is the key getLikeRecords sorts by.
            informationBean.likedTime = informationBean.feedItem.likeTime;
            informationBean.isDel = informationBean.feedItem.isDel;
        }
        // A deleted record gets type 39 in either branch, overriding 33, 36 or 35.
        if(informationBean.isDel){
            informationBean.f_type = 39;
        }
        return informationBean;
    }

    /**
     * Fires the deletion and returns delData at once; the result is posted later from the
     * callback. A nonzero operId or errCode posts an error with an empty message and the id.
     */
    public MutableLiveData<DataResource<String>> delRecord(String id, int type) {
        DelLikeRecordScene scene = new DelLikeRecordScene(id, type);
        SceneCenter.getInstance().doScene(scene, new INetSceneCallback() {
            @Override
            public void onNetEnd(int operId, int errCode, String errMsg, JSONObject jsonObject, Object o) {
                if (operId != 0 || errCode != 0) {
                    delData.postValue(DataResource.error("", id));
                    return;
                }
                delData.postValue(DataResource.success(id));
            }
        });
        return delData;
    }


    /**
     * cursor is passed to the scene unchanged; isFirstPage decides only which DataResource kind is
     * posted.
     */
    public MutableLiveData<DataResource<List<InformationBean>>> getLikeRecords(final boolean isFirstPage,long cursor) {
        GetLikeRecordsScene scene = new GetLikeRecordsScene(cursor);
        SceneCenter.getInstance().doScene(scene, new INetSceneCallback() {
            @Override
            public void onNetEnd(int operId, int errCode, String errMsg, JSONObject jsonObject, Object o) {
                // Any request failure posts an error with the server message and no list, whatever
                // the page.
                if (operId != 0 || errCode != 0) {
                    likedData.postValue(DataResource.error(errMsg, null));
                    return;
                }
                // A missing body or a missing data object yields an empty list. The first page
                // posts nothing, and later pages post moreSucceed with hasMore false so paging
                // stops.
                if (jsonObject == null) {
                    if (isFirstPage) {
                        likedData.postValue(DataResource.nothing(new ArrayList<>()));
                    } else {
                        likedData.postValue(DataResource.moreSucceed(new ArrayList<>(), false));
                    }
                    return;
                }
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson == null) {
                    if (isFirstPage) {
                        likedData.postValue(DataResource.nothing(new ArrayList<>()));
                    } else {
                        likedData.postValue(DataResource.moreSucceed(new ArrayList<>(), false));
                    }
                    return;
                }
                // A missing hasMore key reads as false.
                boolean hasMore = dataJson.optBoolean("hasMore");
                List<InformationBean> list = new ArrayList<>();
                JSONArray infoArray = dataJson.optJSONArray("infoList");
                JSONArray momentArray= dataJson.optJSONArray("momentList");
                // Articles are appended before moments; article entries never yield null here,
                // while null moment beans are dropped.
                if(infoArray!=null && infoArray.length()>0){
                    JSONObject obj = null;
                    for(int i=0;i<infoArray.length();i++){
                        obj = infoArray.optJSONObject(i);
                        if(obj!=null) list.add(buildInformation(obj,false,0));
                    }
                }
                if(momentArray!=null && momentArray.length()>0){
                    JSONObject obj = null;
                    for(int i=0;i<momentArray.length();i++){
                        obj = momentArray.optJSONObject(i);
                        InformationBean bean = obj != null ? buildInformation(obj,true,i) : null;
                        if(bean!=null) list.add(bean);
                    }
                }
                // Sorts with the newest like first, so for likedTime values 300 and 100 the 300
                // bean comes first. Collections.sort is stable, so equal times keep the
                // article-before-moment order.
                Collections.sort(list, new Comparator<InformationBean>() {
                    @Override
                    public int compare(InformationBean o1, InformationBean o2) {
                        if(o1.likedTime>o2.likedTime){
                            return -1;
                        }else if(o1.likedTime==o2.likedTime){
                            return 0;
                        }
                        return 1; // 降序
                    }
                });
                if (isFirstPage) {
                    likedData.postValue(DataResource.success(list, hasMore));
                } else {
                    likedData.postValue(DataResource.moreSucceed(list, hasMore));
                }
            }
        });
        return likedData;
    }
}
