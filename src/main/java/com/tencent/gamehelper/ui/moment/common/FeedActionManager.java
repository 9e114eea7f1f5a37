/*
 * Builds and shows the "more" menu for one feed item, then carries out whichever action the user
 * picks. show stores the feed, chooses the dislike reasons to offer, builds the operation list
 * from the current account's feed rights and the page context in mWrapper, and opens a
 * MomentDislikeDialog wired to mMomentDislikeDialogListener. That listener either sends dislike
 * reports or switches on the operation type to a handler. Each handler starts a network request, a
 * dialog or another activity, and reports to DataReportManager along the way. All handlers read
 * the shared mFeedItem, mWrapper and mActivity at click time, so the feed must be set before the
 * dialog can call back; the home-top and visible-range methods are static and can be called
 * without an instance.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.eventbus.TopicRecommendResultEvent;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedRightManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedRightBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentAddToSelectedCollectionScene;
import com.tencent.gamehelper.netscene.MomentDeleteScene;
import com.tencent.gamehelper.netscene.SetMomentFeedBottomScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.statistics.util.ReportUtil;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.moment.RecommendFeedToSquareActivity;
import com.tencent.gamehelper.ui.moment.RecommendFeedToTopicActivity;
import com.tencent.gamehelper.ui.moment.SetClassifyDialogUtil;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.bean.FeedTransferBean;
import com.tencent.gamehelper.ui.moment2.bean.MomentDislikeBean;
import com.tencent.gamehelper.ui.moment2.bean.OperationBean;
import com.tencent.gamehelper.ui.moment2.util.RecommendUtil;
import com.tencent.gamehelper.ui.moment2.view.MomentDislikeDialog;
import com.tencent.gamehelper.ui.protocol.RecoOasisTopicMoment;
import com.tencent.gamehelper.ui.protocol.RecoOasisWorkMoment;
import com.tencent.gamehelper.ui.protocol.RecoTopicMoment;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.view.DeleteMomentDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.netlib.model.TopUserMoment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FeedActionManager {

    static final String TAG = "FeedActionManager";
    /**
     * Feed the menu acts on. show and setFeedItem replace it, and every operation handler reads it
     * when the click arrives rather than when the menu was built.
     */
    protected FeedItem mFeedItem;
    protected Activity mActivity;
    /**
     * List position passed to getRecommendExtReport in the dislike and report paths; it stays 0
     * unless setItemPosition is called.
     */
    private int mItemPosition = 0;
    /**
     * Page context whose fields (reportPageId, sourceType, topicName, zoneKey, oasisModId,
     * enableLabels, isColumn, tagid) decide which operations appear and what goes into each
     * report. show and buildOperationList read it directly, so it is expected to be non-null
     * whenever the menu is shown.
     */
    protected ContextWrapper mWrapper;

    /**
     * Succeeds only when errCode and subCode are both 0; it then flips f_recommand between 1 and 0
     * and toasts to match the new state. Any other result toasts the server's errMsg.
     */
    private INetSceneCallback mRecommendCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object msg) {
            if(errCode == 0 && subCode == 0) {
                if(mFeedItem != null) {
                    if(mFeedItem.f_recommand == 1) {
                        TGTToast.showToast("已取消推荐");
                        mFeedItem.f_recommand = 0;
                    } else {
                        TGTToast.showToast("推荐成功");
                        mFeedItem.f_recommand = 1;
                    }
                }
            } else {
                TGTToast.showToast(errMsg);
            }
        }
    };

    /**
     * Passed to MomentDislikeDialog by show: onDislike fires for a chosen reason and onOperate for
     * a tapped operation entry.
     */
    private MomentDislikeDialog.IMomentDislikeDialogListener mMomentDislikeDialogListener = new MomentDislikeDialog.IMomentDislikeDialogListener() {
        @Override
        public void onDislike(MomentDislikeBean momentDislikeBean,int genre) {
            // disLikeReport takes a list, so the single chosen reason id is wrapped; for example
            // reason id 7 becomes [7] and is turned into the dislikeReason string there.
            ArrayList<Integer> momentDislikeBeans = new ArrayList<>();
            momentDislikeBeans.add(momentDislikeBean.id);

            //发送不感兴趣上报
            disLikeReport(momentDislikeBeans);

            //点击不喜欢上报
            Map<String, String> map = RecommendUtil.getDislikeReportMap(mFeedItem, genre);

            //tagid上报
            map.put("ext1", momentDislikeBean.id + "");
            // The module log is sent only when page context exists; a wrapper with sourceType 20
            // also adds its oasisModId as ext10 before the immediate send.
            if(mWrapper != null) {
                map.putAll(mFeedItem.getRecommendExtReport(mItemPosition, mWrapper.tagid));
                if(mWrapper.sourceType == 20){
                    map.put("ext10", mWrapper.oasisModId);
                }
                DataReportManager.reportModuleLogDataImmidiately(mWrapper.reportPageId, 200453, 2, 3, 22, map);
            }
            // Posted with the feed id whether or not a wrapper exists, so listeners can act on the
            // disliked feed even when no report was sent.
            EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_NOINTRESTING, mFeedItem.f_feedId);
        }

        @Override
        public void onOperate(OperationBean momentOperationBean) {
            // The types that can arrive here are the ones buildOperationList added, and for each
            // type that list's labels were chosen from the same flags the handler checks.
            switch (momentOperationBean.type) {
                case SETBOTTOM://沉底
                    onSetBottomOperation();
                    break;
                case RECOMMEND://设置推荐动态
                    onRecommedOperation();
                    break;
                case ADDTOCOLLECTION:
                    onAddToCollectionOperation();
                    break;
                case TOPICRECOMMEND:
                    onTopicRecommendOperation();
                    break;
                case OASISTOPICRECOMMEND:
                    onOasisTopicRecommendClick();
                    break;
                case OASISWORKRECOMMEND:
                    onOasisWorkRecommendClick();
                    break;
                case OASISDISCUSSIONRECOMMEND:
                    onOasisDiscussionRecommendClick();
                    break;
                case SORT:
                    onSortOperation();
                    break;
                case SETTOP://置顶动态
                    onSetTopOperation();
                    break;
                case DELETE:
                    onDeleteOperation();
                    break;
                case REPORT://举报
                    onReportOperation();
                    break;
                case TOPIC_MOMENT_IMPLICIT_RECC:
                    onFeedImplictRecc();
                    break;
                case FEED_VISIBLE_RANGE:
                    //修改可见范围
                    onChangeVisibleRange(mWrapper, mActivity, mFeedItem);
                    break;
                case FEED_HOME_TOP:
                    //设置首页置顶
                    onSetHomeTop(mWrapper, mActivity, mFeedItem, FeedHomeTopManager.INSTANCE.isHomeTopFeed(mFeedItem.f_feedId));
                    Map<String, String> params = new HashMap<>();
                    params.put("ext2", "2");
                    params.put("ext3", mFeedItem.reportFeedType());
                    params.put("ext5", mFeedItem.f_feedId + "");
                    params.put("ext7", mFeedItem.f_sourceType + "");
                    DataReportManager.reportModuleLogData(105001, FeedHomeTopManager.INSTANCE.isHomeTopFeed(mFeedItem.f_feedId) ? 200391 : 200390, 2, 5, 33, params);
                    break;
                default:
                    break;
            }
        }
    };

    private void onSetTopOperation() {
    }

    /**
     * Only the activity and page context are fixed here; the feed is supplied later through show
     * or setFeedItem.
     */
    public FeedActionManager(Activity activity, ContextWrapper wrapper) {
        mActivity = activity;
        mWrapper = wrapper;
    }

    /**
     * Three outcomes: a feed that is already home-top is cancelled; otherwise, if another feed
     * already holds the top, a confirm dialog asks before replacing it; with no top feed, the feed
     * is set directly.
     */
    public static void onSetHomeTop(ContextWrapper wrapper, Activity activity, FeedItem feedItem, boolean isHomeTop) {
        if (isHomeTop) {  //取消置顶
            cancleTopFeed(feedItem);
        } else {
            if (FeedHomeTopManager.INSTANCE.hasTopFeed()) {
                showSetTopConfirmDialog(wrapper, activity, feedItem);
            } else {
                trulySetTopFeed(feedItem);
            }
        }
    }

    /**
     * Sends isTop 0 for the feed. On success it stores 0L as the home-top id and posts
     * ON_HOME_MOMENT_SETTOP with the moment id so listeners can refresh, then reports with type
     * "2". A failure only toasts.
     */
    private static void cancleTopFeed(final FeedItem feedItem) {
        final TopUserMoment.Request request = new TopUserMoment.Request();
        request.isTop = 0;
        request.momentId = feedItem.f_feedId;
        DataApiService.INSTANCE.createApi(GameHelperApi.class).topUserMoment(request)
                .enqueue(new NetCallback<TopUserMoment.Response>() {
                    @Override
                    public void onFail(int i) {
                        TGTToast.showToast("操作失败");
                    }

                    @Override
                    public void onSuccessful(@NonNull Result<TopUserMoment.Response> result) {
                        TGTToast.showToast("已取消置顶");
                        FeedHomeTopManager.INSTANCE.saveHomeTopFeedId(0L);
                        EventCenter.getInstance().postEvent(EventId.ON_HOME_MOMENT_SETTOP, request.momentId);
                        Map<String, String> params = new HashMap<>();
                        params.put("type", "2");
                        params.put("ext2", "2");
                        params.put("ext3", feedItem.reportFeedType());
                        params.put("ext5", feedItem.f_feedId + "");
                        params.put("ext7", feedItem.f_sourceType + "");
                        DataReportManager.reportModuleLogData(105001, 400098, 4, 5, 38, params);
                    }
                });
    }

    // 已有置顶动态时确认是否替换
    private static void showSetTopConfirmDialog(ContextWrapper wrapper, Activity activity, final FeedItem feedItem) {
        // Confirming simply runs the same set-top request used when no top feed exists; the server
        // call is what performs the replacement.
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trulySetTopFeed(feedItem);
            }
        };
        // Only the confirm action gets a click listener; the other slot is null, so that button
        // just closes the dialog with no request.
        DoubleButtonConfig buttonConfig = new DoubleButtonConfig("取消", "确认", null, confirmListener);
        CommonCenterDialog.Builder builder = new CommonCenterDialog.Builder(activity);
        builder.setTitle("置顶动态");
        builder.setContent("当前已存在置顶动态，是否替换？");
        builder.setButtonConfig(buttonConfig);
        builder.show();
    }

    /**
     * Sends isTop 1. On success this feed's id is stored as the home-top id, overwriting any
     * previous one locally, and the same event id 400098 is reported with type "1" where a cancel
     * reports "2".
     */
    private static void trulySetTopFeed(final FeedItem feedItem) {
        final TopUserMoment.Request request = new TopUserMoment.Request();
        request.isTop = 1;
        request.momentId = feedItem.f_feedId;
        DataApiService.INSTANCE.createApi(GameHelperApi.class).topUserMoment(request)
                .enqueue(new NetCallback<TopUserMoment.Response>() {
                    @Override
                    public void onFail(int i) {
                        TGTToast.showToast("操作失败");
                    }

                    @Override
                    public void onSuccessful(@NonNull Result<TopUserMoment.Response> result) {
                        TGTToast.showToast("置顶成功");
                        FeedHomeTopManager.INSTANCE.saveHomeTopFeedId(feedItem.f_feedId);
                        EventCenter.getInstance().postEvent(EventId.ON_HOME_MOMENT_SETTOP, request.momentId);
                        Map<String, String> params = new HashMap<>();
                        params.put("type", "1");
                        params.put("ext2", "2");
                        params.put("ext3", feedItem.reportFeedType());
                        params.put("ext5", feedItem.f_feedId + "");
                        params.put("ext7", feedItem.f_sourceType + "");
                        DataReportManager.reportModuleLogData(105001, 400098, 4, 5, 38, params);
                    }
                });
    }

    /**
     * Returns early on a null or empty reason list or a missing wrapper. enableLabels picks the
     * report builder: 1 gives the newest-feed map keyed "1118106", 2 the micro-video map keyed
     * "1118011", and 3 the newest map keyed "1118206", but only when the feed's old dislike list
     * is not empty. Any other value leaves map null, and nothing is sent.
     */
    private void disLikeReport(ArrayList<Integer> momentDislikeBeans) {
        if(momentDislikeBeans == null || momentDislikeBeans.size() <= 0 || mWrapper == null) {
            return;
        }
        HashMap<String, String> map = null;
        if(mWrapper.enableLabels == 1) {
            map = RecommendUtil.getNewestReportMap("1118106", mFeedItem);
        } else if(mWrapper.enableLabels == 2) {
            map = RecommendUtil.getMicroVideoReportMap("1118011", mFeedItem, true, null);
        } else if(mWrapper.enableLabels == 3) {
            if(RecommendUtil.isNullDislikeTag(mFeedItem.oldDisklikeList) == false) {
                map = RecommendUtil.getNewestReportMap("1118206", mFeedItem);
            }
        }
        if(map != null) {
            // The chosen reasons are joined into one dislikeReason field before the immediate
            // send.
            map.put("dislikeReason", RecommendUtil.getDislikeReason(momentDislikeBeans));
            RecommendUtil.RecommendReportImmidiately(map);
        }
    }

    /**
     * zoneTop 1 means the feed is currently recommended in this zone: a cancel request with weight
     * 0 and deadline 0, keyed by zoneKey, is sent. Otherwise the recommend screen opens with the
     * mod id, zone key and topic name, so the user can pick weight and deadline there.
     */
    private void onOasisDiscussionRecommendClick() {
        getCancelRecommendToTopic(mWrapper.topicName, mFeedItem.topicItems);
        if (mFeedItem.zoneTop == 1) {
            RecoOasisWorkMoment.Request request = new RecoOasisWorkMoment.Request(false);
            request.zoneKey = mWrapper.zoneKey;
            request.momentId = mFeedItem.f_feedId;
            request.weight = 0;
            request.deadline = 0;
            DataApiService.INSTANCE.createApi(GameHelperApi.class).recoOasisDiscussionMoment(request)
                    .enqueue(new NetCallback<RecoOasisTopicMoment.Response>() {
                        @Override
                        public void onFail(int i) {
                            TGTToast.showToast("操作失败");
                        }

                        @Override
                        public void onSuccessful(@NonNull Result<RecoOasisTopicMoment.Response> result) {
                            TGTToast.showToast("取消推荐成功");
                            // After a successful cancel, ON_SUBMIT_PAGE_BACK is posted with no
                            // payload so the page reacts the same way it does after submitting
                            // from the recommend screen.
                            EventCenter.getInstance().postEvent(EventId.ON_SUBMIT_PAGE_BACK,null);
                        }
                    });
        } else {
            RecommendFeedToTopicActivity.startActivity(mActivity, RecommendFeedToTopicActivity.getFragmentParamInfo(mFeedItem, mWrapper.oasisModId, mWrapper.zoneKey, mWrapper.topicName));
        }
    }

    /**
     * Same toggle as the discussion case, but the cancel is keyed by ugcmId taken from oasisModId
     * and goes to recoOasisWorkMoment.
     */
    private void onOasisWorkRecommendClick() {
        if (mFeedItem.zoneTop == 1) {
            RecoOasisWorkMoment.Request request = new RecoOasisWorkMoment.Request(false);
            request.ugcmId = mWrapper.oasisModId;
            request.momentId = mFeedItem.f_feedId;
            request.weight = 0;
            request.deadline = 0;
            DataApiService.INSTANCE.createApi(GameHelperApi.class).recoOasisWorkMoment(request)
                    .enqueue(new NetCallback<RecoOasisTopicMoment.Response>() {
                        @Override
                        public void onFail(int i) {
                            TGTToast.showToast("操作失败");
                        }

                        @Override
                        public void onSuccessful(@NonNull Result<RecoOasisTopicMoment.Response> result) {
                            TGTToast.showToast("取消推荐成功");
                            EventCenter.getInstance().postEvent(EventId.ON_SUBMIT_PAGE_BACK,null);
                        }
                    });
        } else {
            RecommendFeedToTopicActivity.startActivity(mActivity, RecommendFeedToTopicActivity.getFragmentParamInfo(mFeedItem, mWrapper.oasisModId, mWrapper.zoneKey, mWrapper.topicName));
        }
    }

    /**
     * This case checks ugcModTop instead of zoneTop and sends modId to recoOasisTopicMoment; the
     * recommend screen is opened without a zone key.
     */
    private void onOasisTopicRecommendClick() {
        getCancelRecommendToTopic(mWrapper.topicName, mFeedItem.topicItems);
        if (mFeedItem.ugcModTop == 1) {
            RecoOasisTopicMoment.Request request = new RecoOasisTopicMoment.Request(false);
            request.modId = mWrapper.oasisModId;
            request.momentId = mFeedItem.f_feedId;
            request.weight = 0;
            request.deadline = 0;
            DataApiService.INSTANCE.createApi(GameHelperApi.class).recoOasisTopicMoment(request)
                    .enqueue(new NetCallback<RecoOasisTopicMoment.Response>() {
                        @Override
                        public void onFail(int i) {
                            TGTToast.showToast("操作失败");
                        }

                        @Override
                        public void onSuccessful(@NonNull Result<RecoOasisTopicMoment.Response> result) {
                            TGTToast.showToast("取消推荐成功");
                            EventCenter.getInstance().postEvent(EventId.ON_SUBMIT_PAGE_BACK,null);
                        }
                    });
        } else {
            RecommendFeedToTopicActivity.startActivity(mActivity, RecommendFeedToTopicActivity.getFragmentParamInfo(mFeedItem, mWrapper.oasisModId, mWrapper.topicName));
        }
    }

    /**
     * Entries appear in the order they are added. Rights-based entries are built only when a
     * platform account and its FeedRightBean both exist; the ownership-based entries after that
     * block are always evaluated. For example, another user's feed viewed without any rights
     * yields just the report entry.
     */
    private ArrayList<OperationBean> buildOperationList(FeedItem feedItem) {
        ArrayList<OperationBean> momentOperationBeans = new ArrayList<>();
        //管理权限
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        if (null != account) {
            // Rights are looked up by the account's userId converted to long with
            // DataUtil.optLong.
            FeedRightBean feedRightBean = FeedRightManager.getInstance().getFeedRightBean(DataUtil.optLong(account.userId));
            if (feedRightBean != null) {
                //沉底
                // 沉底条件：有权限，且动态带有话题
                boolean isSetBottomShow = feedRightBean.hasSetBottomRight()
                        && feedItem.topicItems != null && feedItem.topicItems.size() > 0;

                if (isSetBottomShow) {
                    OperationBean bean = new OperationBean(OperationBean.TYPE.SETBOTTOM);
                    bean.name = "沉底";
                    bean.picResId = R.drawable.cg_social_tobottom;
                    momentOperationBeans.add(bean);
                }
                //推荐动态
                if (feedRightBean.hasRecommRight() && mWrapper.sourceType != 20 && feedItem.f_addedToSelectedCollection) {
                    OperationBean bean = new OperationBean(OperationBean.TYPE.RECOMMEND);
                    bean.name = "设置推荐动态";
                    bean.picResId = R.drawable.cg_social_tuijian;
                    momentOperationBeans.add(bean);
                }
                //加入／移除精品库
                if (feedRightBean.hasAddToSelectedCollectionRight()) {
                    OperationBean bean = new OperationBean(OperationBean.TYPE.ADDTOCOLLECTION);
                    if (feedItem.f_addedToSelectedCollection) {
                        bean.name = "移出精品库";
                    } else {
                        bean.name = "移至精品库";
                    }
                    bean.picResId = R.drawable.cg_social_jing;
                    momentOperationBeans.add(bean);
                }
                //话题推荐
                boolean isTopicRecommendShow;
                // Exactly one of these four branches runs, chosen by sourceType: 29 with zoneKey
                // "oasis", 28, 20, or anything else.
                if (mWrapper.sourceType == 29 && mWrapper != null && TextUtils.equals(mWrapper.zoneKey, "oasis")) {
                    if (feedRightBean.hasOasisRecommendRight()) {
                        OperationBean operationBean = new OperationBean(OperationBean.TYPE.OASISDISCUSSIONRECOMMEND);
                        getCancelRecommendToTopic(mWrapper.topicName, feedItem.topicItems);
                        // This reads mFeedItem rather than the feedItem parameter; when called
                        // from show they are the same object, because show assigns mFeedItem
                        // before building the list. The label follows zoneTop, which is the flag
                        // the discussion handler checks.
                        if (mFeedItem.zoneTop == 1) {
                            operationBean.name = "取消推荐";
                        } else {
                            operationBean.name = "推荐绿洲讨论";
                        }
                        operationBean.picResId = R.drawable.cg_social_tuijiantopic;
                        momentOperationBeans.add(operationBean);
                    }

                } else if (mWrapper.sourceType == 28) {
                    if (feedRightBean.hasOasisRecommendRight()) {
                        OperationBean operationBean = new OperationBean(OperationBean.TYPE.OASISWORKRECOMMEND);
                        getCancelRecommendToTopic(mWrapper.topicName, feedItem.topicItems);
                        if (mFeedItem.zoneTop == 1) {
                            operationBean.name = "取消推荐";
                        } else {
                            operationBean.name = "推荐绿洲讨论";
                        }
                        operationBean.picResId = R.drawable.cg_social_tuijiantopic;
                        momentOperationBeans.add(operationBean);
                    }
                } else if (mWrapper.sourceType == 20) {
                    // On sourceType 20 a topic name is required as well as the oasis recommend
                    // right, and the label follows ugcModTop, the flag onOasisTopicRecommendClick
                    // checks.
                    isTopicRecommendShow = !TextUtils.isEmpty(mWrapper.topicName) && feedRightBean.hasOasisRecommendRight();
                    if (isTopicRecommendShow) {
                        OperationBean operationBean = new OperationBean(OperationBean.TYPE.OASISTOPICRECOMMEND);
                        getCancelRecommendToTopic(mWrapper.topicName, feedItem.topicItems);
                        if (mFeedItem.ugcModTop == 1) {
                            operationBean.name = "取消推荐";
                        } else {
                            operationBean.name = "推荐绿洲讨论";
                        }
                        operationBean.picResId = R.drawable.cg_social_tuijiantopic;
                        momentOperationBeans.add(operationBean);
                    }
                } else {
                    // In the general case, topic recommendation needs topics on the feed, the
                    // recommend-topic right, and either a topic page (non-empty topicName) or
                    // reportPageId 105001.
                    boolean isHomePage = mWrapper.reportPageId == 105001;
                    isTopicRecommendShow = feedItem.topicItems != null
                            && feedItem.topicItems.size() > 0
                            && feedRightBean.hasRecommendTopicRight()
                            && (!TextUtils.isEmpty(mWrapper.topicName) || isHomePage);

                    if (isTopicRecommendShow) {
                        OperationBean operationBean = new OperationBean(OperationBean.TYPE.TOPICRECOMMEND);
                        // The label mirrors onRecommendClick: implicit recommendation takes
                        // priority and shows the recommend label; otherwise the cancel label
                        // appears only when the current topic is already recommended with a
                        // positive weight and deadline. Off a topic page, the label is always
                        // recommend.
                        if (!TextUtils.isEmpty(mWrapper.topicName)) {
                            TopicItem mTopicItem = getCancelRecommendToTopic(mWrapper.topicName, feedItem.topicItems);
                            boolean isImplicitRecommend = feedItem.implicitReco > 0;
                            if (isImplicitRecommend) {
                                operationBean.name = "推荐到话题";//话题隐形推荐
                            } else if (mTopicItem != null) {
                                operationBean.name = "取消推荐到话题";
                            } else {
                                operationBean.name = "推荐到话题";
                            }
                        } else {
                            operationBean.name = "推荐到话题";
                        }
                        operationBean.picResId = R.drawable.cg_social_tuijiantopic;
                        momentOperationBeans.add(operationBean);
                    }

                    // The implicit-recommendation toggle needs a topic page, topics on the feed
                    // and its own right; its label follows implicitReco == 0, the same test
                    // onFeedImplictRecc uses.
                    boolean isTopicImplictRecShow = !TextUtils.isEmpty(mWrapper.topicName) && feedItem.topicItems != null && feedItem.topicItems.size() > 0
                            && feedRightBean.hasTopicMomentImplicitRecoRight();
                    if (isTopicImplictRecShow) {
                        OperationBean operationBean = new OperationBean(OperationBean.TYPE.TOPIC_MOMENT_IMPLICIT_RECC);
                        if (feedItem.implicitReco == 0) {
                            operationBean.name = "动态隐性推荐";
                        } else {
                            operationBean.name = "取消隐性推荐";
                        }
                        operationBean.picResId = R.drawable.cg_social_yinxingtuijian;
                        momentOperationBeans.add(operationBean);
                    }
                }

                //分类
                if (feedRightBean.hasLabRight()) {
                    OperationBean bean = new OperationBean(OperationBean.TYPE.SORT);
                    bean.name = "分类";
                    bean.picResId = R.drawable.cg_social_setcatalog;
                    momentOperationBeans.add(bean);
                }
            }
        }
        //置顶
        boolean isSelf = feedItem.f_userId == AccountMgr.getInstance().getMyselfUserId();
        // Home-top is offered only for the user's own feed on page 105001; FeedHomeTopManager
        // supplies the label, which varies with the feed id.
        boolean isMineMoment = isSelf && mWrapper.reportPageId == 105001;
        if (isMineMoment) {
            OperationBean bean = new OperationBean(OperationBean.TYPE.FEED_HOME_TOP);
            bean.name = FeedHomeTopManager.INSTANCE.getFeedOperDesc(feedItem.f_feedId);
            bean.picResId = R.drawable.cg_social_totop;
            momentOperationBeans.add(bean);
        }

        //修改可见范围
        if (isSelf && !mWrapper.isColumn && mWrapper.reportPageId != 103015) {
            OperationBean bean = new OperationBean(OperationBean.TYPE.FEED_VISIBLE_RANGE);
            // The label comes from mActivity's resources, which is why show refuses to run with a
            // null activity.
            bean.name = mActivity.getResources().getString(R.string.visible_range);
            bean.picResId = R.drawable.cg_social_view;
            momentOperationBeans.add(bean);
        }
        //删除
        if (isSelf) {
            OperationBean bean = new OperationBean(OperationBean.TYPE.DELETE);
            bean.name = "删除";
            bean.picResId = R.drawable.cg_social_delete;
            momentOperationBeans.add(bean);
        }
        //举报
        if (!isSelf) {
            OperationBean bean = new OperationBean(OperationBean.TYPE.REPORT);
            bean.name = "举报";
            bean.picResId = R.drawable.cg_social_jubyao;
            momentOperationBeans.add(bean);
        }
        return momentOperationBeans;
    }

    /**
     * Maps the page to a report sub-zone: 105001 and 105003 give 5, 101001 gives 1, 102010 gives
     * 2, 115006 gives 15, and any other page gives 3. For example, page 102010 logs event 200524
     * with sub-zone 2. The dialog then opens with the feed id, its current f_secretType and the
     * page id.
     */
    public static void onChangeVisibleRange(ContextWrapper wrapper, Activity activity, FeedItem feedItem) {
        int subZone;
        switch (wrapper.reportPageId) {
            case 105001:
            case 105003:
                subZone = 5;
                break;
            case 101001:
                subZone = 1;
                break;
            case 102010:
                subZone = 2;
                break;
            case 115006:
                subZone = 15;
                break;
            default:
                subZone = 3;
        }
        DataReportManager.reportModuleLogData(wrapper.reportPageId, 200524, 2, subZone,
                33, null);
        VisibleRangeDialog dialog = new VisibleRangeDialog(activity);
        int who = feedItem.f_secretType;
        dialog.setData(feedItem.f_feedId, who, wrapper.reportPageId);
        dialog.showDialog();
    }

    private void onDeleteOperation() {
        // The dialog's callback receives isCancel and passes 0 for true and 1 for false as the
        // last argument of MomentDeleteScene. The 200062 report is sent only after that choice,
        // and only on page 105001.
        DeleteMomentDialog dialog = new DeleteMomentDialog(mActivity, isCancel -> {
            MomentDeleteScene momentDeleteScene = new MomentDeleteScene(mFeedItem.f_gameId, AccountMgr.getInstance().getMyselfUserId(), mFeedItem.f_feedId, isCancel ? 0 : 1);
            SceneCenter.getInstance().doScene(momentDeleteScene);
            if(mWrapper != null && mWrapper.reportPageId == 105001) {
                DataReportManager.reportModuleLogData(105001, 200062, 2, 3, 33, mFeedItem.getReportExt(), FriendReportHelper.getReportParams(false, mWrapper.friendUserId));
            }
        }, mFeedItem.sFromGame);
        // mActivity is cast to BaseActivity to get a fragment manager, so this path needs a
        // BaseActivity; any other Activity throws ClassCastException here.
        dialog.show(((BaseActivity)mActivity).getSupportFragmentManager(), "feed_delete");
        //删除动态
        if(mWrapper != null && mWrapper.reportPageId == 105001) {
            DataReportManager.reportModuleLogData(105001, 200060, 2, 3, 33, mFeedItem.getReportExt(), FriendReportHelper.getReportParams(false, mWrapper.friendUserId));
        }
        if(mWrapper != null && mWrapper.reportPageId == 103015) {
            DataReportManager.reportModuleLogData(103015, 200060, 2, 3, 33, mFeedItem.getColumnReport());
        }
        if(mWrapper != null && mWrapper.reportPageId == 101001) {
            DataReportManager.reportModuleLogData(101001, 200060, 2, 3, 33, mFeedItem.getReportExt());
        }
        // Unlike disLikeReport there is no enableLabels 2 case, so micro-video contexts send no
        // recommendation report on delete; keys "1118107" and "1118207" play the role of the
        // dislike keys.
        HashMap<String, String> map = null;
        if(mWrapper.enableLabels == 1) {
            map = RecommendUtil.getNewestReportMap("1118107", mFeedItem);
        } else if(mWrapper.enableLabels == 3) {
            if(RecommendUtil.isNullDislikeTag(mFeedItem.oldDisklikeList) == false) {
                map = RecommendUtil.getNewestReportMap("1118207", mFeedItem);
            }
        }
        if(map != null) {
            RecommendUtil.RecommendReportImmidiately(map);
        }
    }

    private void onSetBottomOperation() {
        // The scene takes the user's own id, the constant 20004 and the feed id.
        BaseNetScene setBottomScene = new SetMomentFeedBottomScene(AccountMgr.getInstance().getMyselfUserId(), 20004, mFeedItem.f_feedId);
        setBottomScene.setCallback((errCode, subCode, errMsg, jsonObject, msg) -> {
            // Success is judged on errCode alone. It posts ON_FEED_REFRESH_VISIBLE_PAGE carrying
            // the page id so the visible page reloads and shows the new order; without a wrapper
            // nothing is refreshed.
            if(errCode != 0) {
                TGTToast.showToast(R.string.opreate_failed);
            } else {
                if(mWrapper != null) {
                    EventCenter.getInstance().postEvent(EventId.ON_FEED_REFRESH_VISIBLE_PAGE, new FeedTransferBean(mWrapper.reportPageId));
                }
            }
        });
        SceneCenter.getInstance().doScene(setBottomScene);
    }

    private void onSortOperation() {
        // Opens the classify dialog in mode 1 with the feed's parsed labels, so current categories
        // are shown as selected.
        SetClassifyDialogUtil.show(mActivity, 1, mFeedItem.f_feedId, mFeedItem.parseLables());
    }

    private void onAddToCollectionOperation() {
        // A feed already in the collection is removed, any other is added; the flag itself is
        // flipped only after the server confirms.
        if(mFeedItem.f_addedToSelectedCollection) {
            AddToSelectedCollectionFeed(false);
        } else {
            AddToSelectedCollectionFeed(true);
        }
    }

    private void onTopicRecommendOperation() {
        onRecommendClick(mActivity);
    }

    /**
     * Three cases in priority order: an implicitly recommended feed opens the recommend screen; a
     * feed recommended to the current topic gets a cancel request reusing that topic's own weight,
     * deadline and id; anything else opens the recommend screen. A successful cancel posts
     * TopicRecommendResultEvent on the default EventBus.
     */
    private void onRecommendClick(Context context) {
        TopicItem mTopicItem = getCancelRecommendToTopic(mWrapper.topicName, mFeedItem.topicItems);
        boolean isImplicitRecommend = mFeedItem.implicitReco > 0;
        if (isImplicitRecommend) {
            RecommendFeedToTopicActivity.startActivity(context, RecommendFeedToTopicActivity.getFragmentParamInfo(mFeedItem));
        } else if (mTopicItem != null) {
            RecoTopicMoment.Request request = new RecoTopicMoment.Request(false);
            request.gameId = mFeedItem.f_gameId;
            request.momentId = mFeedItem.f_feedId;
            request.weight = mTopicItem.weight;
            request.deadline = mTopicItem.deadline;
            // topicIds is a string field, so the single id is converted; for example 123 becomes
            // "123".
            request.topicIds = mTopicItem.id + "";
            DataApiService.INSTANCE.createApi(GameHelperApi.class).recoTopicMoment(request)
                    .enqueue(new NetCallback<RecoTopicMoment.Response>() {
                        @Override
                        public void onFail(int i) {
                            TGTToast.showToast("操作失败");
                        }

                        @Override
                        public void onSuccessful(@NonNull Result<RecoTopicMoment.Response> result) {
                            TGTToast.showToast("取消推荐成功");
                            EventBus.getDefault().post(new TopicRecommendResultEvent());
                        }
                    });

        } else {
            RecommendFeedToTopicActivity.startActivity(context,RecommendFeedToTopicActivity.getFragmentParamInfo(mFeedItem));
        }
    }

    private void onFeedImplictRecc() {
        // An implicitReco of 0 opens the recommend screen with the extra argument 2. Otherwise the
        // implicit recommendation is cancelled, and if no recommended topic matches the current
        // topic name the method returns with no request and no message.
        if (mFeedItem.implicitReco == 0) {
            RecommendFeedToTopicActivity.startActivity(mActivity, RecommendFeedToTopicActivity.getFragmentParamInfo(mFeedItem), 2);
        } else {
            final TopicItem mTopicItem = getCancelRecommendToTopic(mWrapper.topicName, mFeedItem.topicItems);
            if (mTopicItem == null) {
                return;
            }
            RecoTopicMoment.Request request = new RecoTopicMoment.Request(false);
            request.gameId = mFeedItem.f_gameId;
            request.momentId = mFeedItem.f_feedId;
            request.weight = mTopicItem.weight;
            request.deadline = mTopicItem.deadline;
            request.topicIds = mTopicItem.id + "";
            DataApiService.INSTANCE.createApi(GameHelperApi.class).recoImplicitTopicMoment(request)
                    .enqueue(new NetCallback<RecoTopicMoment.Response>() {
                        @Override
                        public void onFail(int i) {
                            TGTToast.showToast("操作失败");
                        }

                        @Override
                        public void onSuccessful(@NonNull Result<RecoTopicMoment.Response> result) {
                            TGTToast.showToast("取消推荐成功");
                            EventBus.getDefault().post(new TopicRecommendResultEvent());
                        }
                    });
        }
    }

    /**
     * Finds the feed's topic whose name equals topicName and returns it only when both weight and
     * deadline are positive. The first name match decides: with topics [A weight 0, A weight 5
     * deadline 9] and topicName A the result is null. An empty name, a null or empty list, or no
     * match also returns null.
     */
    private TopicItem getCancelRecommendToTopic(String topicName, List<TopicItem> topicItems) {
        if (TextUtils.isEmpty(topicName) || topicItems == null || topicItems.size() == 0) {
            return null;
        }
        for (TopicItem item : topicItems) {
            if (topicName.equals(item.name)) {
                boolean isRecommendTopic = item.weight > 0 && item.deadline > 0;
                if (isRecommendTopic) {
                    return item;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    private void onRecommedOperation() {
        onRecommendFeed();
    }

    private void onReportOperation() {
        // A user id of 0 is treated as a deregistered account: a toast replaces the report screen.
        if(mFeedItem.f_userId == 0) {
            TGTToast.showToast("该用户已注销");
            return;
        }

        // The report targets the feed's author with category 1 and type 6, and the feed id as
        // originKey; the report string from getReportString travels with it.
        ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
        reportInfo.userId = String.valueOf(mFeedItem.f_userId);
        reportInfo.category = 1;
        reportInfo.type = 6;
        reportInfo.originKey = String.valueOf(mFeedItem.f_feedId);
        ReportActivity.startActivity(mActivity, reportInfo, getReportString());
    }

    /**
     * Maps are merged in this order, so for duplicate keys later maps win: recommend extensions
     * override friend params, which override feed extensions. page is always set, and ext10 is
     * added only on 115006. With no wrapper an empty map is passed on.
     */
    private String getReportString() {
        Map<String, String> map = new HashMap<>();
        if(mWrapper != null) {
            map.putAll(mFeedItem.getReportExt());
            map.putAll(FriendReportHelper.getReportParams(false, mWrapper.friendUserId));
            map.putAll(mFeedItem.getRecommendExtReport(mItemPosition, mWrapper.tagid));
            map.put("page", mWrapper.reportPageId + "");
            if(mWrapper.reportPageId == 115006) {
                map.put("ext10", mWrapper.oasisModId);
            }
        }
        return ReportUtil.getReportString(map);
    }

    public void setFeedItem(FeedItem feedItem) {
        // Lets callers retarget the handlers without showing the menu; show overwrites this value
        // anyway.
        mFeedItem = feedItem;
    }

    public void setItemPosition(int position) {
        // Affects only the recommendation extension fields sent in the dislike and report paths.
        mItemPosition = position;
    }

    public void show(FeedItem feedItem) {
        // Does nothing when either the activity or the feed is missing, so no dialog and no
        // report.
        if(mActivity == null || feedItem == null) {
            return;
        }
        mFeedItem = feedItem;
        boolean isSelf = feedItem.f_userId == AccountMgr.getInstance().getMyselfUserId();
        // Dislike reasons are offered only when the page enables labels, the feed has a non-empty
        // old dislike list, and the feed is not the user's own. A null list makes the dialog show
        // operations alone.
        ArrayList<MomentDislikeBean> momentDislikeBeans = (mWrapper.enableLabels > 0 && RecommendUtil.isNullDislikeTag(feedItem.oldDisklikeList) == false && isSelf == false)
                ? feedItem.oldDisklikeList : null;

        new MomentDislikeDialog(mActivity).showDislikeDialog(momentDislikeBeans, buildOperationList(feedItem), mMomentDislikeDialogListener,"精确选择理由");
        // The "more" click is reported only on page 105001, after the dialog has been requested.
        if(mWrapper != null && mWrapper.reportPageId == 105001) {
            //更多
            DataReportManager.reportModuleLogData(105001, 200112, 2, 3, 33, mFeedItem.getReportExt(), FriendReportHelper.getReportParams(false, mWrapper.friendUserId));
        }
    }

    /**
     * 添加到精选集
     * @param isAdd true-添加 false-删除
     */
    public void AddToSelectedCollectionFeed(final boolean isAdd) {
        // Without a platform account the request is skipped silently.
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        if(null == account) {
            return;
        }

        // The feed is captured in a final local, so the callback updates the item that was current
        // at request time even if mFeedItem is replaced before the response.
        final FeedItem feedItem = mFeedItem;
        BaseNetScene scene = new MomentAddToSelectedCollectionScene(feedItem.f_feedId, isAdd);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object msg) {
                // On success the flag is flipped from its current value rather than set from
                // isAdd, and the toast follows the new state; a failure shows the server's errMsg
                // and leaves the flag alone.
                if(errCode == 0 && subCode == 0) {
                    if(feedItem != null) {
                        if(feedItem.f_addedToSelectedCollection) {
                            TGTToast.showToast("已迁出精品库");
                            feedItem.f_addedToSelectedCollection = false;
                        } else {
                            TGTToast.showToast("已收入精品库");
                            feedItem.f_addedToSelectedCollection = true;
                        }
                    }
                } else {
                    TGTToast.showToast(errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 动态推荐
     */
    public void onRecommendFeed() {
        // Starts from ActivityUtil.gCurrentActivity instead of mActivity and does nothing when it
        // is null; the feed id travels as the "feedId" extra.
        if (ActivityUtil.gCurrentActivity != null) {
            Intent intent = new Intent(ActivityUtil.gCurrentActivity, RecommendFeedToSquareActivity.class);
            intent.putExtra("feedId", mFeedItem.f_feedId);
            ActivityUtil.gCurrentActivity.startActivity(intent);
        }
    }
}
