/*
 * Binds each page of a vertically paged recommended-video list: playback, author and follow state,
 * like, collect, comment, recharge and share actions, plus one promo card per item (oasis, shop,
 * column or bundle, contest link, or activity jump card). `convert` runs a fixed chain of update
 * methods on every full bind, while payload binds refresh only the follow, share, like or position
 * parts. Network actions go through view-model LiveData observed against the activity lifecycle,
 * and their results change the `InformationBean` in place before views are redrawn. Shared state
 * ties the parts together: `currentItemPosition`, set by the caller, drives full screen, oasis and
 * comment-hint lookups. `airBubblesPos` and `firstExpose` drive the air-bubble tips, and
 * `mLikeRequestSet` stops duplicate like requests. `regEvent` must be called for page-change
 * events to arrive, paired with `unRegEvent`.
 */
package com.tencent.gamehelper.videolist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.tencent.base.ui.Callback2;
import com.tencent.common.media.FriendRelationUtil;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.g4p.infobundle.util.InfoBundleReportUtil;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.comment.CommentListActivity;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.CommentLottery;
import com.tencent.gamehelper.model.CommentLotteryBean;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.netscene.GetUserRechargeCntScene;
import com.tencent.gamehelper.netscene.RechargeScene;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.statistics.util.ReportUtil;
import com.tencent.gamehelper.storage.CommentLotteryStorage;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.contest.data.ContestJumpLinkHelper;
import com.tencent.gamehelper.ui.contest.scene.ContestBookMatchScene;
import com.tencent.gamehelper.ui.inforank.component.HotRankTipView;
import com.tencent.gamehelper.ui.information.InfoActivity;
import com.tencent.gamehelper.ui.information.InfoActivityLiteView;
import com.tencent.gamehelper.ui.information.InfoTagItem;
import com.tencent.gamehelper.ui.information.InfoUtil;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.ui.moment.model.InformationVoteInfo;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.ui.moment2.view.LotteryPopView;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.recentlyviewd.bean.RecentlyViewedBean;
import com.tencent.gamehelper.ui.recentlyviewd.manager.RecentlyViewedManager;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.ui.share.ShareProps;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SimpleClickListener;
import com.tencent.gamehelper.video.SimpleScreenChangeListener;
import com.tencent.gamehelper.videolist.recharge.OasisMapView;
import com.tencent.gamehelper.videolist.recharge.RVideoRechargeDialog;
import com.tencent.gamehelper.videolist.recharge.RVideoRechargeMode;
import com.tencent.gamehelper.videolist.recharge.ShopCardView;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.MyShareUIListener;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.widget.flowlayout.FlowLayout;
import com.tencent.gamehelper.widget.flowlayout.TagAdapter;
import com.tencent.gamehelper.widget.flowlayout.TagFlowLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One layout serves every data item. The adapter also acts as the exposure listener, so the list's
 * expose helper reports each newly shown page through `onItemExpose`.
 */
public class RecommendVideoListAdapter extends BaseQuickAdapter<RecommendVideoBean, BaseViewHolder> implements RecyclerItemExposeHelper.OnItemExposeListener {

    private static final String TAG = "RecommendVideoListAdapter";
    /**
     * Values stored in `ViewStatus.curTipsType` to record which comment-icon tip a holder shows;
     * -1 means no tip.
     */
    private final int COMMENT_VOTE_TIPS = 0;
    private final int COMMENT_LOTTERY_TIPS = 1;
    /**
     * Player layout size saved by `enterFullScreen` and written back by `exitFullScreen`. Both
     * stay 0 until full screen has been entered once.
     */
    private int originHeight = 0;
    private int originWidth = 0;

    /**
     * Set by `loadMoreEnd` to `getItemCount() - 2`. When `onItemExpose` reaches that position, the
     * video there is switched to repeat play. Example: 10 data items, no header and a load-more
     * view give an item count of 11, so `mLastPos` is 9, the last video.
     */
    private int mLastPos = -1;
    /**
     * Position whose air bubble was last set up. `onVideoPageChange` compares against it to ignore
     * repeated events for the same page. -1 means none yet.
     */
    private int airBubblesPos = -1;
    /**
     * One-shot request to open the comment list for the item at layout position 0. It is cleared
     * inside the delayed task posted by `updateInputComment`.
     */
    private boolean needAutoShowComment = false;

    /**
     * The activity supplies view holders by position (`getTargetHolder`), report parameters and
     * the like animation. It is also the lifecycle owner for every LiveData observed here.
     */
    private RecommendVideoListActivity mActivity;
    private RecommendVideoListViewMode mViewMode;
    private RVideoRechargeMode mRechargeMode;
    private OnFullScreenListener mOnFullScreenListener;

    //首次曝光标记
    private boolean firstExpose = false;
    //油站更新标记，在点赞情况不更新，在正常滑窗是否更新
    private boolean oasisCardUpdate = true;

    /**
     * At most one recharge dialog is tracked. `doShowRechargeDialog` dismisses the previous one
     * before creating another.
     */
    private RVideoRechargeDialog mChargeDialog;
    //点赞接口缓存
    private Set<Long> mLikeRequestSet = new HashSet<>();
    private LinearLayoutManager mLinearLayoutManager;
    //当前位置
    private int currentItemPosition;
    //来源业务ID
    private String sourceId;
    //信息流源业务
    private int sourceType;
    private Runnable oasisRunnable = null;
    private LoadMoreView mLoadMoreView;
    /**
     * Configured once in the constructors with the same drawable as placeholder and error image,
     * then applied to every avatar load.
     */
    private RequestOptions mRequestOptions = new RequestOptions();

    /**
     * Attached to each bound `PlayerView` in `convert`. It forwards the player's own full-screen
     * transitions to this adapter's `enterFullScreen` and `exitFullScreen`.
     */
    private final SimpleScreenChangeListener mSimpleScreenChangeListener = new SimpleScreenChangeListener() {
        @Override
        public void onEnterFullScreen() {
            RecommendVideoListAdapter.this.enterFullScreen();
        }

        @Override
        public void onExitFullScreen() {
            RecommendVideoListAdapter.this.exitFullScreen();
        }
    };

    /**
     * Callback for the host. It is notified in `enterFullScreen` and `exitFullScreen` before the
     * item's surrounding views are hidden or shown again.
     */
    interface OnFullScreenListener {
        void onEnterFullScreen();

        void onExitFullScreen();
    }

    /**
     * Per-holder state kept as the holder's associated object, created lazily in `convert`.
     * `curTipsType` holds one of the tip constants or -1, and `infoId` is refreshed on every bind
     * because holders are recycled.
     */
    private class ViewStatus{
        public int curTipsType = -1;
        public int mCurAirBubbleType = -1;
        public long infoId = 0;
    }

    /**
     * The recharge view model comes from `ViewModelProvider` with the activity as owner. It is
     * therefore the same instance that anything else scoped to this activity receives, and the
     * recharge counts it caches are shared with it.
     */
    public RecommendVideoListAdapter(RecommendVideoListActivity activity, RecommendVideoListViewMode viewMode) {
        super(R.layout.item_recomment_video_list);
        mRequestOptions.error(R.drawable.sns_default).placeholder(R.drawable.sns_default);
        mActivity = activity;
        mViewMode = viewMode;
        mRechargeMode = new ViewModelProvider(mActivity).get(RVideoRechargeMode.class);
    }

