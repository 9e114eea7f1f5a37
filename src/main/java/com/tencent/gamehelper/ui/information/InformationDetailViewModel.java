/*
 * Backs an information detail page by firing network scenes through SceneCenter and handing
 * results back as DataResource values in LiveData. Each load method builds a scene and attaches a
 * callback that posts success, nothing or error into a new MutableLiveData, which it returns at
 * once; callers observe that object for the asynchronous result. Several pieces of state are
 * shared across calls: the comment page index, the ids of comments already shown, the sort type,
 * the running comment total, the recommendation position counter, and one vote-info object that
 * both the detail load and the comment load update. Comment paging depends on the index being 1,
 * or being reset through setCurrentIndex, before a fresh first-page load.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.CommentTitleItem;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.netscene.AddBlackListScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameInfoCommentsScene;
import com.tencent.gamehelper.netscene.GamePostInfoCommentScene;
import com.tencent.gamehelper.netscene.GamePostInfoSubCommentScene;
import com.tencent.gamehelper.netscene.GetInfoRecommendListScene;
import com.tencent.gamehelper.netscene.InformationDetailSceneV2;
import com.tencent.gamehelper.netscene.ListInfoOfBundleScene;
import com.tencent.gamehelper.netscene.ListInfoOfColumnScene;
import com.tencent.gamehelper.netscene.SetTopInformationCommentScene;
import com.tencent.gamehelper.netscene.UserAddCommentLikeScene;
import com.tencent.gamehelper.netscene.UserDelInfoCommentScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.model.InformationVoteInfo;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationDetailViewModel extends InformationDetailBaseViewModel {

    /**
     * Page number sent with the next comment request. It starts at FIRST_NUMBER and is advanced
     * only after a non-empty page has been posted, so an empty or failed page is requested again
     * with the same number.
     */
    private int mCurrentIndex = 1;

    /**
     * Ids of comments already emitted, which resolveDataList uses to drop repeats across pages. It
     * is cleared when a first-page response arrives.
     */
    private List<String> mNewCommentIds = new ArrayList<>();
    /**
     * Order type the server reported with the last non-empty first page. After an empty or
     * unparsable response it is instead the orderType that was requested; getSortType exposes it.
     */
    private int sortType = 0;

    private static final int FIRST_NUMBER = 1;

    /**
     * Cap on how many new comments resolveDataList takes from one response.
     */
    public static final int MAX_SHOW_COMMENT_NUM = 3;
    private static final int NORMAL_COLUMN_PAGE_SIZE = 6;
    private static final int SERIAL_COLUMN_PAGE_SIZE = 3;

    /**
     * Running position stamped onto each recommended item. No shown code resets it, so numbering
     * continues across pages.
     */
    private int recommendItemPosition = 0;

    //评论等资讯总数
    private int totalOfComment = 0;

    /**
     * A single instance kept for the life of the view model. The detail load fills it without vote
     * data, and the comment load updates it or clears it. getCommentVoteInfo returns this same
     * object, so holders see later updates.
     */
    private final InformationVoteInfo mInformationVoteInfo = new InformationVoteInfo();

    public InformationDetailViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Loads one page of comments at mCurrentIndex. On a non-empty first page the list is [header
     * 2000, vote card if present and the server order type is not 1, up to 3 comments, footer 6000
     * if the server sent more than 3]. Later pages are posted as moreSucceed without a header. For
     * example, page 1 with 5 comments, vote info and order type 0 gives header, vote, 3 comments
     * and footer, 6 items, and the index moves to 2.
     */
    public MutableLiveData<DataResource<List<Object>>> loadInformationCommentData(final long iInfoId, final String gameId, final int orderType) {
        final MutableLiveData<DataResource<List<Object>>> commentDataResLiveData = new MutableLiveData<>();
        // The page number is read here, when the scene is built, not when the response arrives.
        BaseNetScene scene = new GameInfoCommentsScene(iInfoId, mCurrentIndex, orderType, "");
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object extra) {
                if (flag != 0 || errCode != 0) {
                    DataResource<List<Object>> error = DataResource.error(errMsg, null);
                    commentDataResLiveData.postValue(error);
                    return;
                }
                if (data != null) {
                    JSONObject info = data.optJSONObject("data");
                    if (info != null) {
                        boolean hasMore = info.optBoolean("hasMore");
                        // Clearing on the first page lets a refresh show comments that an earlier
                        // load had already recorded.
                        if (mCurrentIndex == FIRST_NUMBER) {
                            mNewCommentIds.clear();
                        }
                        List<Object> commentList = resolveDataList(info, gameId);
                        // This local shadows the field, which is assigned explicitly below.
                        int sortType = info.optInt("orderType", 0);

                        if (info.has("voteInfo")) {
                            mInformationVoteInfo.updateData(VoteInfo.infoParse(info, "voteInfo"));
                            // Only the first page gets the vote card, and not when the server
                            // order type is 1. The vote data is still stored either way.
                            if (mCurrentIndex == FIRST_NUMBER && sortType != 1) {
                                commentList.add(0, mInformationVoteInfo);
                            }
                        } else {
                            // A response without voteInfo clears the shared vote data.
                            mInformationVoteInfo.updateData(null);
                        }
                        // The size includes an inserted vote card, so a first page with vote info
                        // but no comments still counts as non-empty.
                        if (commentList.size() > 0) {
                            if (mCurrentIndex == FIRST_NUMBER) {
                                InformationDetailViewModel.this.sortType = sortType;
                                JSONArray array = info.optJSONArray("commentInfos");
                                // This is the raw server count, not the capped, de-duplicated
                                // list. The footer therefore appears whenever the server sent more
                                // than 3, even though only 3 are shown.
                                int commentInfo = array == null ? 0 : array.length();

                                // The header carries the comment total held at this moment, as set
                                // by setTotalOfComment or adjusted by posts and deletes.
                                commentList.add(0, new CommentTitleItem(2000, InformationDetailViewModel.this.sortType, totalOfComment));
                                if (commentInfo > 3) {
                                    commentList.add(new CommentTitleItem(6000, InformationDetailViewModel.this.sortType, totalOfComment));

                                }
                                DataResource<List<Object>> success = DataResource.success(commentList, hasMore);
                                commentDataResLiveData.postValue(success);
                            } else {
                                DataResource<List<Object>> success = DataResource.moreSucceed(commentList, hasMore);
                                commentDataResLiveData.postValue(success);
                            }
                            // Advancing only here means repeated empty or error responses never
                            // skip a page.
                            mCurrentIndex++;
                            return;
                        }
                    }
                }
                // This is reached on a null body, a missing data object or an empty list; all of
                // them post nothing.
                InformationDetailViewModel.this.sortType = orderType;
                DataResource<List<Object>> nothing = DataResource.nothing(null);
                commentDataResLiveData.postValue(nothing);
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return commentDataResLiveData;
    }

    /**
     * Posts loading immediately, then success with hasMore false, or error. The vote info is
     * filled from the bean before success is posted, so observers reacting to success already see
     * it. Appending "" turns a null message into the text "null".
     */
    public MutableLiveData<DataResource<InformationDetailBean>> loadInformationDetailData(long iInfoId, int infoTag, Map<String, Object> algoExtraParam) {

        final MutableLiveData<DataResource<InformationDetailBean>> dataResource = new MutableLiveData<>();
        dataResource.postValue(DataResource.loading(null));

        InformationDetailSceneV2 informationDetailScene = new InformationDetailSceneV2(iInfoId, 20004, infoTag, InfoUtil.initDetailImgWidthParams(), 1);
        informationDetailScene.setExtraParams(algoExtraParam);
        informationDetailScene.setCallback(new INetSceneCallback() {
            @Override public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object extra) {
                if (flag == 0 && errCode == 0) {
                    JSONObject obj = data.optJSONObject("data");
                    if (obj != null) {
                        InformationDetailBean bean = new InformationDetailBean(obj);
                        mInformationVoteInfo.updateDataWithoutVote(iInfoId, bean);

                        DataResource<InformationDetailBean> informationDetailDataResource = DataResource.success(bean, false);
                        dataResource.postValue(informationDetailDataResource);
                        return;
                    }
                }
                DataResource<InformationDetailBean> informationDetailDataResource = DataResource.error(errMsg + "", null);
                dataResource.postValue(informationDetailDataResource);
            }
        });
        SceneCenter.getInstance().doScene(informationDetailScene);

        return dataResource;
    }

    /**
     * Loads recommended articles. pageNo only decides whether the 3000 header item is prepended.
     * Success is always posted with hasMore true; an empty or missing list posts nothing.
     */
    public MutableLiveData<DataResource<List<Object>>> getInfoRecommendList(final long iInfoId, long infoTag, final int pageNo) {
        final MutableLiveData<DataResource<List<Object>>> commentDataResLiveData = new MutableLiveData<>();
        BaseNetScene scene = new GetInfoRecommendListScene(iInfoId, 20004, AccountMgr.getInstance().getMyselfUserId(), 0, infoTag);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object extra) {
                if (flag != 0 || errCode != 0) {
                    DataResource<List<Object>> error = DataResource.error(errMsg + "", null);
                    commentDataResLiveData.postValue(error);
                    return;
                }
                if (data != null) {
                    JSONArray infoList = data.optJSONArray("data");
                    if (infoList != null) {
                        if (infoList.length() > 0) {
                            List<Object> totalList = new ArrayList<>();
                            if (pageNo == 1) {
                                CommentTitleItem feedRecommendItem = new CommentTitleItem(3000, 0, 0);
                                totalList.add(feedRecommendItem);
                            }
                            for (int i = 0; i < infoList.length(); i++) {
                                JSONObject jsonObject = infoList.optJSONObject(i);
                                InformationBean informationBean = new InformationBean(jsonObject);
                                // Positions run on from earlier calls: a first page of 4 items
                                // gets 0 to 3, and the next page starts at 4.
                                informationBean.infoPosition = recommendItemPosition;
                                totalList.add(informationBean);
                                recommendItemPosition ++;
                            }
                            DataResource<List<Object>> success = DataResource.success(totalList, true);
                            commentDataResLiveData.postValue(success);
                            return;
                        }
                    }
                }
                DataResource<List<Object>> nothing = DataResource.nothing(null);
                commentDataResLiveData.postValue(nothing);
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return commentDataResLiveData;
    }

    //上传评论
    public MutableLiveData<DataResource<JSONObject>> commitCommentToServer(long infoId,
                                                                           long atUserId, String atName,
                                                                           String content, String impId, String commentFrom) {
        // Posts an error carrying errCode and the raw response. On success the total is
        // incremented whenever the body is non-null, even if it has no data object. Success is
        // posted only when that object exists; otherwise the LiveData is never set.
        final MutableLiveData<DataResource<JSONObject>> data = new MutableLiveData<>();
        BaseNetScene scene =
                new GamePostInfoCommentScene(infoId, atUserId, atName, content, impId, commentFrom);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data1, Object extra) {
                if (flag != 0 || errCode != 0) {
                    DataResource<JSONObject> error = DataResource.error(errMsg + "", data1);
                    error.errorCode = errCode;
                    data.postValue(error);
                    return;
                }
                if (data1 != null) {
                    JSONObject commentInfo = data1.optJSONObject("data");
                    totalOfComment++;
                    if (commentInfo != null) {
                        DataResource<JSONObject> success = DataResource.success(commentInfo);
                        data.postValue(success);
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return data;
    }

    /**
     * Posts a reply. replyCommentId is parsed to a long by DataUtil before being sent. Unlike a
     * top-level post, it leaves totalOfComment unchanged, and it follows the same rules for
     * posting error or success.
     */
    public MutableLiveData<DataResource<JSONObject>> commitSubCommentToServer(
            long infoId, long atUserId, String atName, String infoType,
            String replyCommentId, String content, long beReplyId, String beAtName, String impId, String topCommentId, String commentFrom) {
        final MutableLiveData<DataResource<JSONObject>> data = new MutableLiveData<>();
        BaseNetScene scene = new GamePostInfoSubCommentScene(
                infoId, atUserId, atName, infoType,
                DataUtil.parseStringToLong(replyCommentId), content, beReplyId, beAtName, impId, topCommentId, commentFrom);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data1, Object extra) {
                if (flag != 0 || errCode != 0) {
                    DataResource<JSONObject> error = DataResource.error(errMsg + "", data1);
                    error.errorCode = errCode;
                    data.postValue(error);
                    return;
                }
                if (data1 != null) {
                    JSONObject commentInfo = data1.optJSONObject("data");
                    if (commentInfo != null) {
                        DataResource<JSONObject> success = DataResource.success(commentInfo);
                        data.postValue(success);
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return data;
    }

    /**
     * Setting 1 makes the next comment load act as a first page: it clears the seen ids and adds
     * the header.
     */
    public void setCurrentIndex(int currentIndex) {
        this.mCurrentIndex = currentIndex;
    }


    /**
     * Serial columns request 3 items keyed on the current article id; other columns request page 1
     * with 6 items. On failure, or when the list is missing or empty, nothing is posted and the
     * LiveData stays unset.
     */
    public MutableLiveData<DataResource<List<InformationBean>>> loadColumnListData(final long infoId, final long columnId, final int columnType) {
        final MutableLiveData<DataResource<List<InformationBean>>> columnListLiveData = new MutableLiveData<>();

        ListInfoOfColumnScene listInfoOfColumnScene;
        if (columnType == ColumnInfo.TYPE_SERIAL) {
            listInfoOfColumnScene = new ListInfoOfColumnScene(columnId, Long.toString(infoId), -1, SERIAL_COLUMN_PAGE_SIZE, 1, -1);
        } else {
            listInfoOfColumnScene = new ListInfoOfColumnScene(columnId, 1, NORMAL_COLUMN_PAGE_SIZE);
        }
        // Attaches report parameters built from page id 101022 and the column id.
        listInfoOfColumnScene.setReportExtParam(DataReportManager.getPageIdText(101022L), Long.toString(columnId));
        listInfoOfColumnScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object extra) {
                if (flag != 0 || errCode != 0) {
                    return;
                }
                JSONObject infoColumn = data.optJSONObject("data");
                if (infoColumn != null) {
                    JSONArray infoList = infoColumn.optJSONArray("list");
                    if (infoList != null && infoList.length() > 0) {
                        List<InformationBean> informationBeans = parseColumnInformationData(infoList, infoId, columnType);
                        columnListLiveData.postValue(DataResource.success(informationBeans, false));
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(listInfoOfColumnScene);
        return columnListLiveData;
    }

    /**
     * Drops the current article unless the column is serial, and stops at 5 kept items. For
     * example, a normal column returning 6 items, one of them the current article, yields the
     * other 5, while a serial column keeps the current article in place.
     */
    private List<InformationBean> parseColumnInformationData(JSONArray jsonArray, long currentInfoId, int type) {
        List<InformationBean> resourceList = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject informationObj = jsonArray.optJSONObject(index);
            InformationBean informationBean = new InformationBean(informationObj);
            // Serial columns keep every article, including the one being viewed.
            if (informationBean.f_infoId != currentInfoId || type == ColumnInfo.TYPE_SERIAL) {
                resourceList.add(informationBean);
            }
            if (resourceList.size() == 5) {
                return resourceList;
            }
        }
        return resourceList;
    }

    /**
     * Parses comments, tagging each with targetId and type 0. It skips ids already in
     * mNewCommentIds and records new ones, so calling it outside the comment load also affects
     * de-duplication. It stops as soon as 3 new comments are collected: ids [a, b, a, c, d] with
     * none seen give a, b, c, and d is neither returned nor recorded, so it can appear on a later
     * page.
     */
    public List resolveDataList(JSONObject info, String targetId) {
        List resultList = new ArrayList<>();
        if (info != null) {
            int whiteStatus = info.optInt("whiteStatus");
            JSONArray arr = info.optJSONArray("commentInfos");
            if (arr != null) {
                if (arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        // whiteStatus is read once from the response and applied to every comment
                        // parsed from it.
                        Comment comment = Comment.parseComment(arr.optJSONObject(i), whiteStatus);
                        if (!mNewCommentIds.contains(comment.f_commentId)) {
                            mNewCommentIds.add(comment.f_commentId);
                            comment.f_targetId = targetId;
                            comment.f_type = 0;
                            resultList.add(comment);
                        }
                        if (resultList.size() == MAX_SHOW_COMMENT_NUM) {
                            return resultList;
                        }
                    }
                    return resultList;
                }
            }
        }
        return resultList;
    }

    public int getSortType() {
        return sortType;
    }

    /**
     * The total is set by the caller, raised by a successful top-level post and lowered by a
     * successful delete.
     */
    public int getTotalOfComment() {
        return totalOfComment;
    }

    public void setTotalOfComment(int totalOfComment) {
        this.totalOfComment = totalOfComment;
    }

    /**
     * Fire-and-forget: the scene shows its own toast and no callback is attached. The id string is
     * parsed to a long first.
     */
    public void reqAddBlackList(String userId) {
        AddBlackListScene addBlackListScene = new AddBlackListScene(DataUtil.parseStringToLong(userId));
        addBlackListScene.showToast();
        SceneCenter.getInstance().doScene(addBlackListScene);
    }

    /**
     * An unpinned comment (f_recommend 0) sends setTop 1; any other value sends 2. The local flag
     * is flipped only after the server succeeds, and a toast reports the outcome. A null comment
     * is ignored.
     */
    public void setTopComment(Comment comment) {
        if (comment == null) {
            return;
        }
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        long token = AccountMgr.getInstance().getMyselfUserId();
        int setTop = comment.f_recommend == 0 ? 1 : 2;
        BaseNetScene scene = new SetTopInformationCommentScene(token, gameId, DataUtil.optLong(comment.f_commentId), comment.f_iInfoId, setTop);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data1, Object extra) {
                if (flag == 0 && errCode == 0) {
                    if (comment.f_recommend == 0) {
                        comment.f_recommend = 1;
                    } else {
                        comment.f_recommend = 0;
                    }
                    TGTToast.showToast(R.string.opreate_successed);
                } else {
                    TGTToast.showToast(R.string.opreate_failed);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Concatenating "" turns null arguments into the text "null". The "type" entry holds the boxed
     * article id rather than a string.
     */
    public Map<String, Object> getParamMap(String algoType, String recommendId, String taskId, long iInfoId) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("algoType", algoType + "");
        paramMap.put("recommendId", recommendId + "");
        paramMap.put("taskId", taskId + "");
        paramMap.put("type", iInfoId);
        return paramMap;
    }

    /**
     * Requests the first page of 6 bundle items in the given order. On success it posts the parsed
     * list, which may be empty; on failure it posts an error with null data.
     */
    public MutableLiveData<DataResource<List<InformationBean>>> loadBundleInfoList(long infoId, String bundleId, int orderType) {
        final MutableLiveData<DataResource<List<InformationBean>>> data = new MutableLiveData<>();
        ListInfoOfBundleScene scene = new ListInfoOfBundleScene(infoId, bundleId, FIRST_NUMBER, NORMAL_COLUMN_PAGE_SIZE, orderType);
        scene.setReportExtParam(DataReportManager.getPageIdText(101022L), Long.toString(infoId));
        scene.setCallback((flag, errCode, errMsg, data1, extra) -> {
            if (flag != 0 || errCode != 0) {
                data.postValue(DataResource.error(errMsg, null));
                return;
            }
            List<InformationBean> informationBeans = parseInformationData(data1);
            data.postValue(DataResource.success(informationBeans));
        });
        SceneCenter.getInstance().doScene(scene);
        return data;
    }

    /**
     * Fires the orderType 1 and orderType 0 requests together. The mediator emits only once both
     * sources hold a value, and it recombines whenever either source updates. An error resource
     * has null data, which combineData treats as absent. LiveData feeds sources into a mediator
     * only while it has an active observer.
     */
    public MutableLiveData<DataResource<List<InformationBean>>> loadBundleInfoList(long infoId, String bundleId) {
        MutableLiveData<DataResource<List<InformationBean>>> liveData1 = loadBundleInfoList(infoId, bundleId, 1);
        MutableLiveData<DataResource<List<InformationBean>>> liveData2 = loadBundleInfoList(infoId, bundleId, 0);

        MediatorLiveData<DataResource<List<InformationBean>>> mediatorLiveData = new MediatorLiveData();
        mediatorLiveData.addSource(liveData1, resource -> {
            if (liveData2.getValue() != null) {
                DataResource<List<InformationBean>> listDataResource = combineData(resource.data, liveData2.getValue().data);
                mediatorLiveData.setValue(listDataResource);
            }
        });
        mediatorLiveData.addSource(liveData2, resource -> {
            if (liveData1.getValue() != null) {
                DataResource<List<InformationBean>> listDataResource = combineData(liveData1.getValue().data, resource.data);
                mediatorLiveData.setValue(listDataResource);
            }
        });
        return mediatorLiveData;
    }

    /**
     * Returns a fresh list of beans, or the shared immutable empty list when the response has no
     * list or an empty one.
     */
    private List<InformationBean> parseInformationData(JSONObject data) {
        JSONArray jsonArray = null;
        JSONObject resultObj = data.optJSONObject("data");
        if (resultObj != null) {
            jsonArray = resultObj.optJSONArray("list");
        }
        if (jsonArray != null && jsonArray.length() > 0) {
            List<InformationBean> informationBeans = new ArrayList<>();
            final int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject informationObj = jsonArray.optJSONObject(i);
                InformationBean informationBean = new InformationBean(informationObj);
                informationBeans.add(informationBean);
            }
            return informationBeans;
        }
        return Collections.emptyList();
    }

    /**
     * Reports nothing with an empty list when neither input contributes any items; otherwise it
     * reports success.
     */
    private DataResource<List<InformationBean>> combineData(List<InformationBean> prevData, List<InformationBean> nextData) {
        List<InformationBean> data = new ArrayList<>();
        if (prevData != null) {
            // The first list is added reversed. The second loses its first element. For
            // example, prev [a, b, c] and next [x, y, z] combine to [c, b, a, y, z].
            data.addAll(prevData);
            Collections.reverse(data);
        }
        if (nextData != null && !nextData.isEmpty()) {
            data.addAll(nextData.subList(1, nextData.size()));
        }
        if (data.isEmpty()) {
            return DataResource.nothing(data);
        } else {
            return DataResource.success(data);
        }
    }

    /**
     * Succeeds only when the server returns data true. Only then is totalOfComment decremented and
     * success with null data posted; any other outcome posts an error.
     */
    public MutableLiveData<DataResource> userDelCommentInfo(final long iInfoId, final Comment comment) {
        final MutableLiveData<DataResource> data = new MutableLiveData<>();
        BaseNetScene arg = new UserDelInfoCommentScene(iInfoId, comment);
        arg.setCallback(new INetSceneCallback() {
            @Override public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data1, Object extra) {
                if (flag == 0 && errCode == 0) {
                    if (data1 != null && data1.optBoolean("data")) {
                        totalOfComment--;
                        data.postValue(DataResource.success(null));
                        return;
                    }
                }
                DataResource<Object> error = DataResource.error(errMsg + "", null);
                data.postValue(error);
            }
        });
        SceneCenter.getInstance().doScene(arg);
        return data;
    }

    public InformationVoteInfo getCommentVoteInfo() {
        return mInformationVoteInfo;
    }

    /**
     * Sends 1 when f_isGood is true and 0 otherwise, and marks the request as a reply when
     * f_parentCommentId is non-empty. The comment object itself is not changed here. Success
     * requires data true in the response.
     */
    public MutableLiveData<DataResource> addCommentLike(long iInfoId, final Comment comment) {
        final MutableLiveData<DataResource> data = new MutableLiveData<>();
        BaseNetScene arg = new UserAddCommentLikeScene(iInfoId, comment.f_commentId, comment.f_isGood == true ? 1 : 0,
                !TextUtils.isEmpty(comment.f_parentCommentId));
        arg.setCallback(new INetSceneCallback() {
            @Override public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data1, Object extra) {
                if (flag == 0 && errCode == 0) {
                    if (data1 != null && data1.optBoolean("data")) {
                        data.postValue(DataResource.success(null));
                        return;
                    }
                }
                DataResource<Object> error = DataResource.error(errMsg + "", null);
                data.postValue(error);
            }
        });
        SceneCenter.getInstance().doScene(arg);
        return data;
    }
}