    /**
     * Same as the two-argument constructor, but can ask for the first item's comment list to open
     * automatically (see `updateInputComment`).
     */
    public RecommendVideoListAdapter(RecommendVideoListActivity activity, RecommendVideoListViewMode viewMode, boolean needAutoShowComment) {
        super(R.layout.item_recomment_video_list);
        mRequestOptions.error(R.drawable.sns_default).placeholder(R.drawable.sns_default);
        mActivity = activity;
        mViewMode = viewMode;
        mRechargeMode = new ViewModelProvider(mActivity).get(RVideoRechargeMode.class);
        this.needAutoShowComment = needAutoShowComment;
    }

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    /**
     * The reference is kept because `onBindViewHolder` reads the load-more status. This must be
     * called before the first bind, otherwise that read fails on a null view.
     */
    @Override
    public void setLoadMoreView(LoadMoreView loadMoreView) {
        super.setLoadMoreView(loadMoreView);
        mLoadMoreView = loadMoreView;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Turns raw clicks on the video view into single or double taps. Each click pushes into a
     * subject, `debounce(250 ms)` fires once no click has come for 250 ms, and `buffer` groups
     * every click since the last group. Example: taps at 0, 120 and 200 ms form one group of three
     * at about 450 ms, which counts as a double tap. A lone tap is only handled after the 250 ms
     * quiet period.
     */
    private void addVideoClickEvent(RecommendVideoView view, BaseViewHolder holder) {
        final Subject<Integer> mVideoClick = PublishSubject.create();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoClick.onNext(1);
            }
        });
        // 250ms 内的点击合并为一组，两次及以上视为双击
        mVideoClick.buffer(mVideoClick.debounce(250, TimeUnit.MILLISECONDS))
                .subscribe(new Consumer<List<Integer>>() {
                    @Override
                    public void accept(@NonNull final List<Integer> integers) throws Exception {
                        TLog.i(TAG, "accept " + integers.size());
                        // `debounce` delivers on RxJava's computation scheduler by default, so
                        // handling is moved to the UI thread before views are touched.
                        ThreadPool.runUITask(new Runnable() {
                            @Override
                            public void run() {
                                if (integers.size() >= 2) {
                                    // The position is read when the group fires, not at bind time,
                                    // so it follows any moves of the holder in between.
                                    onVideoDoubleTap(holder.getLayoutPosition());
                                } else {
                                    onVideoSingleTap(holder.getLayoutPosition());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Returns silently when the page is not laid out. Otherwise it only refreshes the video view's
     * report source id.
     */
    private void onVideoSingleTap(int position) {
        View view = mLinearLayoutManager.findViewByPosition(position);
        if (null == view) return;

        RecommendVideoView recommendVideoView = view.findViewById(R.id.recommend_video);
        if (recommendVideoView == null) {
            return;
        }
        recommendVideoView.setReportSourceId(sourceId);
    }

    /**
     * A double tap can only like, never unlike: an already liked item returns before any
     * animation. The blacklist check comes before the animation so blocked authors give only a
     * toast. The report is sent with type 3 before `operationClickLike` changes state.
     */
    private void onVideoDoubleTap(int position) {
        View view = mLinearLayoutManager.findViewByPosition(position);
        if (null == view) return;
        RecommendVideoBean videoBean = getData().get(position);
        InformationBean informationBean = videoBean.info;
        //点赞
        if (informationBean.f_isLiked == 1) {
            return;
        }

        if (FriendRelationUtil.isAppBlacklisted(informationBean.userId)) {
            TGTToast.showToast(mActivity.getResources().getString(R.string.blacklist_interact_limit_tip));
            return;
        }
        mActivity.showLikeAnimView();
        TextView likeTextView = view.findViewById(R.id.like);

        Map extParam = new HashMap<>(getVideoReportExtParam(null, videoBean.info));
        extParam.put("source_id", sourceId);
        extParam.put("type", 3);
        extParam.put("dataVocuherInfo", getReportDataVoucher(videoBean.info));
        DataReportManager.reportModuleLogData(101005, 200055, 2, 1, 22, extParam, ReportUtil.getInfoRecommendMap(videoBean.info));
        operationClickLike(videoBean.info, likeTextView);
    }

    /**
     * Returns an empty string when the item or its voucher is missing, so report maps never
     * receive null here.
     */
    private String getReportDataVoucher(InformationBean info) {
        if (info != null && info.sDataVoucher != null) {
            return info.sDataVoucher.jsonContent;
        }
        return "";
    }

    /**
     * Unlike `setData`, this notifies the list right away.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list without notifying, so the caller must refresh the list itself
     * afterwards.
     */
    public void setData(ArrayList<RecommendVideoBean> data) {
        mData.clear();
        mData.addAll(data);
    }

    /**
     * Full bind. Every update method runs on each bind, so each one must set both the shown and
     * the hidden state of its views, because recycled holders keep whatever the previous item left
     * behind.
     */
    @Override
    protected void convert(BaseViewHolder holder, RecommendVideoBean data) {
        InformationBean informationBean = data.info;
        if (holder.getAssociatedObject() == null) {
            holder.setAssociatedObject(new ViewStatus());
        }

        // Kept current so that asynchronous callbacks working through the holder can tell which
        // item it now shows.
        if(data.info != null) ((ViewStatus)holder.getAssociatedObject()).infoId = data.info.f_infoId;

        updateEmptyView(holder, informationBean);
        updateAIGCTips(holder, informationBean);
        updateTencentShiKan(holder, informationBean);
        updateRecommendVideo(holder, informationBean, holder.getView(R.id.kingcard_kingicon));
        updateUserView(holder, data);
        updateKingCardIcon(holder);
        updateLikeViewIcon(holder, informationBean);
        setTopicContent(holder, informationBean);
        // The five card updaters each show their own card and hide the others, and each one's else
        // branch hides only its own view. The last one that matches therefore wins. Precedence is
        // jump card, then shop, then column or bundle, then contest link, then oasis. Note:
        // `holder.setGone(id, true)` makes the view visible and `false` makes it GONE.
        updateOasisData(holder, data);
        updateLinkContestBtn(holder, informationBean);
        updateColumnOrBundleData(holder, data);
        updateShopData(holder, data);
        updateInfoActivityData(holder, data);
        updateInfoTagData(holder, informationBean);
        updateCommentView(holder, data);
        updateRechargeView(holder, data);
        // `enterFullScreen` later reads this tag back as the `InformationBean`. The position tag
        // is what the "position" payload refreshes.
        holder.itemView.setTag(informationBean);
        holder.itemView.setTag(R.id.item_pos_tag, holder.getLayoutPosition());
        updateCollectView(holder, informationBean);
        updateShareIcon(holder, informationBean);
        updateInputComment(holder, data);
        PlayerView playerView = holder.itemView.findViewById(R.id.info_playable_video);
        playerView.addOnScreenChangeListener(mSimpleScreenChangeListener);
        updateRankTipView(holder, informationBean);
        //更新气泡
        setupAirBubble(holder.getAdapterPosition());
        // Passes `isReport` false so a plain bind never sends the vote exposure report; only page
        // changes and the first exposure do.
        updateCommentTopIcon(holder, data, false);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int itemViewType = holder.getItemViewType();
        TLog.i(TAG, "viewType = " + itemViewType + " status = " + mLoadMoreView.getLoadMoreStatus() + " position = " + position);
        //已经加载到底
        if (546 == itemViewType && mLoadMoreView.getLoadMoreStatus() == 4) {
            DataReportManager.reportModuleLogData(101005, 300015, 3, 1, 37, null);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // 这部分是刷新Item中的部分View
            RecommendVideoBean item = getItem(position - getHeaderLayoutCount());
            convert(holder, item, payloads);
        }
    }

    /**
     * Handles the payload strings "follow", "share", "like" and "position". Several may arrive
     * together and each is applied. Unknown payloads change nothing.
     */
    private void convert(BaseViewHolder holder, RecommendVideoBean data, List<Object> payloads) {
        InformationBean informationBean = data.info;
        AppContact appContact = data.appContact;
        // 关注的局部刷新
        if (payloads.contains("follow")) {
            // Only an author with an avatar has the avatar and follow views; without one the
            // follow refresh is skipped entirely.
            if (appContact != null && !TextUtils.isEmpty(appContact.f_avatar)) {
                holder.setGone(R.id.avatar, true);
                holder.setGone(R.id.avatar2, true);
                updateUserInfo(holder, appContact, informationBean);
                updateFollowStatus(holder, appContact, informationBean);
                updateUserSex(holder, appContact);
            }
        }

        if (payloads.contains("share")) {
            int shareTimes = informationBean.shareTimes;
            if (shareTimes != 0) {
                holder.setText(R.id.views, InfoItemView.getNumString(shareTimes));
            } else {
                holder.setText(R.id.views, "分享");
            }
        }

        // 赞的局部刷新
        if (payloads.contains("like")) {
            updateLikeViewIcon(informationBean, holder.getView(R.id.like));
        }

        // Sent after items move, so the position tag and the video view's stored position match
        // the holder's new layout position.
        if (payloads.contains("position")) {
            int pos = holder.getLayoutPosition();
            holder.itemView.setTag(R.id.item_pos_tag, pos);
            RecommendVideoView recommendVideoView = holder.getView(R.id.recommend_video);
            recommendVideoView.setPosition(pos);
        }
    }

    /**
     * The oasis card is shown only when the item has none of the other cards (column, shop,
     * contest link, bundle, jump card) and `modCatdHas` is set. Its exposure report is sent on
     * every such bind. The report type is "2" for module type 1 and "1" otherwise.
     */
    private void updateOasisData(BaseViewHolder holder, RecommendVideoBean data) {
        InformationBean informationBean = data.info;
        if (data == null || informationBean == null || informationBean.columnInfo != null || informationBean.shopHas ||
                !TextUtils.isEmpty(informationBean.linkContestTitle) || informationBean.bundleId > 0 || informationBean.jumpCard != null) {
            holder.setGone(R.id.oasis_layout, false);
        } else {
            if (informationBean.modCatdHas) {
                holder.setGone(R.id.column, false);
                holder.setGone(R.id.contest_room_entry, false);
                holder.setGone(R.id.info_activity_container, false);
                holder.setGone(R.id.shopcard, false);
                holder.setGone(R.id.oasis_layout, true);

                Map params = getVideoReportExtParam(null, informationBean);
                params.put("source_id", "" + sourceId);
                if (informationBean.oasisMapItemBean.getModType() == 1) {
                    params.put("type", "2");
                } else {
                    params.put("type", "1");
                }
                //模块id
                params.put("ext10", informationBean.oasisMapItemBean.getModId());
                params.put("ext2", "10");
                DataReportManager.reportModuleLogData(101005, 300003, 3, 1, 25,
                        params);

                final CustomRoundImageView oasisIcon = holder.getView(R.id.oasis_icon);
                new RequestOptions().disallowHardwareConfig();

                final OasisMapView oasisGroup = holder.getView(R.id.oasis_layout);
                oasisGroup.updateView(informationBean.oasisMapItemBean);
                // The map view's item callback acts as close: it hides the card on this holder and
                // sends the close report with the same type mapping.
                oasisGroup.setItemClickListener(item -> {
                    holder.setGone(R.id.oasis_layout, false);
                    Map closeParams = getVideoReportExtParam(null, informationBean);
                    closeParams.put("source_id", "" + sourceId);
                    if (informationBean.oasisMapItemBean.getModType() == 1) {
                        closeParams.put("type", "2");
                    } else {
                        closeParams.put("type", "1");
                    }
                    //模块id
                    closeParams.put("ext10", informationBean.oasisMapItemBean.getModId());
                    closeParams.put("ext2", "10");
                    DataReportManager.reportModuleLogData(101005, 200165, 2, 1, 33, closeParams);
                });
                // Tapping the card body reports the click, then opens the detail page. Module type
                // 1 uses the `W` variant launcher; any other type uses the regular one with extra
                // arguments.
                holder.getView(R.id.oasis_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map params = getVideoReportExtParam(null, informationBean);
                        params.put("source_id", "" + sourceId);
                        params.put("ext10", informationBean.oasisMapItemBean.getModId());
                        params.put("ext2", "10");
                        //模块类型
                        if (informationBean.oasisMapItemBean.getModType() == 1) {
                            params.put("type", "2");
                        } else {
                            params.put("type", "1");
                        }
                        DataReportManager.reportModuleLogData(101005, 200054, 2, 1, 35, params);
                        if (informationBean.oasisMapItemBean.getModType() == 1) {
                            PGProtocol.getOasisProtocol().launchWOasisDetailsActivity(mActivity, informationBean.oasisMapItemBean.getModId());
                        } else {
                            PGProtocol.getOasisProtocol().launchOasisDetailsActivity(mActivity, informationBean.oasisMapItemBean.getModId(), 101005, 0);
                        }
                    }
                });
            } else {
                holder.setGone(R.id.oasis_layout, false);
            }
        }
    }

    /**
     * Shown when a contest title exists. Its exposure report is sent on every bind. It hides the
     * column, oasis, shop and activity cards, though later updaters in `convert` can still replace
     * it.
     */
    private void updateLinkContestBtn(final BaseViewHolder holder, final InformationBean informationBean) {
        if (TextUtils.isEmpty(informationBean.linkContestTitle)) {
            holder.setGone(R.id.contest_room_entry, false);
        } else {
            DataReportManager.reportModuleLogData(101005, 300034, 3, 2, 37, getContestLinkReportParam(informationBean));
            holder.setGone(R.id.contest_room_entry, true);
            holder.setGone(R.id.column, false);
            holder.setGone(R.id.oasis_layout, false);
            holder.setGone(R.id.shopcard, false);
            holder.setGone(R.id.info_activity_container, false);
            refreshLinkContestBtnUI(holder, informationBean);
            // Status 0 toggles the booking: booked (1) unbooks, unbooked (0) books and reports.
            // Status 1 opens the live room. Any other status, or a book value other than 0 or 1,
            // makes the tap do nothing.
            holder.setOnClickListener(R.id.contest_room_entry, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final InformationBean bean = informationBean;
                    if (bean.linkContestStatus == 0) {
                        if (bean.linkContestBook == 1) {
                            bookMatch(holder, false, bean);
                        } else if (bean.linkContestBook == 0) {
                            DataReportManager.reportModuleLogData(101005, 200014, 2, 2, 33, getContestLinkReportParam(bean));
                            bookMatch(holder, true, informationBean);
                        }
                    } else if (bean.linkContestStatus == 1) {
                        DataReportManager.reportModuleLogData(101005, 200054, 2, 2, 33, getContestLinkReportParam(bean));
                        ContestJumpLinkHelper.jumpLiveRoom(holder.itemView.getContext(), informationBean.linkContestSourceId, "", false);
                    }
                }
            });
        }
    }

    /**
     * Proceeds only when `isBindRole` reports a bound role; otherwise this method itself does
     * nothing more.
     */
    private void bookMatch(BaseViewHolder holder, boolean book, InformationBean bean) {
        if (RoleBindAlertActivity.isBindRole(mContext)) {
            bookMatchInternal(holder, book, bean);
        }
    }

    /**
     * Returns a fresh empty map for a null item, so callers can always pass the result to the
     * report call.
     */
    private Map getContestLinkReportParam(InformationBean bean) {
        if (null == bean) return new HashMap<>();

        Map reportData = DataReportManager.getExtParam(null, "1", "video", null, bean.f_docid,
                Long.toString(bean.userId), null, bean.linkContestTitle, bean.linkContestLeagueId, bean.linkContestSourceId);

        return reportData;
    }

    /**
     * Draws one of three states: booked, bookable, or watch now. Any other status and book
     * combination leaves the button styling as it was.
     */
    private void refreshLinkContestBtnUI(BaseViewHolder holder, InformationBean bean) {
        if (holder == null) {
            return;
        }

        holder.setText(R.id.contest_tip, bean.linkContestTitle);
        if (bean.linkContestStatus == 0) {
            if (bean.linkContestBook == 1) {
                ((LinearLayout) holder.itemView.findViewById(R.id.contest_room_entry)).setBackground(mContext.getResources().getDrawable(R.drawable.corner_gray_border));
                holder.setBackgroundRes(R.id.contest_action_btn, R.drawable.corner_white_a8);
                holder.setTextColor(R.id.contest_action_btn, mContext.getResources().getColor(R.color.White_A85));
                holder.setText(R.id.contest_action_btn, "已订阅");
            } else if (bean.linkContestBook == 0) {
                ((LinearLayout) holder.itemView.findViewById(R.id.contest_room_entry)).setBackground(mContext.getResources().getDrawable(R.drawable.corner_gradient_brand_border));
                holder.setBackgroundRes(R.id.contest_action_btn, R.drawable.radius2_g_brand_bg);
                holder.setTextColor(R.id.contest_action_btn, mContext.getResources().getColor(R.color.Black_A85));
                holder.setText(R.id.contest_action_btn, "订阅");
            }
        } else if (bean.linkContestStatus == 1) {
            ((LinearLayout) holder.itemView.findViewById(R.id.contest_room_entry)).setBackground(mContext.getResources().getDrawable(R.drawable.corner_gradient_brand_border));
            holder.setBackgroundRes(R.id.contest_action_btn, R.drawable.radius2_g_brand_bg);
            holder.setTextColor(R.id.contest_action_btn, mContext.getResources().getColor(R.color.Black_A85));
            holder.setText(R.id.contest_action_btn, "前往观看");
        }
    }

    /**
     * Sends the booking scene for the signed-in user and the item's schedule id. Only when both
     * `errType` and `errCode` are 0 does it update the bean's book flag, redraw the button and
     * toast on the main thread. Failures change nothing and show nothing.
     */
    private void bookMatchInternal(final BaseViewHolder holder, final boolean book, final InformationBean informationBean) {
        if (null == informationBean) return;
        long uid = AccountMgr.getInstance().getMyselfUserId();
        ContestBookMatchScene bookMatchScene = new ContestBookMatchScene(Long.toString(uid), informationBean.linkContestScheduleId, book);
        bookMatchScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson, Object extra) {
                if (errType == 0 && errCode == 0) {
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            informationBean.linkContestBook = book ? 1 : 0;
                            refreshLinkContestBtnUI(holder, informationBean);
                            // After a successful booking, offers to enable notifications if they
                            // are off.
                            if (book) {
                                showPushNotify(holder, informationBean);
                                TGTToast.showToast(mContext, mContext.getResources().getString(R.string.bookmatch_success), Toast.LENGTH_SHORT);
                            } else {
                                TGTToast.showToast(mContext, mContext.getResources().getString(R.string.unbookmatch_success), Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(bookMatchScene);
    }

    /**
     * Shows a dialog only when the app's notifications are disabled. The positive button opens
     * notification settings. The negative button undoes the booking through `bookMatch(false)`,
     * but only if the bean is still marked booked.
     */
    private void showPushNotify(BaseViewHolder holder, InformationBean informationBean) {
        if (informationBean == null) {
            return;
        }

        boolean areNotificationsEnabled = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        if (!areNotificationsEnabled) {
            String positive = mContext.getResources().getString(R.string.jump_open_push_setting);
            String negative = mContext.getResources().getString(R.string.cancel_follow);
            String content = mContext.getResources().getString(R.string.follow_but_not_open_push);
            DialogUtil.createNoTitleDialog(mContext, positive, content, negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Util.jumpNotifySetting(mContext);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final InformationBean bean = informationBean;
                    if (bean.linkContestBook == 1) {
                        bookMatch(holder, false, bean);
                    }
                }
            }).show();
        }
    }

    /**
     * Column info takes the column branch only when `sourceType` is not 27. Otherwise, or for a
     * bundle-only item, the bundle branch runs. Example: `sourceType` 27 with both `columnInfo`
     * and a `bundleId` shows the bundle name and icon. Only the bundle branch sends an exposure
     * report on bind.
     */
    private void updateColumnOrBundleData(BaseViewHolder holder, RecommendVideoBean data) {
        InformationBean informationBean = data.info;
        if (informationBean.columnInfo != null || informationBean.bundleId > 0) {
            holder.setGone(R.id.column, true);
            holder.setGone(R.id.oasis_layout, false);
            holder.setGone(R.id.contest_room_entry, false);
            holder.setGone(R.id.info_activity_container, false);
            holder.setGone(R.id.shopcard, false);
            TextView columnTextView = holder.getView(R.id.column);
            if (informationBean.columnInfo != null && sourceType != 27) {
                columnTextView.setText(informationBean.columnInfo.f_name);
                columnTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cg_icon_column, 0, 0, 0);
                holder.getView(R.id.column).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showColumnVideoListDialog(holder, data);
                        DataReportManager.reportModuleLogData(101005, 200370, 2, 1, 33, getVideoReportExtParam(null, informationBean));
                    }
                });
            } else {
                columnTextView.setText(informationBean.bundleName);
                columnTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cg_icon_collection, 0, 0, 0);
                holder.getView(R.id.column).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBundleVideoListDialog(holder, data);
                        DataReportManager.reportModuleLogData(101005,
                                200054,
                                2, 1, 35,
                                InfoBundleReportUtil.buildBundleParams(informationBean.bundleId, informationBean.userId));
                    }
                });
                DataReportManager.reportModuleLogData(101005,
                        300003,
                        3, 1, 35,
                        InfoBundleReportUtil.buildBundleParams(informationBean.bundleId, informationBean.userId));
            }
        } else {
            holder.setGone(R.id.column, false);
        }
    }

    /**
     * The shop card receives the video view together with the item so it can interact with
     * playback.
     */
    private void updateShopData(BaseViewHolder holder, RecommendVideoBean data) {
        InformationBean informationBean = data.info;
        if (data != null && informationBean != null && informationBean.shopHas) {
            holder.setGone(R.id.column, false);
            holder.setGone(R.id.contest_room_entry, false);
            holder.setGone(R.id.info_activity_container, false);
            holder.setGone(R.id.oasis_layout, false);
            holder.setGone(R.id.shopcard, true);
            ShopCardView shopCard = holder.getView(R.id.shopcard);
            RecommendVideoView  recommendVideoView = holder.getView(R.id.recommend_video);
            shopCard.updateView(data.info, recommendVideoView);
        } else {
            holder.setGone(R.id.shopcard, false);
        }
    }

    /**
     * Any exception while filling the lite view is caught and printed, so a bad jump card leaves
     * the container visible but leaves the bind running.
     */
    private void updateInfoActivityData(BaseViewHolder holder, RecommendVideoBean data) {
        InformationBean informationBean = data.info;
        if (informationBean.jumpCard != null) {
            holder.setGone(R.id.info_activity_container, true);
            holder.setGone(R.id.column, false);
            holder.setGone(R.id.oasis_layout, false);
            holder.setGone(R.id.contest_room_entry, false);
            holder.setGone(R.id.shopcard, false);
            try {
                InfoActivityLiteView infoActivityLiteView = holder.getView(R.id.info_activity_lite_view);
                if (infoActivityLiteView != null) {
                    infoActivityLiteView.setImg(informationBean.jumpCard.icon);
                    infoActivityLiteView.setTitle(informationBean.jumpCard.name);
                    infoActivityLiteView.setSubTitle(informationBean.jumpCard.subName);
                    infoActivityLiteView.setJumpFunction(informationBean.jumpCard);
                    infoActivityLiteView.setReportParam(101005, informationBean.f_infoId, informationBean.f_docid, "video", Long.toString(informationBean.userId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.setGone(R.id.info_activity_container, false);
        }
    }

    /**
     * Tags are limited to one line. Each tag view carries its `InfoTagItem` as a tag, which the
     * click handler reads back to launch the tag page. The click handler returns false.
     */
    private void updateInfoTagData(final BaseViewHolder holder, final InformationBean informationBean) {
        TagFlowLayout mFlowLayout = holder.getView(R.id.flow_layout);
        mFlowLayout.setMaxLine(1);
        if (informationBean.tagsList != null && informationBean.tagsList.size() > 0) {
            mFlowLayout.setVisibility(View.VISIBLE);
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    TextView tagTv = view.findViewById(R.id.item_tag);
                    InfoTagItem tagItem = (InfoTagItem) tagTv.getTag();
                    InfoActivity.launchInfoActivityForTag(holder.itemView.getContext(), "" + tagItem.tagId, tagItem.tagName, "" + informationBean.f_infoId);
                    DataReportManager.reportModuleLogData(101005, 200369, 2, 1, 33, getVideoReportExtParam(tagItem.tagName, informationBean));
                    return false;
                }
            });
            TagAdapter<InfoTagItem> mAdapter = new TagAdapter<InfoTagItem>() {
                @Override
                public View getView(FlowLayout parent, int position, InfoTagItem data) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_info_tag, null);
                    tv.setTag(data);
                    tv.setText(data.tagName);
                    return tv;
                }
            };
            mFlowLayout.setAdapter(mAdapter);
            mAdapter.setTagDatas(informationBean.tagsList);
        } else {
            mFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The click passes action 1, the value `getVoteInputReport` records as location for the
     * button. Air bubbles pass 0.
     */
    private void updateCommentView(BaseViewHolder holder, RecommendVideoBean data) {
        final InformationBean informationBean = data.info;
        final TextView commentTextView = holder.getView(R.id.comment);
        updateCommentViewStatus(commentTextView, informationBean);
        commentTextView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClicked(View v) {
                onCommentClick(holder, data, 1);
            }
        });
    }

    /**
     * When the recharge count is not cached yet, asks the view model to load it and draws the
     * button from whatever is cached now. The click checks that the content still exists, reports,
     * then requires a current game role before opening the dialog.
     */
    private void updateRechargeView(BaseViewHolder holder, RecommendVideoBean data) {
        TextView recharge = holder.getView(R.id.recharge);
        recharge.setTag(data.info.f_infoId);
        GetUserRechargeCntScene.UserInfoRechargeCntBean cntObj = mRechargeMode.getTargetInfoChargeCnt(data.info.f_infoId);
        if (cntObj == null) {
            mRechargeMode.setupChargeCnt(data.info);
        }
        updateRechargeStatus(recharge, data.info);
        recharge.setOnClickListener(v -> {
            if (GameAuthChecker.checkNotExist(data.info.f_iStatus)) {
                return;
            }
            Map<String, String> reportData = getVideoReportExtParam(null, data.info);
            reportData.put("source_id", sourceId);
            DataReportManager.reportModuleLogData(101005,
                    200484,
                    2, 1, 22, reportData);
            if (AccountMgr.getInstance().getCurrentRole() == null) {
                TGTToast.showToast("请前往游戏创建角色");
                return;
            }
            showRechargeDialog(holder, data);
        });

    }

    /**
     * Without a cached count, waits for the fetch and then shows the dialog. The observer runs on
     * each emission of that LiveData, so each emission shows the dialog again, and the previous
     * one is dismissed first.
     */
    private void showRechargeDialog(BaseViewHolder holder, RecommendVideoBean data) {
        GetUserRechargeCntScene.UserInfoRechargeCntBean cntObj = mRechargeMode.getTargetInfoChargeCnt(data.info.f_infoId);
        if (cntObj == null) {
            mRechargeMode.getUserRechargeCnt(data.info.f_infoId).observe(mActivity, (cntResource) -> {
                doShowRechargeDialog(holder, data);
            });
        } else {
            doShowRechargeDialog(holder, data);
        }
    }

    /**
     * Aborts when the count is still missing after a fetch. A like made from inside the dialog
     * goes through `doLikeAction` with type 3.
     */
    private void doShowRechargeDialog(BaseViewHolder holder, RecommendVideoBean data) {
        if (mChargeDialog != null && mChargeDialog.isShowing()) {
            mChargeDialog.dismiss();
        }
        GetUserRechargeCntScene.UserInfoRechargeCntBean cntObj = mRechargeMode.getTargetInfoChargeCnt(data.info.f_infoId);
        if (cntObj == null) return;
        mChargeDialog = new RVideoRechargeDialog(mContext, mRechargeMode, mActivity);
        mChargeDialog.setAuthorName(data.info.f_infoCreator);
        mChargeDialog.setLikeStatus(data.info.f_isLiked == 0 ? false : true, v -> {
            doLikeAction(data.info, (TextView) holder.getView(R.id.like), 3);
        });
        mChargeDialog.updateData(cntObj, data.info);
        mChargeDialog.setChargeAnimationInfo(data.appContact != null, holder.getView(R.id.user_avatar_frame));
        mChargeDialog.setReportMap(getVideoReportExtParam(null, data.info), sourceId);
        final RecommendVideoView recommendVideo = holder.getView(R.id.recommend_video);
        recommendVideo.setReportSourceId(sourceId);
        // The dismiss listener compares against this captured instance, so a dialog dismissed
        // after a newer one replaced it does not clear the newer reference or uncover the video.
        final RVideoRechargeDialog chargeDialog = mChargeDialog;
        mChargeDialog.setOnDismissListener(dialog -> {
            if (mChargeDialog != chargeDialog) return;
            mChargeDialog = null;
            recommendVideo.setCoverCommentListDialog(false);
        });
        mChargeDialog.setChargeSuccessListener(new RVideoRechargeDialog.OnChargeListener() {
            @Override
            public void onChargeSuccess(@Nullable RechargeScene.RechargeResultBean bean) {
                if (null != bean) {
                    // The result's infoId is a string parsed with `Long.parseLong`, which throws
                    // `NumberFormatException` for non-numeric text.
                    updateRechargeStatus((TextView) holder.getView(R.id.recharge), Long.parseLong(bean.getInfoId()));
                }
            }

            @Override
            public void onGotoFuLiCenter() {
                recommendVideo.pauseVideo();
            }

            @Override
            public void onJumpToRechargingList() {
                recommendVideo.pauseVideo();
            }
        });
        mChargeDialog.showDialog();
        // Tells the video view that a dialog covers it. The dismiss listener above resets this.
        recommendVideo.setCoverCommentListDialog(true);
    }

    /**
     * Only live items (status 1) consult the cached count. Anything else shows the default label
     * and the empty icon.
     */
    private void updateRechargeStatus(TextView button, InformationBean bean) {
        if (bean.f_iStatus == 1) {
            updateRechargeStatus(button, bean.f_infoId);
        } else {
            button.setText("充能");
            button.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.icon_video_recharge_empty), null, null);
        }
    }

    /**
     * Text and icon are decided separately: a nonzero total sets the formatted total as text, and
     * `getCnt() > 0` selects the filled icon. Example: total 12 with count 0 shows the formatted
     * 12 next to the empty icon.
     */
    private void updateRechargeStatus(TextView button, long infoId) {
        GetUserRechargeCntScene.UserInfoRechargeCntBean cntObj = mRechargeMode.getTargetInfoChargeCnt(infoId);
        if (cntObj == null || cntObj.getTotal() == 0) {
            button.setText("充能");
        } else {
            button.setText(InfoItemView.getNumString(cntObj.getTotal()));
        }
        if (cntObj != null && cntObj.getCnt() > 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.cg_feedsvideo_engrydrink_fill_dark), null, null);
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.icon_video_recharge_empty), null, null);
        }
    }

    /**
     * Fetches the holder from the activity by position, so it only works for pages the activity
     * can still resolve.
     */
    public void updateCommentTopIcon(int position, boolean isReport){
        updateCommentTopIcon(mActivity.getTargetHolder(position), getItem(position), isReport);
    }

    /**
     * Shown only for live items with a nonzero declaration. A declaration outside 1 to 3 shows the
     * layout with empty text.
     */
    private void updateAIGCTips(BaseViewHolder holder, InformationBean informationBean) {
        if (informationBean.aigcDeclaration != 0 && informationBean.f_iStatus == 1) {
            holder.setGone(R.id.aigc_tips_layout, true);
            holder.setText(R.id.aigc_tips, getAIGCText(informationBean.aigcDeclaration));
        } else {
            holder.setGone(R.id.aigc_tips_layout, false);
        }
    }

    /**
     * Both the rank type and the explicit flag must be positive for the tip to show.
     */
    private void updateRankTipView(BaseViewHolder holder, InformationBean informationBean) {
        if (informationBean.rankType > 0 && informationBean.rankExplicit > 0) {
            holder.getView(R.id.rank_tip).setVisibility(View.VISIBLE);
            ((HotRankTipView)holder.getView(R.id.rank_tip)).updateView(sourceId, informationBean, 2);
        } else {
            holder.getView(R.id.rank_tip).setVisibility(View.GONE);
        }
    }

    /**
     * 赞
     *
     * @param holder
     * @param data
     */
    private void updateLikeViewIcon(BaseViewHolder holder, final InformationBean data) {
        // The icon and count are drawn first, then the click is wired with type 1, the value
        // reported for the like button.
        final TextView likeTextView = holder.getView(R.id.like);
        updateLikeViewIcon(data, likeTextView);
        likeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLikeAction(data, likeTextView, 1);
            }
        });
    }

    /**
     * The liked icon needs a live and liked item. The count needs a live item with at least one
     * like; otherwise the plain like label is shown.
     */
    private void updateLikeViewIcon(InformationBean data, TextView likeTextView) {
        if (data.f_iStatus == 1 && data.f_isLiked != 0) {
            likeTextView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.icon_video_liked), null, null);
        } else {
            likeTextView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.icon_video_like), null, null);
        }
        if (data.f_iStatus == 1 && data.f_likedCount > 0) {
            likeTextView.setText(Util.parseNumberToString(data.f_likedCount));
        } else {
            likeTextView.setText(R.string.moment_like);
        }
    }

    /**
     * Checks run in a fixed order: content exists, level authority (only for a new like), report
     * (like or unlike id), blacklist (which stops after the report is already sent), centred
     * animation (only for a new like), then the request. The `type` value is reported as-is: 1
     * from the button, 3 from the recharge dialog.
     */
    private void doLikeAction(InformationBean data, TextView likeTextView, int type) {
        if (GameAuthChecker.checkNotExist(data.f_iStatus)) {
            return;
        }

        if(data.f_isLiked==0 && !LevelAuthorityManager.getInstance().checkAuth("LIKE_INFO_MOMENT",true)){
            return;
        }

        Map extParam = new HashMap<>(getVideoReportExtParam(null, data));
        extParam.put("source_id", sourceId);
        extParam.put("type", type);
        Map infoRecommendMap = ReportUtil.getInfoRecommendMap(data);
        extParam.put("dataVocuherInfo", getReportDataVoucher(data));
        if (data.f_isLiked == 0) {
            DataReportManager.reportModuleLogData(101005, 200055, 2, 1, 22, extParam, infoRecommendMap);
        } else {
            DataReportManager.reportModuleLogData(101005, 200056, 2, 1, 22, extParam, infoRecommendMap);
        }

        if (FriendRelationUtil.isAppBlacklisted(data.userId)) {
            TGTToast.showToast(mActivity.getResources().getString(R.string.blacklist_interact_limit_tip));
            return;
        }

        if (data.f_isLiked == 0) {
            // `getScreenSize` gives width at index 0 and height at index 1, so the animation is
            // centred on the screen.
            int screenHeight = DeviceUtils.getScreenSize(mContext)[1];
            int screenWidth = DeviceUtils.getScreenSize(mContext)[0];
            mActivity.showLikeAnimView(screenWidth / 2, screenHeight / 2);
        }
        operationClickLike(data, likeTextView);
    }

    /**
     * Returns early when the item is already in the requested state, so the count never drifts on
     * repeated calls. Example: unliked with 5 likes plus type 1 gives liked with 6; calling type 1
     * again changes nothing.
     */
    public void addOrRemoveLike(InformationBean data, int type) {
        if (type == data.f_isLiked) return;
        if (type == 0) {
            --data.f_likedCount;
            data.f_isLiked = 0;
        } else {
            data.f_isLiked = 1;
            ++data.f_likedCount;
        }
    }

    /**
     * 操作点赞
     *
     * @param data
     * @param likeTextView
     */
    private void operationClickLike(InformationBean data, TextView likeTextView) {
        // Cleared before the duplicate check, so even an ignored duplicate tap suppresses the next
        // oasis reveal.
        oasisCardUpdate = false;
        if (mLikeRequestSet.contains(data.f_infoId)) {
            return;
        }
        mLikeRequestSet.add(data.f_infoId);
        // Optimistic update: the bean and the icon flip before the server answers.
        addOrRemoveLike(data,data.f_isLiked == 1 ? 0 : 1);
        updateLikeViewIcon(data, likeTextView);
        // Captured so the rollback reverses exactly the state that was sent. Example: unliked with
        // 5 likes goes to liked with 6; a non-30000 response brings it back to unliked with 5 and
        // shows the message.
        final int likeState = data.f_isLiked;
        mViewMode.addInformationLike(data.f_infoId, likeState).observe(mActivity, resource -> {
            if(resource.status != 30000) {
                addOrRemoveLike(data,likeState == 1 ? 0 : 1);
                // The item is looked up again by infoId because the original holder may now show
                // another item. A "like" payload then redraws only the like view.
                int pos = getItemPosition(data.f_infoId);
                if(pos > -1) notifyItemChanged(pos, "like");
                TGTToast.showToast(resource.message);
            }
            mLikeRequestSet.remove(data.f_infoId);
        });
    }

    /**
     * 收藏状态更新
     *
     * @param holder
     * @param informationBean
     */
    private void updateCollectViewStatus(BaseViewHolder holder, InformationBean informationBean) {
        // Non-live items display as not collected with no count, whatever the bean holds.
        int isCollected = informationBean.f_iStatus == 1 ? informationBean.f_isCollected : 0;
        int collectNum = informationBean.f_iStatus == 1 ? informationBean.collectNums : 0;
        TextView collectTextView = holder.getView(R.id.collection);
        if (isCollected == 0) {
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.cg_feedsvideo_favorite), null, null);
        } else {
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.cg_icon_favorited), null, null);
        }
        if (collectNum > 0) {
            collectTextView.setText(Util.parseNumberToString(collectNum));
        } else {
            collectTextView.setText(R.string.collect);
        }
        // 直播全屏收藏状态同步
        ImageView liveFullCollectionIcon = holder.itemView.findViewById(R.id.live_full_collection);
        if (null != liveFullCollectionIcon) {
            if (isCollected == 0) {
                liveFullCollectionIcon.setImageResource(R.drawable.cg_feedsvideo_favorite);
            } else {
                liveFullCollectionIcon.setImageResource(R.drawable.cg_icon_favorited);
            }
        }
    }

    /**
     * Public so that other views can show the same count or label.
     */
    public void updateCommentViewStatus(TextView commentView, InformationBean informationBean) {
        if (informationBean.f_iStatus == 1 && informationBean.f_commentNum > 0) {
            commentView.setText(Util.parseNumberToString(informationBean.f_commentNum));
        } else {
            commentView.setText(R.string.comment);
        }
    }

    /**
     * `action` is reported as the location (1 from the comment button, 0 from an air bubble). The
     * vote tip icon and the air bubble are hidden before the comment list opens.
     */
    private void onCommentClick(final BaseViewHolder holder, RecommendVideoBean videoBean, int action) {
        if (GameAuthChecker.checkNotExist(videoBean.info.f_iStatus)) {
            return;
        }
        DataReportManager.reportModuleLogData(101005, 200102,
                2, 1, 22, getVoteInputReport(videoBean.info, action));
        setVoteTipsVisible(holder);
        hideAirBubble(holder);
        showCommentList(holder, videoBean);
    }

    /**
     * True only for `vipType` values 1, 2 or 3; a null item is false.
     */
    private boolean isVipIntercept(InformationBean f_cardType) {
        if (f_cardType == null) return false;
        if (f_cardType.vipType == 1 || f_cardType.vipType == 2 || f_cardType.vipType == 3) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for an empty list.
     */
    public RecommendVideoBean getLastElement() {
        if (mData != null && mData.size() > 0) {
            int i = mData.size();
            return mData.get(i - 1);
        }
        return null;
    }

    /**
     * Uses the item at `currentItemPosition`, not the item the text view belongs to. When a bean
     * with info exists, the lottery hint rule applies; otherwise the comment manager's default
     * hint is used.
     */
    private void setCommentHint(TextView textView, boolean show) {
        RecommendVideoBean itemBean = getItem(currentItemPosition);
        if (itemBean != null && itemBean.info != null) {
            LotteryPopView.Companion.setCommentHint(itemBean.info.commentLottery, 101005, textView, show);
            return;
        }
        CommentCheckManager.getInstance().setCommentHint(101005, textView);
    }

    /**
     * The fold listener toggles the time/IP line each time it fires and rewrites its text.
     * Example: with a location the text is the release time, " · ", then the location; without one
     * it is the release time alone.
     */
    private void setTopicContent(final BaseViewHolder holder, final InformationBean data) {
        InfoTopicTextView textView = holder.getView(R.id.video_desc);
        textView.setFoldContent(data);
        textView.setEllipsisListener(ellipsize -> {
            if (holder.getView(R.id.video_timeip).getVisibility() == View.VISIBLE) {
                holder.getView(R.id.video_timeip).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.video_timeip).setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(data.locationName)) {
                holder.setText(R.id.video_timeip, data.f_releaseTime);
            } else {
                holder.setText(R.id.video_timeip, data.f_releaseTime + " · " + data.locationName);
            }
        });
    }

    private void updateDescView(final BaseViewHolder holder, final InformationBean data) {
        TextView descView = holder.getView(R.id.video_desc);
        if (TextUtils.isEmpty(data.f_title)) {
            descView.setText("");
        } else {
            descView.setText(data.f_title);
        }
        descView.setOnClickListener(v -> {
            if (holder.getView(R.id.video_timeip).getVisibility() == View.VISIBLE) {
                holder.getView(R.id.video_timeip).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.video_timeip).setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(data.locationName)) {
                holder.setText(R.id.video_timeip, data.f_releaseTime);
            } else {
                holder.setText(R.id.video_timeip, data.f_releaseTime + " · " + data.locationName);
            }
        });
    }

    /**
     * An author without live info gets a white border and no live mask, and a live-state query is
     * started. An author with live info gets the brand border and the mask. Both avatar views open
     * the live room when live info exists, otherwise the author's home page. Only the grouped
     * avatar passes a chat bundle.
     */
    private void updateUserInfo(BaseViewHolder holder, final AppContact contact, final InformationBean data) {
        final CircleImageView userAvatarView = holder.getView(R.id.avatar);
        final ComAvatarViewGroup comAvatarViewGroup = (ComAvatarViewGroup) holder.getView(R.id.avatar2);
        if (TextUtils.isEmpty(contact.f_liveInfo)) {
            userAvatarView.setBorderColor(mContext.getResources().getColor(R.color.White));
            holder.setVisible(R.id.live_mask_view, false);
            getUserLiveInfo(holder, contact);
        } else {
            holder.setVisible(R.id.live_mask_view, true);
            userAvatarView.setBorderColor(mContext.getResources().getColor(R.color.CgBrand_600));
        }
        final ImageView authView = holder.getView(R.id.ic_auth_mark);
        comAvatarViewGroup.setSexViewVisibility(View.GONE);
        comAvatarViewGroup.setDefaultSex(contact.f_sex);
        comAvatarViewGroup.setDefaultHideSex(contact.f_hideSex);
        comAvatarViewGroup.setDefaultAvatarUrl(contact.f_avatar);
        comAvatarViewGroup.updateView("" + contact.f_userId);
        comAvatarViewGroup.setHeaderViewSize(DeviceUtils.dp2px(mContext, 42), DeviceUtils.dp2px(mContext, 42));
        comAvatarViewGroup.setCustomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map infoRecommendMap = ReportUtil.getInfoRecommendMap(data);
                infoRecommendMap.put("source_id", sourceId);
                DataReportManager.reportModuleLogData(101005, 200116, 2, 1, 33, mActivity.getExtParam(), infoRecommendMap);
                if (!TextUtils.isEmpty(contact.f_liveInfo)) {
                    try {
                        // The live info must be JSON with `anchorId` and `platId`. A parse failure
                        // is printed and nothing opens.
                        JSONObject jsonObject = new JSONObject(contact.f_liveInfo);
                        long anchorId = jsonObject.getLong("anchorId");
                        String platId = jsonObject.getString("platId");
                        NormalLiveActivity.startNormalLiveByUser(mContext, anchorId, platId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A true result stops navigation before the home page opens.
                    if (GameAuthChecker.checkAuthAndRole(true)) {
                        return;
                    }
                    final Intent intent = new Intent(mActivity, HomePageActivity.class);
                    intent.putExtra("chatPendingBundle", InfoUtil.getRecentlyViewedForChat(data));
                    HomePageActivity.startHomePageActivity(mActivity, intent, contact.f_userId);
                }
            }
        });
        GlideUtil.with(holder.itemView.getContext()).load(contact.f_avatar).apply(mRequestOptions).into(userAvatarView);
        userAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map infoRecommendMap = ReportUtil.getInfoRecommendMap(data);
                infoRecommendMap.put("source_id", sourceId);
                DataReportManager.reportModuleLogData(101005, 200116, 2, 1, 33, mActivity.getExtParam(), infoRecommendMap);
                if (!TextUtils.isEmpty(contact.f_liveInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(contact.f_liveInfo);
                        long anchorId = jsonObject.getLong("anchorId");
                        String platId = jsonObject.getString("platId");
                        NormalLiveActivity.startNormalLiveByUser(mContext, anchorId, platId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (GameAuthChecker.checkAuthAndRole(true)) {
                        return;
                    }
                    HomePageActivity.startHomePageActivity(mActivity, contact.f_userId, 0, "");
                }
            }
        });
        holder.setText(R.id.user_name, mContext.getString(R.string.info_user_name, contact.f_nickname));
        ComNickNameGroup.showVipView(ContextHolder.getApplicationContext(), authView,
                "", contact.f_avatar, false);
    }

    /**
     * On status 30000 with data, the live info is stored on the contact, so later binds take the
     * live branch directly. The mask is applied to whatever item the holder shows at that moment.
     */
    private void getUserLiveInfo(final BaseViewHolder holder, final AppContact contact) {
        mViewMode.getAuthorLiveState(contact.f_userId).observe(mActivity, new Observer<DataResource<String>>() {
            @Override
            public void onChanged(@Nullable DataResource<String> data) {
                if (data.status == 30000 && !TextUtils.isEmpty(data.data)) {
                    contact.f_liveInfo = data.data;
                    holder.setVisible(R.id.live_mask_view, true);
                    final CircleImageView userAvatarView = holder.getView(R.id.avatar);
                    userAvatarView.setBorderColor(mContext.getResources().getColor(R.color.CgBrand_600));
                }
            }
        });
    }

    private void updateKingCardIcon(BaseViewHolder holder) {
        // The icon shows only when the user has a King Card and is on mobile data.
        boolean isKingIcon = KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile();
        ImageView kingCardKingIcon = holder.getView(R.id.kingcard_kingicon);
        if (isKingIcon) {
            kingCardKingIcon.setVisibility(View.VISIBLE);
        } else {
            kingCardKingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A non-live item hides the whole author frame and returns. With an avatar, full author info
     * is drawn; `certIdentity` 0 then hides avatars, follow button and sex icon. Without a contact
     * only the creator's name is shown.
     */
    private void updateUserView(BaseViewHolder holder, RecommendVideoBean info) {
        InformationBean infoBean = info.info;
        AppContact contact = info.appContact;

        if (infoBean.f_iStatus != 1) {
            holder.setGone(R.id.user_avatar_frame, false);
            return;
        } else {
            holder.setGone(R.id.user_avatar_frame, true);
        }
        if (contact != null && !TextUtils.isEmpty(contact.f_avatar)) {
            updateUserInfo(holder, contact, infoBean);

            TLog.d("voken", "sourceType  = " + sourceType + " info.info.certIdentity " + infoBean.certIdentity);
            if (infoBean.certIdentity == 0) {
                holder.setGone(R.id.avatar, false);
                holder.setGone(R.id.avatar2, false);
                holder.setGone(R.id.follow_button, false);
                holder.setGone(R.id.anchor_sex_view, false);
            } else {
                holder.setGone(R.id.avatar, true);
                holder.setGone(R.id.avatar2, true);
                updateFollowStatus(holder, contact, infoBean);
                updateUserSex(holder, contact);
            }
        } else {
            holder.setGone(R.id.follow_button, false);
            holder.setGone(R.id.anchor_sex_view, false);
            ComAvatarViewGroup comAvatarViewGroup = (ComAvatarViewGroup) holder.getView(R.id.avatar2);
            comAvatarViewGroup.setSexViewVisibility(View.GONE);
            holder.setGone(R.id.ic_auth_mark, false);
            holder.setGone(R.id.avatar, false);
            holder.setGone(R.id.avatar2, false);
            holder.setGone(R.id.live_mask_view, false);
            holder.setText(R.id.user_name, mContext.getString(R.string.info_user_name, infoBean.f_infoCreator));
        }
    }

    /**
     * Values other than 1 and 2 leave the previous image in place; visibility is set elsewhere.
     */
    private void updateUserSex(BaseViewHolder holder, AppContact contact) {
        if (contact.f_sex == 1) {
            holder.setImageResource(R.id.anchor_sex_view, R.drawable.cg_icon_sex_male);
        } else if (contact.f_sex == 2) {
            holder.setImageResource(R.id.anchor_sex_view, R.drawable.cg_icon_sex_female);
        }
    }

    /**
     * Any declaration outside 1 to 3 yields an empty string.
     */
    private String getAIGCText(int aigcDeclaration) {
        switch (aigcDeclaration) {
            case 1:
                return "该内容含有AI技术生成合成，请谨慎识别";
            case 2:
                return "该内容可能含AI技术生成合成，请谨慎识别";
            case 3:
                return "该内容疑似使用AI技术合成，请谨慎识别";
        }
        return "";
    }

    /**
     * For the user's own content the follow button is hidden and the sex icon shows unless hidden.
     * Otherwise the old click listener is cleared first, so a recycled button cannot follow the
     * wrong author while `isFollow` is pending.
     */
    private void updateFollowStatus(BaseViewHolder holder, final AppContact contact, final InformationBean data) {
        final ImageView followView = holder.getView(R.id.follow_button);

        if (AccountMgr.getInstance().getMyselfUserId() == contact.f_userId) {
            followView.setVisibility(View.GONE);
            ComAvatarViewGroup cag = holder.getView(R.id.avatar2);
            cag.setSexViewVisibility(View.VISIBLE);
            if (contact.f_hideSex == 0) {
                holder.setGone(R.id.anchor_sex_view, true);
            } else {
                holder.setGone(R.id.anchor_sex_view, false);
            }
            return;
        }

        followView.setOnClickListener(null);
        FollowManager.getInstance().isFollow(contact.f_userId, (userId, isFollow) -> {
            // Drops answers for a different user id than this contact's.
            if (userId.longValue() != contact.f_userId) return;
            if (isFollow) {
                followView.setVisibility(View.GONE);
                ComAvatarViewGroup cag = holder.getView(R.id.avatar2);
                cag.setSexViewVisibility(View.VISIBLE);
                if (contact.f_hideSex == 0) {
                    holder.setGone(R.id.anchor_sex_view, true);
                } else {
                    holder.setGone(R.id.anchor_sex_view, false);
                }
            } else {
                followView.setVisibility(View.VISIBLE);
                ComAvatarViewGroup cag = holder.getView(R.id.avatar2);
                cag.setSexViewVisibility(View.GONE);
                holder.setGone(R.id.anchor_sex_view, false);
            }
            // A follow that returns 30000 hides the button and shows the sex icon. Any other
            // status toasts the failure text followed by the server message.
            followView.setOnClickListener(v -> {
                Map infoRecommendMap = ReportUtil.getInfoRecommendMap(data);
                infoRecommendMap.put("source_id", sourceId);
                DataReportManager.reportModuleLogData(101005, 200070,
                        2, 1, 22, mActivity.getExtParam(), infoRecommendMap);
                mViewMode.followUser(contact.f_userId + "").observe(mActivity, dataResource -> {
                    if (dataResource.status == 30000) {
                        followView.setVisibility(View.GONE);
                        ComAvatarViewGroup cag = holder.getView(R.id.avatar2);
                        cag.setSexViewVisibility(View.VISIBLE);
                        if (contact.f_hideSex == 0) {
                            holder.setGone(R.id.anchor_sex_view, true);
                        } else {
                            holder.setGone(R.id.anchor_sex_view, false);
                        }
                        TGTToast.showToast(ContextHolder.getApplicationContext().getString(R.string.follow_team_success));
                    } else {
                        TGTToast.showToast(ContextHolder.getApplicationContext().getString(R.string.live_addfriend_fail_neterror) + dataResource.message);
                    }
                });
            });
        });
    }

    /**
     * 内容失效时显示空视图
     *
     * @param holder
     * @param data
     */
    private void updateEmptyView(BaseViewHolder holder, InformationBean data) {
        // Only status 1 counts as live. Anything else shows the empty view and hides the bottom
        // info.
        boolean isRemoved = (data.f_iStatus != 1);
        holder.setGone(R.id.empty_view, isRemoved);
        holder.setGone(R.id.bottom_info_frame, !isRemoved);
    }

    /**
     * Must be called for `onVideoPageChange` to receive events, and paired with `unRegEvent` to
     * stop them.
     */
    public void regEvent() {
        EventBus.getDefault().register(this);
    }

    public void unRegEvent() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPageChange(RecommendVideoListActivity.VideoPageChange change){
        if(airBubblesPos == change.getPosition()){
            return;
        }
        airBubblesPos = change.getPosition();
        setupAirBubble(airBubblesPos);
        updateCommentTopIcon(airBubblesPos, true);
    }

    /**
     * A valid comment lottery takes precedence and shows the gift icon. Otherwise a vote that has
     * not expired and that the user has not voted in shows the vote icon, reported only when
     * `isReport` is true. Anything else hides the icon and resets the tip type to -1.
     */
    private void updateCommentTopIcon(BaseViewHolder holder, RecommendVideoBean data, boolean isReport) {
        ViewStatus viewStatus = (ViewStatus)holder.getAssociatedObject();
        ImageView icon = holder.getView(R.id.comment_lottery_icon);

        if(data == null || data.info == null){
            viewStatus.curTipsType = -1;
            icon.setVisibility(View.GONE);
            return ;
        }

        InformationBean itemBean = data.info;

        if(itemBean.commentLottery != null && itemBean.commentLottery.isValidityPeriod()){
            viewStatus.curTipsType = COMMENT_LOTTERY_TIPS;
            icon.setBackgroundResource(R.drawable.cg_icon_gift);
            icon.setVisibility(View.VISIBLE);
            return ;
        }

        if(itemBean.voteInfo != null && !VoteUtil.isVoteExpire(itemBean.voteInfo) && !VoteUtil.isUserVote(itemBean.voteInfo)){
            if(isReport){
                DataReportManager.reportModuleLogData(101005, 300039, 3, 1, 25, getVoteReport(itemBean));
            }

            icon.setBackgroundResource(R.drawable.cg_icon_vote_nor_yellowlight);
            icon.setVisibility(View.VISIBLE);
            viewStatus.curTipsType = COMMENT_VOTE_TIPS;
        }else{
            viewStatus.curTipsType = -1;
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * The input opens only when content exists, auth and role pass, and the comment check passes.
     * It is enabled only for live items.
     */
    private void updateInputComment(BaseViewHolder holder, final RecommendVideoBean data) {
        final InformationBean informationBean = data.info;
        TextView input = holder.getView(R.id.input_comment);
        input.setOnClickListener(v -> {
            if (GameAuthChecker.checkNotExist(informationBean.f_iStatus)) {
                return;
            }
            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }

            if (!CommentCheckManager.getInstance().beforClickCommentCheck(holder.itemView.getContext())) {
                return;
            }
            showCommentInput(holder, informationBean);
        });
        setCommentHint(input, false);
        input.setEnabled(informationBean.f_iStatus == 1);

        int position = holder.getLayoutPosition();
        // Opens the comment list once for the live item at layout position 0, 200 ms after bind.
        // The flag is cleared when the delayed task runs.
        if (informationBean.f_iStatus == 1 && needAutoShowComment && position == 0) {
            MainLooper.getInstance().postDelayed(() -> {
                needAutoShowComment = false;
                showCommentList(holder, data);
            }, 200);
        }
    }

    private void showCommentInput(final BaseViewHolder holder, final InformationBean informationBean) {

        // Repeats the auth check, then runs the comment check with its extra flag, because this
        // method is also reachable without going through the input click.
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return;
        }
        if (!CommentCheckManager.getInstance().beforeClickCommentCheck(holder.itemView.getContext(), true)) {
            return;
        }
        Map reportData = mActivity.getExtParam();
        reportData.put("type", Integer.valueOf(1));
        // `ext9` marks whether a lottery is in its validity period when commenting: 1 if so, 0
        // otherwise.
        if (null != informationBean && null != informationBean.commentLottery && informationBean.commentLottery.isValidityPeriod()) {
            reportData.put("ext9", Integer.valueOf(1));
        } else {
            reportData.put("ext9", Integer.valueOf(0));
        }
        DataReportManager.reportModuleLogData(101004, 200103, 2, 1, 22, reportData);
        final RecommendVideoView recommendVideoView = holder.getView(R.id.recommend_video);
        recommendVideoView.setReportSourceId(sourceId);
        SimpleInputComponent inputComponent = new SimpleInputComponent(mContext);
        inputComponent.dismissAfterSend(true);
        inputComponent.setEmojiFunctionViewVisible(true);
        inputComponent.setVoiceFunctionViewVisible(true);

        // Vote and group-chat entries are offered only on the user's own content.
        if(null != informationBean && AccountMgr.getInstance().getMyselfUserId() == informationBean.userId){
            inputComponent.setVoteFunctionViewVisible(true);
            //群聊
            inputComponent.setGroupChatFunctionViewVisible(true);
        }

        inputComponent.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Repeat play is turned on while the input is shown and turned off again here.
                recommendVideoView.setRepeatPlay(false);
            }
        });
        inputComponent.sendCallback(new SimpleInputComponent.InputComponentCallback() {
            @Override
            public boolean isVoteAvailable() {
                //只处理自己发布的内容
                if (null != informationBean && AccountMgr.getInstance().isMyself(informationBean.userId)) {
                    return InfoUtil.isInfoInputVoteAvailable(informationBean.voteInfo);
                }

                return true;
            }

            @Override
            public void onVoteClick() {
                if (null != informationBean && !AccountMgr.getInstance().isMyself(informationBean.userId)) {
                    return;
                }
                InfoUtil.onInfoInputVoteClick(mActivity, informationBean.voteInfo, String.valueOf(informationBean.f_infoId), 101, informationBean.f_docid);
            }

            @Override
            public void afterAtFunction() {
                Map data = mActivity.getExtParam();
                DataReportManager.reportModuleLogData(101005, 200466, 2, 1, 33, data);
            }

            @Override
            public void callback(Object... args) {
                String commentImages = (String) args[0];
                String commentText = (String) args[1];
                String linkText = (String) args[2];
                String commandText = (String) args[3];
                if (TextUtils.isEmpty(commentText) && (TextUtils.isEmpty(linkText) || linkText.equals("[]")) && (TextUtils.isEmpty(commandText) || commandText.equals("[]"))) {//空的不提交
                    TGTToast.showToast(ContextHolder.getApplicationContext().getString(com.tencent.gamehelper.R.string.send_comment_toast_empty));
                    return;
                }
                commitCommentToServer(holder, informationBean, commentText, linkText, commentImages, commandText);
            }
        });

        setCommentHint(inputComponent.getInputText(), false);
        inputComponent.setInputHint(ContextHolder.getApplicationContext().getString(R.string.send_comment_hint));
        inputComponent.show();
        recommendVideoView.setRepeatPlay(true);
    }

    /**
     * Uses role id 0 when no role is selected. On status 30000 the comment count is increased
     * locally and the report is sent. Error code -30415 hands the int under "data" in the response
     * to `CommentListActivity`. Any other failure toasts the server message.
     */
    private void commitCommentToServer(final BaseViewHolder holder, final InformationBean informationBean, String input, String linkText, String images, final String extLink) {
        //真实RoleId
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        long roleId = currentRole != null ? currentRole.f_roleId : 0;
        mViewMode.commitCommentToServer(informationBean.f_infoId,roleId,input,linkText,images,extLink).observe(mActivity, new Observer<DataResource<JSONObject>>() {
            @Override
            public void onChanged(@Nullable DataResource<JSONObject> dataResource) {
                if(dataResource.status == 30000) {
                    TGTToast.showToast(R.string.send_comment_success);
                    informationBean.f_commentNum++;
                    TextView comment = holder.getView(R.id.comment);
                    updateCommentViewStatus(comment, informationBean);
                    Map infoRecommendMap = ReportUtil.getInfoRecommendMap(informationBean);
                    infoRecommendMap.put("source_id", sourceId);
                    infoRecommendMap.put("type", "1");
                    Map reportData = mActivity.getExtParam();
                    reportData.put("ext7", String.valueOf(EmojiUtil.getLinkGroupId(linkText)));
                    if (null != informationBean && null != informationBean.commentLottery && informationBean.commentLottery.isValidityPeriod()) {
                        reportData.put("ext9", Integer.valueOf(1));
                    } else {
                        reportData.put("ext9", Integer.valueOf(0));
                    }
                    if (!TextUtils.isEmpty(extLink)) {
                        infoRecommendMap.putAll(EmojiUtil.getCommandEmojiReport(extLink));
                    }
                    infoRecommendMap.put("dataVocuherInfo", getReportDataVoucher(informationBean));
                    DataReportManager.reportModuleLogData(101005, 400020, 4, 1, 22, reportData, infoRecommendMap);
                } else {
                    if (dataResource.errorCode == -30415) {
                        JSONObject json = dataResource.data;
                        int errorType = json.optInt("data");
                        CommentListActivity.handleSubmitFailedResult(errorType);
                    } else {
                        TGTToast.showToast(dataResource.message);
                    }
                }
            }
        });
    }

    /**
     * The video view is marked as covered before launch. The bundle carries the item's ids, the
     * adapter position, whether the video is playing, the report voucher and the parsed vote info
     * for the comment screen.
     */
    private void showCommentList(BaseViewHolder holder, RecommendVideoBean videoBean) {
        InformationBean informationBean = videoBean.info;
        int position = holder.getAdapterPosition();
        RecommendVideoView v = holder.getView(R.id.recommend_video);
        v.setReportSourceId(sourceId);
        v.setCoverCommentListDialog(true);
        Bundle bundle = new Bundle();
        bundle.putLong("INFO_ID", informationBean.f_infoId);
        bundle.putInt("MODE", 2);
        bundle.putBoolean("IS_HAS_DIM", false);
        bundle.putBoolean("BOTTOM_ANIM", true);
        bundle.putInt("KEY_VIDEO_POSITION", position);
        bundle.putLong("AUTHOR_ID", informationBean.userId);
        bundle.putBoolean("KEY_PLAY_VIDEO", v.isPlaying());
        bundle.putString("KEY_INFO_DOC_ID", "" + informationBean.f_docid);
        bundle.putString("KEY_INFO_RECOMALG_ID", "" + informationBean.f_recommendedAlgId);
        bundle.putString("KEY_INFO_RECOM_ID", "" + informationBean.f_recommendedId);
        bundle.putString("KEY_INFO_RECTYPE", "" + informationBean.f_recoType);
        bundle.putString("KEY_INFO_REC_REASON_ID", "" + informationBean.f_recoReasonId);
        bundle.putString("KEY_INFO_ITEM_TYPE", informationBean.f_infoType);
        bundle.putString("KEY_INFO_IS_VIDEO", "1");
        bundle.putString("INFO_VOUCHER", getReportDataVoucher(informationBean));
        InformationVoteInfo informationVoteInfo = InformationVoteInfo.parseInformationVote(informationBean.voteInfo, videoBean);
        bundle.putSerializable("COMMENT_VOTE_INFO", informationVoteInfo);
        CommentListActivity.launchCommentListActivity(mActivity, bundle, sourceId, informationBean.commentLottery);
    }

    private void updateTencentShiKan(BaseViewHolder holder, InformationBean itemBean) {
        // The label shows only for vip-intercepted items that still have a nonzero free time.
        if (!isVipIntercept(itemBean) || itemBean.freeTime == 0) {
            holder.setGone(R.id.tencent_video_shi_kan, false);
        } else {
            holder.setGone(R.id.tencent_video_shi_kan, true);
        }
    }

    /**
     * Rewires the reused video view on every bind: layout, report id, icon, tap handling, and the
     * share and collect callbacks coming from the player. The layout is disabled for non-live
     * items, and for vip-intercepted items with no free time.
     */
    private void updateRecommendVideo(BaseViewHolder holder, final InformationBean data, ImageView kkImageView) {
        RecommendVideoLayout recommendVideoLayout = holder.getView(R.id.recommend_video_layout);
        final RecommendVideoView recommendVideoView = holder.getView(R.id.recommend_video);
        recommendVideoView.setmRecommendVideoLayout(recommendVideoLayout);
        recommendVideoView.setReportSourceId(sourceId);
        recommendVideoView.setKingCardIcon(kkImageView);
        addVideoClickEvent(recommendVideoView, holder);
        recommendVideoView.setShareListener(new SimpleClickListener() {
            @Override
            public void onCollection() {
                operationCollection(data, holder);
            }

            @Override
            public void onShare() {
                onClickShare(data, holder);
            }
        });
        recommendVideoView.setPosition(holder.getLayoutPosition());
        recommendVideoView.updateData(data);
        if (data.f_iStatus == 1) {
            recommendVideoView.setVisibility(View.VISIBLE);
            if (isVipIntercept(data) && data.freeTime == 0) {
                recommendVideoLayout.setEnabled(false);
            } else {
                recommendVideoLayout.setEnabled(true);
            }
        } else {
            recommendVideoView.setVisibility(View.GONE);
            recommendVideoLayout.setEnabled(false);
        }
    }

    private void updateCollectView(BaseViewHolder holder, final InformationBean informationBean) {
        TextView collectTextView = holder.getView(R.id.collection);
        updateCollectViewStatus(holder, informationBean);
        collectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationCollection(informationBean, holder);
            }
        });
    }

    /**
     * Unlike liking, collecting is not optimistic: the flag, the count and the views change only
     * on a 30000 response. Any other response leaves everything unchanged without a message.
     */
    private void operationCollection(final InformationBean informationBean, final BaseViewHolder holder) {
        if (GameAuthChecker.checkNotExist(informationBean.f_iStatus)) {
            return;
        }
        Map infoRecommendMap = ReportUtil.getInfoRecommendMap(informationBean);
        infoRecommendMap.put("source_id", sourceId);
        if (informationBean.f_isCollected == 0) {
            infoRecommendMap.put("dataVocuherInfo", getReportDataVoucher(informationBean));
            DataReportManager.reportModuleLogData(101005, 200098, 2, 1, 22, getVideoReportExtParam(null, informationBean), infoRecommendMap);
            mViewMode.collectInformation(informationBean.f_infoId).observe(mActivity, new Observer<DataResource>() {
                @Override
                public void onChanged(@Nullable DataResource dataResource) {
                    if (dataResource.status == 30000) {
                        informationBean.f_isCollected = 1;
                        ++informationBean.collectNums;
                        TGTToast.showToast(R.string.collection_success, Toast.LENGTH_SHORT);
                        updateCollectViewStatus(holder, informationBean);
                    }
                }
            });
        } else {
            infoRecommendMap.put("dataVocuherInfo", getReportDataVoucher(informationBean));
            DataReportManager.reportModuleLogData(101005, 200099, 2, 1, 22, getVideoReportExtParam(null, informationBean), infoRecommendMap);
            mViewMode.delCollectionInformation(informationBean.f_infoId).observe(mActivity, new Observer<DataResource>() {
                @Override
                public void onChanged(@Nullable DataResource dataResource) {
                    if (dataResource.status == 30000) {
                        informationBean.f_isCollected = 0;
                        --informationBean.collectNums;
                        updateCollectViewStatus(holder, informationBean);
                        TGTToast.showToast(R.string.cancel_collection_success, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    private void updateShareIcon(BaseViewHolder holder, final InformationBean data) {
        // The count shows only for live items with a nonzero share count; otherwise the share
        // label.
        if (data.f_iStatus == 1 && data.shareTimes != 0) {
            String numStr = InfoItemView.getNumString(data.shareTimes);
            TextView views = holder.getView(R.id.views);
            views.setText(numStr);
        } else {
            TextView views = holder.getView(R.id.views);
            views.setText("分享");
        }

        holder.getView(R.id.experiment_share_icon).setOnClickListener(view -> {
            onClickShare(data, holder);
        });
    }

    public void onClickShare(final InformationBean data, final BaseViewHolder holder) {
        if (GameAuthChecker.checkNotExist(data.f_iStatus)) {
            return;
        }
        // The share dialog is opened before the click report is sent.
        shareInformation(data, holder.getLayoutPosition());
        // 分享
        DataReportManager.reportModuleLogData(101005, 10114005, 2, 1, 14, getVideoReportExtParam(null, data));
    }

    private void shareInformation(final InformationBean data, int position) {
        if (FriendRelationUtil.isAppBlacklisted(data.userId)) {
            TGTToast.showToast(mContext.getResources().getString(R.string.blacklist_interact_limit_tip));
            return;
        }

        // Sharing needs the page to be laid out at that position, otherwise it returns silently.
        // Repeat play stays on until the dialog is dismissed.
        View view = mLinearLayoutManager.findViewByPosition(position);
        if (null == view) return;
        final RecommendVideoView videoView = (RecommendVideoView) view.findViewById(R.id.recommend_video);
        videoView.setReportSourceId(sourceId);
        videoView.setRepeatPlay(true);

        MyShareUIListener mShareListener = new MyShareUIListener();
        MyShareUIListener.ShareInfo shareInfo = new MyShareUIListener.ShareInfo();
        shareInfo.shareAction = ShareUtil.ShareAction.SHARE_ACTION_VIDEO;
        shareInfo.reportType = 3;
        shareInfo.shareId = data.f_infoId + "";
        shareInfo.reportInfoId = data.f_infoId + "";
        mShareListener.setShareInfo(shareInfo);
        mShareListener.setSuccessCallback(data.f_infoId + "", new Callback2<Object>() {
            @Override
            public void onCallback(Object o) {
                // Only a `ShareSource` result is reported; its enum ordinal becomes the extra key.
                if (o instanceof ShareUtil.ShareSource) {
                    Map infoRecommendMap = ReportUtil.getInfoRecommendMap(data);
                    infoRecommendMap.put("source_id", sourceId);
                    infoRecommendMap.putAll(ReportUtil.getInfoRecommendMap(data));
                    infoRecommendMap.put("dataVocuherInfo", getReportDataVoucher(data));
                    DataReportManager.reportModuleLogData(101005, 400004,
                            4, 1, 22, getVideoReportExtParam("" + ((ShareUtil.ShareSource) o).ordinal(), data), infoRecommendMap);
                }
            }
        });

        shareToAllChannels(data, position, videoView, mShareListener);
    }

    private void shareToAllChannels(InformationBean informationBean, int position, RecommendVideoView videoView, MyShareUIListener mShareListener) {
        String title = informationBean.f_title != null ? informationBean.f_title : "";
        ShareProps shareProps = InfoUtil.buildShareProps(ContextHolder.getApplicationContext(), informationBean.f_infoId,
                informationBean.f_docid, "",
                false,
                true,
                1,
                informationBean.f_commentNum,
                title,
                informationBean.f_subTitle,
                informationBean.f_icon,
                false,
                position,
                0,
                "",
                0,
                0, true);
        ShareDialogV2 shareDialog = new ShareDialogV2(mActivity);
        ShareUrlInfo shareUrlInfo = new ShareUrlInfo().setTitle(shareProps.title).setSummary(shareProps.summary).
                setTargetUrl(shareProps.targetUrl).setImgUrl(shareProps.imgs).setBundle(shareProps.bundle).setSupportShareTypes(shareProps.types).
                setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_VIDEO.getActionName(), String.valueOf(informationBean.f_infoId)));
        // Result types 8 and 5 go to one report id and every other type to another. The click
        // listener below reports only those two types.
        shareDialog.setShareInfo(shareUrlInfo, (type, info) -> {
            Map extParam = getVideoReportExtParam(type + "", informationBean);
            Map infoRecommendMap = ReportUtil.getInfoRecommendMap(informationBean);
            infoRecommendMap.put("source_id", sourceId);
            infoRecommendMap.put("dataVocuherInfo", getReportDataVoucher(informationBean));
            if (type != 8 && type != 5) {
                DataReportManager.reportModuleLogData(101005, 200068, 2, 1, 22, extParam, infoRecommendMap);
            } else {
                DataReportManager.reportModuleLogData(101005, 400004, 4, 1, 22, extParam, infoRecommendMap);
            }
        });
        shareDialog.setShareClickListener(shareItem -> {
            Map infoRecommendMap = ReportUtil.getInfoRecommendMap(informationBean);
            infoRecommendMap.put("source_id", sourceId);
            Map extParam = getVideoReportExtParam(shareItem.type + "", informationBean);
            if (shareItem.type == 8 || shareItem.type == 5) {
                DataReportManager.reportModuleLogData(101005, 200058, 2, 1, 22, extParam, infoRecommendMap);
            }
        });
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                videoView.setRepeatPlay(false);
            }
        });
        shareDialog.show();
    }

    private void showBundleVideoListDialog(final BaseViewHolder holder, RecommendVideoBean itemBean) {
        RecommendVideoView recommendVideoView = holder.getView(R.id.recommend_video);
        recommendVideoView.setReportSourceId(sourceId);
        final List<RecommendVideoBean> beanList = new ArrayList<RecommendVideoBean>();
        // `sourceType` 27 passes the whole loaded list to the dialog; any other source passes only
        // this item. The column dialog below does the same for 14.
        if (sourceType == 27) {
            beanList.addAll(getData());
        } else {
            beanList.add(itemBean);
        }

        BundleVideoListDialog bundleVideoListDialog = new BundleVideoListDialog(mActivity);
        bundleVideoListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                recommendVideoView.setRepeatPlay(false);
            }
        });
        mViewMode.setPageSourceId(sourceId);
        bundleVideoListDialog.showBottomDialog(beanList, itemBean, sourceType, mActivity, mViewMode);
        recommendVideoView.setRepeatPlay(true);
    }

    private void showColumnVideoListDialog(final BaseViewHolder holder, RecommendVideoBean itemBean) {
        RecommendVideoView recommendVideoView = holder.getView(R.id.recommend_video);
        recommendVideoView.setReportSourceId(sourceId);
        final List<RecommendVideoBean> beanList = new ArrayList<RecommendVideoBean>();
        if (sourceType == 14) {
            beanList.addAll(getData());
        } else {
            beanList.add(itemBean);
        }

        ColumnVideoListDialog columnVideoListDialog = new ColumnVideoListDialog(mActivity);
        columnVideoListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                recommendVideoView.setRepeatPlay(false);
            }
        });
        mViewMode.setPageSourceId(sourceId);
        columnVideoListDialog.showBottomDialog(beanList, itemBean, sourceType, mActivity, mViewMode);
        recommendVideoView.setRepeatPlay(true);
    }

    /**
     * Also pushed to the view model so its requests carry the same page source.
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
        if (mViewMode != null)
            mViewMode.setPageSourceId(sourceId);
    }

    @Override
    public boolean onItemExpose(int position, View view) {
        // Converts an adapter position to a data index. The first exposure also sets up the air
        // bubble and reports the vote icon, since no page-change event has arrived yet.
        int playPos = position - getHeaderLayoutCount();
        if(!firstExpose){
            firstExpose = true;
            airBubblesPos = playPos;
            setupAirBubble(airBubblesPos);
            updateCommentTopIcon(airBubblesPos, true);
        }
        View v = mLinearLayoutManager.findViewByPosition(playPos);
        RecommendVideoView currentRecommendVideo = null;
        if (v != null) {
            currentRecommendVideo = v.findViewById(R.id.recommend_video);
        }
        RecommendVideoBean bean = getItem(playPos);
        if (mLastPos == playPos) {
            if (currentRecommendVideo != null) {
                currentRecommendVideo.setReportSourceId(sourceId);
                currentRecommendVideo.setRepeatPlay(true);
            }
        }
        if (currentRecommendVideo != null) {
            currentRecommendVideo.refreshMuteSetting();
        }
        if (view != null) {
            View oasisView = view.findViewById(R.id.oasis_layout);
            View shopView = view.findViewById(R.id.shopcard);
            // When the shop card is visible the oasis card stays hidden; otherwise it is revealed
            // through `showOasis`.
            if (oasisView != null && getOasisShow(bean)) {
                if (shopView.getVisibility() == View.VISIBLE) {
                    oasisView.setVisibility(View.GONE);
                } else {
                    showOasis(oasisView);
                }
            }
        }

        // `isExposed` on the bean makes the exposure report and the recently-viewed entry happen
        // once per item. Returns true only on that first exposure.
        if (bean != null && bean.info != null && !bean.info.isExposed) {
            bean.info.isExposed = true;
            HashMap<String, String> params = new HashMap<>();
            //曝光位置
            params.put("location", "" + (playPos + 1));
            params.putAll(getVideoReportExtParam(null, bean.info));
            params.put("source_id", "" + sourceId);
            params.put("dataVocuherInfo", getReportDataVoucher(bean.info));
            DataReportManager.reportModuleLogData(101005, 300003, 3, 1, 25, params);
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    RecentlyViewedBean.InfoItem item = new RecentlyViewedBean.InfoItem(bean.info.f_docid);
                    if (bean.appContact != null) {
                        item.setNickName(bean.appContact.f_nickname);
                        item.setUserId(bean.appContact.f_userId);
                        // A zero user id gets a fixed placeholder nickname. `certIdentity` 0
                        // records user id -10000 with an empty nickname. The branch without a
                        // contact applies the same rules to the bean's own author fields.
                        if (bean.appContact.f_userId == 0L) {
                            item.setNickName("用户已注销");
                        } else if (bean.info.certIdentity == 0) {
                            item.setUserId(-10000);
                            item.setNickName("");
                        }
                    } else {
                        item.setUserId(bean.info.userId);
                        item.setNickName(bean.info.f_infoCreator);
                        if (bean.info.userId == 0L) {
                            item.setNickName("用户已注销");
                        } else if (bean.info.certIdentity == 0) {
                            item.setUserId(-10000);
                            item.setNickName("");
                        }
                    }
                    item.setPicUrl(bean.info.f_icon);
                    item.setTitle(bean.info.f_title);
                    item.setVideo(bean.info.f_isVideo == 1);
                    item.setInfoId(bean.info.f_infoId);
                    RecentlyViewedManager.Companion.addInformationItem(item);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Linear scan by infoId over the data list. Returns -1 when the list is empty or has no match.
     */
    public int getItemPosition(long infoId) {
        List<RecommendVideoBean> list = getData();
        if (list.size() <= 0) return -1;
        for (int i = 0; i < list.size(); ++i) {
            if (infoId == list.get(i).info.f_infoId) {
                return i;
            }
        }

        return -1;
    }

    public void setCurrentItemPosition(int currentItemPosition) {
        this.currentItemPosition = currentItemPosition;
    }

    /**
     * Acts on the page at `currentItemPosition` and does nothing when it is not laid out.
     */
    public void clickExitFullScreen() {
        View v = mLinearLayoutManager.findViewByPosition(currentItemPosition);
        if (v == null) return;
        RecommendVideoView playerView = v.findViewById(R.id.recommend_video);
        if (playerView != null) {
            playerView.setReportSourceId(sourceId);
            playerView.exitFullScreen();
        }
    }

    private void showOasis(final View oasisView) {
        // Consumes the skip requested by `operationClickLike` and re-arms it, so exactly one
        // reveal is skipped.
        if (!oasisCardUpdate) {
            oasisCardUpdate = true;
            return;
        }
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Re-checks the item at `currentItemPosition` when the post runs, not the item
                // whose view was passed in.
                RecommendVideoBean itemBean = getItem(currentItemPosition);
                if (getOasisShow(itemBean)) {
                    oasisView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private boolean getOasisShow(RecommendVideoBean itemBean) {
        // True only when the item has info and oasis data, is marked with `modCatdHas`, and has
        // none of the other cards.
        if (itemBean != null && itemBean.info != null && itemBean.info.columnInfo == null &&
                !itemBean.info.shopHas && TextUtils.isEmpty(itemBean.info.linkContestTitle) &&
                itemBean.info.bundleId <= 0 && itemBean.info.jumpCard == null &&
                itemBean.info.modCatdHas && itemBean.info.oasisMapItemBean != null) {
            return true;
        }
        return false;
    }

    /**
     * Works on the laid-out page at `currentItemPosition`. The host listener is notified before
     * the surrounding views are hidden, and the bubble is hidden last.
     */
    public void enterFullScreen() {
        View itemLayout = mLinearLayoutManager.findViewByPosition(currentItemPosition);
        if (itemLayout == null) {
            return;
        }
        getRecyclerView().scrollToPosition(currentItemPosition);
        RecommendVideoView playerView = itemLayout.findViewById(R.id.recommend_video);
        if (playerView == null) {
            return;
        }
        playerView.setReportSourceId(sourceId);
        if (mOnFullScreenListener != null) {
            mOnFullScreenListener.onEnterFullScreen();
        }
        itemLayout.findViewById(R.id.input_comment).setVisibility(View.GONE);
        itemLayout.findViewById(R.id.ops_group).setVisibility(View.GONE);
        itemLayout.findViewById(R.id.bottom_info_frame).setVisibility(View.GONE);
        itemLayout.findViewById(R.id.user_avatar_frame).setVisibility(View.GONE);
        itemLayout.findViewById(R.id.recommend_video_layout).setVisibility(View.GONE);
        itemLayout.findViewById(R.id.recharge).setVisibility(View.GONE);
        itemLayout.findViewById(R.id.experiment_share_icon_container).setVisibility(View.GONE);
        playerView.setRepeatPlay(true);
        // The original size is saved before it is overwritten, because `exitFullScreen` writes
        // these values back.
        ViewGroup.LayoutParams lp = playerView.getLayoutParams();
        originHeight = lp.height;
        originWidth = lp.width;
        InformationBean informationBean = (InformationBean) itemLayout.getTag();
        playerView.setVideoCollection(informationBean.f_isCollected == 1 ? true : false);
        TLog.i(TAG, "informationBean.f_docid = " + informationBean.f_docid);
        // A vertical video takes the screen as width by height; any other video swaps them.
        // Example: on a 1080x2340 screen, vertical gives 1080 wide by 2340 high, and horizontal
        // gives 2340 wide by 1080 high.
        if (informationBean.isVerticalVideo == 1) {
            lp.height = DeviceUtils.getScreenSize(ContextHolder.getApplicationContext())[1];
            lp.width = DeviceUtils.getScreenSize(ContextHolder.getApplicationContext())[0];
        } else {
            lp.height = DeviceUtils.getScreenSize(ContextHolder.getApplicationContext())[0];
            lp.width = DeviceUtils.getScreenSize(ContextHolder.getApplicationContext())[1];
        }
        playerView.setLayoutParams(lp);
        if(null != mActivity) {
            BaseViewHolder vh = mActivity.getTargetHolder(currentItemPosition);
            hideAirBubble(vh);
        }
    }

    public void exitFullScreen() {
        View itemLayout = mLinearLayoutManager.findViewByPosition(currentItemPosition);
        if (itemLayout == null) {
            return;
        }
        // The playable-video view is looked up only to decide whether the play button should show.
        PlayerView playerView = itemLayout.findViewById(R.id.info_playable_video);
        if (playerView == null) {
            return;
        }
        if (mOnFullScreenListener != null) {
            mOnFullScreenListener.onExitFullScreen();
        }
        itemLayout.findViewById(R.id.user_avatar_frame).setVisibility(View.VISIBLE);
        itemLayout.findViewById(R.id.input_comment).setVisibility(View.VISIBLE);
        itemLayout.findViewById(R.id.ops_group).setVisibility(View.VISIBLE);
        itemLayout.findViewById(R.id.recommend_video_layout).setVisibility(View.VISIBLE);
        itemLayout.findViewById(R.id.bottom_info_frame).setVisibility(View.VISIBLE);
        itemLayout.findViewById(R.id.recharge).setVisibility(View.VISIBLE);
        itemLayout.findViewById(R.id.experiment_share_icon_container).setVisibility(View.VISIBLE);
        ImageView playView = (ImageView) itemLayout.findViewById(R.id.play_view);
        // The play button shows only when the player is neither playing nor showing its error
        // notice.
        if (!playerView.isPlaying() && !playerView.isShowErrorNotice()) {
            playView.setVisibility(View.VISIBLE);
        } else {
            playView.setVisibility(View.GONE);
        }
        RecommendVideoView recommendVideoView = itemLayout.findViewById(R.id.recommend_video);
        recommendVideoView.setRepeatPlay(false);
        recommendVideoView.setReportSourceId(sourceId);
        ViewGroup.LayoutParams lp = recommendVideoView.getLayoutParams();
        // Restores the size saved by `enterFullScreen`. Before any entry both values are 0.
        lp.width = originWidth;
        lp.height = originHeight;
        TLog.i(TAG, "lp.width = " + lp.width + " lp.height = " + lp.height);
        recommendVideoView.setLayoutParams(lp);
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        mOnFullScreenListener = listener;
    }

    /**
     * Refreshes the comment hint of the current page, whose lottery state may have changed while
     * the page was away.
     */
    public void onResume() {
        View view = mLinearLayoutManager.findViewByPosition(currentItemPosition);
        if (view == null) return;
        TextView textView = view.findViewById(R.id.input_comment);
        setCommentHint(textView, false);
    }

    @Override
    public void loadMoreEnd() {
        super.loadMoreEnd();
        // The last data index, assuming no header and one trailing load-more item.
        mLastPos = getItemCount() - 2;
    }

    /**
     * update上报事件
     * @param extraKey
     * @param cardBean
     * @return
     */
    public static Map<String, String> getVideoReportExtParam(String extraKey, InformationBean cardBean) {
        Map<String, String> reportParam = DataReportManager.getExtParam(extraKey,
                "1",
                "video",
                "" + cardBean.f_infoId,
                "" + cardBean.f_docid,
                "" + cardBean.userId);
        return reportParam;
    }

    /**
     * Cancels any pending auto-hide tasks first. If the bubble views at that position cannot be
     * found, nothing else changes. Otherwise a lottery that storage allows to pop takes
     * precedence, then a vote bubble that `InfoUtil` allows; if neither applies, the bubble is
     * hidden and its tag cleared.
     */
    private void setupAirBubble(int airBubblesPos) {
        BaseViewHolder vh = mActivity.getTargetHolder(airBubblesPos);

        removeAirBubbleRunnable();

        View viewAirBubble = getViewByPosition(airBubblesPos, R.id.air_bubble);
        FrameLayout airBubble = null;
        if (viewAirBubble instanceof FrameLayout) {
            airBubble = (FrameLayout) viewAirBubble;
        }

        View viewContent = getViewByPosition(airBubblesPos, R.id.air_bubble_content);
        TextView airBubbleContent = null;
        if (viewContent instanceof TextView) {
            airBubbleContent = (TextView) viewContent;
        }

        if (airBubble != null && airBubbleContent != null) {
            RecommendVideoBean itemBean = getItem(airBubblesPos);
            if(itemBean != null && itemBean.info != null){
                if (itemBean.info.commentLottery != null &&
                        CommentLotteryStorage.getInstance().canVideoPopLottery(itemBean.info.commentLottery)) {
                    updateCommentLotteryAirBubble(vh, airBubble, airBubbleContent, itemBean);
                } else if(itemBean.info.voteInfo != null && InfoUtil.isAirBubbleVisible(itemBean.info)){
                    setupCommentVoteAirbubbleVisible(vh, airBubble, airBubbleContent, itemBean);
                } else{
                    airBubble.setTag(null);
                    airBubble.setVisibility(View.GONE);
                }
            }else{
                airBubble.setTag(null);
                airBubble.setVisibility(View.GONE);
            }
        }
    }

    private void updateCommentLotteryAirBubble(BaseViewHolder vh, FrameLayout airBubble, TextView airBubbleContent, RecommendVideoBean itemBean) {
        InformationBean informationBean = itemBean.info;
        // The tag lets the delayed hide confirm that the bubble still shows this lottery before
        // hiding it.
        airBubble.setTag(informationBean.commentLottery);
        // Records that this lottery has been shown: a new record for an unknown activity, or the
        // existing record updated with its first-enter flag cleared.
        CommentLotteryBean commentLotteryBean = CommentLotteryStorage.getInstance().getTarget(informationBean.commentLottery.getActivityId());
        if (commentLotteryBean == null) {
            CommentLotteryStorage.getInstance().addItem(informationBean.commentLottery.getActivityId(), false, false);
        } else {
            commentLotteryBean.f_isFirstEnterVideo = false;
            CommentLotteryStorage.getInstance().addItem(commentLotteryBean);
        }
        airBubble.setVisibility(View.VISIBLE);
        airBubbleContent.setText("发布评论有机会获得奖品哦！");
        Map<String, String> extParam = getVideoReportExtParam(null, informationBean);
        DataReportManager.reportModuleLogData(101005, 300047, 3, 1, 37, extParam);
        mLotteryAirBubbleRunnable = new Runnable() {
            @Override
            public void run() {
                mLotteryAirBubbleRunnable = null;

                Object tag = airBubble.getTag();
                if(!(tag instanceof CommentLottery)) return ;
                if(((CommentLottery)tag).getActivityId() != informationBean.commentLottery.getActivityId()) return ;

                airBubble.setVisibility(View.GONE);
            }
        };
        // The bubble hides itself after 3000 ms unless `setupAirBubble` cancels the task first.
        MainLooper.getInstance().postDelayed(mLotteryAirBubbleRunnable, 3000);
        airBubble.setOnClickListener(view -> onCommentClick(vh, itemBean, 0));
    }

    private void setupCommentVoteAirbubbleVisible(BaseViewHolder vh, FrameLayout airBubble, final TextView airBubbleContent, RecommendVideoBean itemBean){
        InformationBean itemInfo = itemBean.info;
        // The tag lets the delayed hide check that the bubble still shows the same vote id.
        airBubble.setTag(itemInfo.voteInfo);
        VoteUtil.addAirBubble(itemInfo.voteInfo, 2);
        DataReportManager.reportModuleLogData(101005, 300040, 3, 1, 25, getVoteReport(itemInfo));
        airBubble.setVisibility(View.VISIBLE);
        airBubbleContent.setText("点击参与投票, 表达你的观点");

        mVoteAirBubbleRunnable = new Runnable() {
            @Override
            public void run() {
                mVoteAirBubbleRunnable = null;

                Object tag = airBubble.getTag();
                if(!(tag instanceof VoteInfo)) return ;

                if(((VoteInfo)tag).voteId != itemInfo.voteInfo.voteId) return ;

                airBubble.setVisibility(View.GONE);
            }
        };
        MainLooper.getInstance().postDelayed(mVoteAirBubbleRunnable, 3000);
        airBubble.setOnClickListener(view -> onCommentClick(vh, itemBean, 0));
    }

    /**
     * Only the latest task of each kind is tracked; each one clears its own field when it runs.
     */
    private Runnable mLotteryAirBubbleRunnable;
    private Runnable mVoteAirBubbleRunnable;
    private void removeAirBubbleRunnable(){
        if(mLotteryAirBubbleRunnable != null){
            MainLooper.getInstance().removeCallbacks(mLotteryAirBubbleRunnable);
        }

        if(mVoteAirBubbleRunnable != null){
            MainLooper.getInstance().removeCallbacks(mVoteAirBubbleRunnable);
        }
    }

    /**
     * Acts only when this holder's tip is the vote tip, and hides the icon on the page at
     * `currentItemPosition`. A lottery icon stays visible.
     */
    public void setVoteTipsVisible(BaseViewHolder vh){
        Object associatedObject = vh.getAssociatedObject();
        if(!(associatedObject instanceof ViewStatus)) return ;
        if(((ViewStatus) associatedObject).curTipsType == COMMENT_VOTE_TIPS){
            View itemLayout = mLinearLayoutManager.findViewByPosition(currentItemPosition);
            if (itemLayout == null) return;
            View viewIcon = itemLayout.findViewById(R.id.comment_lottery_icon);
            if (viewIcon == null) return;
            viewIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for a null holder or a layout without a bubble.
     */
    private void hideAirBubble(BaseViewHolder vh){
        if(vh == null) return ;

        View viewAirBubble = vh.getView(R.id.air_bubble);
        if (viewAirBubble == null) return;

        viewAirBubble.setVisibility(View.GONE);
    }

    /**
     * The id argument is the vote id when a vote exists and an empty string otherwise. `ext9` is 1
     * during a valid lottery and 0 otherwise, and `from` becomes the location.
     */
    private Map<String, String> getVoteInputReport(InformationBean bean, int from){
        Map reportParam = null;
        if(bean.voteInfo != null){
            reportParam = DataReportManager.getExtParam(null,
                    "1",
                    "video",
                    "" + bean.voteInfo.voteId,
                    "" + bean.f_docid,
                    "" + bean.userId);
            reportParam.put("type", bean.voteInfo.getReportType());
        }else{
            reportParam = DataReportManager.getExtParam(null,
                    "1",
                    "video",
                    "",
                    "" + bean.f_docid,
                    "" + bean.userId);
        }

        //标识用户是在查看信息时评论还是在抽奖时评论
        if(bean != null && bean.commentLottery != null && bean.commentLottery.isValidityPeriod()){
            reportParam.put("ext9", 1);
        }else{
            reportParam.put("ext9", 0);
        }

        //0气泡 1按钮
        reportParam.put("location", from);
        return reportParam;
    }

    /**
     * Always sets `ext2` to "1". `ext4` is added only when a vote exists, then the doc id and user
     * id are added.
     */
    private Map<String, String> getVoteReport(InformationBean bean){
        Map<String, String> reportParam = new HashMap<>();
        reportParam.put("ext2", "1");

        if(bean.voteInfo != null){
            reportParam.put("ext4", String.valueOf(bean.voteInfo.voteId));
        }
        reportParam.put("ext5", bean.f_docid);
        reportParam.put("ext6", String.valueOf(bean.userId));
        return reportParam;
    }
}
