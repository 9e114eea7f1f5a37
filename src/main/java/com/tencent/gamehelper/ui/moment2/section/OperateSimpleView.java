/*
 * Draws the action row under one feed item, with like, comment, forward and more buttons plus the
 * time, schedule and visibility labels, and handles taps on them. initView must run before
 * updateView or any tap, because it stores the ContextWrapper and builds the FeedActionManager
 * that most methods read. updateView stores the FeedItem and refreshes the parts chosen by a type
 * code. Taps then read that stored item and wrapper, call FeedManager or start an activity, and
 * send statistics built by getReportMap. A long press opens a LikeOptionsDialog whose callbacks
 * send each reaction kind back into changeLikeState, and a listener set through setClickListener
 * replaces all built-in tap handling.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.NoLayoutFrameLayout;
import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.common.FeedActionManager;
import com.tencent.gamehelper.ui.moment.section.LikeImageView;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.SingleOnlyMomentActivity;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.ui.moment2.util.FeedUtil;
import com.tencent.gamehelper.ui.moment2.util.RecommendUtil;
import com.tencent.gamehelper.ui.moment2.view.LikeOptionsDialog;
import com.tencent.gamehelper.ui.moment2.view.TimedSendingPopWindow;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.Logger;

import java.util.Map;

/**
 * 赞评操作
 */
public class OperateSimpleView extends SectionView<FeedItem> implements View.OnClickListener {

    /**
     * Like count label; its color follows the like state, except on column pages where updateView
     * applies the wrapper's text color after it.
     */
    TextView mTvLike;
    LikeImageView mLikeImageView;
    com.tencent.gamehelper.ui.moment.section.PraiseImageView mPraiseImagView;
    TextView mTimeText;
    TextView mIpText;
    ImageView mIvMore;
    ImageView mForwardIcon;
    TextView mTvForward;
    ImageView mCommentIcon;
    TextView mTvComment;
    private Context mContext;
    /**
     * When non-null, onClick hands every tap to this listener and skips the built-in like,
     * comment, forward, more and schedule handling.
     */
    private View.OnClickListener mClickListener;
    /**
     * Holds the time text; this view is its click listener only while the stored feed has a
     * positive schedule, as set in updateLikeView.
     */
    private LinearLayout llSourceTimeContainer;
    private ImageView tvTimedSending;
    /**
     * Item from the last updateView call; click handlers, getReportMap and setSecretIconVisible
     * read it, so they assume updateView has already run.
     */
    private FeedItem mFeedItem;
    /**
     * Page context set in initView; supplies the report page id, tag id, column colors and source
     * type used throughout.
     */
    private ContextWrapper mWrapper;
    private FeedActionManager mActionManager;
    /**
     * List position from updatePosition; it goes into report maps, the action manager and the
     * reaction dialog.
     */
    private int mItemPosition;

    /**
     * Row that shows the author the feed's visibility range; setSecretIconVisible toggles it.
     */
    private final LinearLayout mVisibleRangeContainer;
    private final ImageView mVisibleRangeIcon;
    private final TextView mVisibleRangeContent;

    /**
     * Inflates the layout into this view and wires the listeners; mWrapper is still null at this
     * point, so the wrapper-dependent code only works after initView.
     */
    public OperateSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.feed_operate_simple_view, this, true);
        setClipChildren(false);
        mIvMore = findViewById(R.id.more_iv);
        mTvLike = findViewById(R.id.feed_attach_like);
        mLikeImageView = findViewById(R.id.likeImageView);
        llSourceTimeContainer = findViewById(R.id.source_time_container);
        tvTimedSending = findViewById(R.id.iv_timed_sending);
        mTimeText = findViewById(R.id.time_text);
        mIpText = findViewById(R.id.ip_text);
        mVisibleRangeContainer = findViewById(R.id.visible_range_container);
        mVisibleRangeIcon = findViewById(R.id.visible_range_icon);
        mVisibleRangeContent = findViewById(R.id.visible_range_content);

        mForwardIcon = findViewById(R.id.forward_icon);
        mTvForward = findViewById(R.id.feed_attach_forward);
        mCommentIcon = findViewById(R.id.comment_icon);
        mTvComment = findViewById(R.id.feed_attach_comment);

        findViewById(R.id.feed_attach_like_container).setOnClickListener(this);
        findViewById(R.id.feed_attach_comment_container).setOnClickListener(this);
        findViewById(R.id.feed_attach_forward_container).setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        // A long press opens the reaction picker; returning true consumes the event, so Android
        // does not fire a normal click as well.
        findViewById(R.id.feed_attach_like_container).setOnLongClickListener(v -> {
            showLikeOptions(v);
            return true;
        });
    }

    /**
     * Stores the activity and wrapper and creates the FeedActionManager used by the more button;
     * on column pages it also tints the like icon with the wrapper's small icon color.
     */
    @Override
    public void initView(Activity activity, ContextWrapper contextWrapper) {
        this.mActivity = activity;
        this.mWrapper = contextWrapper;
        mActionManager = new FeedActionManager(activity, contextWrapper);
        if (mWrapper.isColumn) {
            mLikeImageView.setLikeIconColor(mWrapper.smallIconColor);
        }
    }

    /**
     * Callbacks from the long-press reaction dialog. Each one does nothing until initView has set
     * mWrapper, asks FeedManager to apply its reaction for the current page, and refreshes the
     * like row only when that call returns true. The codes passed on are 1 for like, 2 for
     * onChiguaClick, 3 for thumbs-up and 4 for hug.
     */
    private LikeOptionsDialog.ILikeOptionListener mLikeOptionListener =
            new LikeOptionsDialog.ILikeOptionListener()
            {
                @Override
                public void onLikeClick(boolean pressed)
                {
                    if (mWrapper == null) {
                        return;
                    }
                    if (FeedManager.getInstance().handleFeedLike(mFeedItem, mWrapper.reportPageId)) {
                        changeLikeState(mFeedItem, 1);
                    }
                }

                @Override
                public void onChiguaClick(boolean pressed)
                {
                    if (mWrapper == null) {
                        return;
                    }
                    if (FeedManager.getInstance().handleFeedChigua(mFeedItem, mWrapper.reportPageId)) {
                        changeLikeState(mFeedItem, 2);
                    }
                }

                @Override
                public void onHugClick(boolean pressed)
                {
                    if (mWrapper == null) {
                        return;
                    }
                    if (FeedManager.getInstance().handleFeedHug(mFeedItem, mWrapper.reportPageId)) {
                        changeLikeState(mFeedItem, 4);
                    }
                }

                @Override
                public void onThumbsUpClick(boolean pressed) {
                    if (mWrapper == null) {
                        return;
                    }
                    if (FeedManager.getInstance().handleFeedThumbsUp(mFeedItem, mWrapper.reportPageId)) {
                        changeLikeState(mFeedItem, 3);
                    }
                }
            };

    /**
     * Builds the extra fields for statistics reports from the stored item, position and page id.
     * Page 103015 returns the column report map unchanged. Every other page starts from
     * getReportExt, adds detail fields on page 103004 or recommend fields otherwise, and then adds
     * keys for its own page id. Example: on page 103008 with topicId 12, ext10 becomes "12" and
     * ext4 the item's likeKind.
     */
    private Map<String, String> getReportMap() {
        if (mWrapper.reportPageId == 103015) {
            return mFeedItem.getColumnReport(); //栏目分享feed扩充字段
        } else {
            Map<String, String> report = mFeedItem.getReportExt();
            if (mWrapper.reportPageId == 103004) {
                report.putAll(mFeedItem.getDetailExtReport(this.mItemPosition, mWrapper.tagid));
            } else {
                report.putAll(mFeedItem.getRecommendExtReport(this.mItemPosition, mWrapper.tagid));
            }
            if (mWrapper.reportPageId == 115006) {
                report.put("ext10", mWrapper.oasisModId);
            }
            if (mWrapper.reportPageId == 109002) {
                // type is "1" when f_certStyle is nonzero and "2" when it is 0.
                report.put("type", mFeedItem.f_certStyle != 0 ? "1" : "2");
            }
            if (mWrapper.reportPageId == 105001) {
                report.put("ext1", "8");
                report.putAll(FriendReportHelper.getFriendReportMap(false, mWrapper.friendUserId));
            }
            if (mWrapper.reportPageId == 103002) {
                // Marks whether the author's contact is a fan; when AppContactManager returns no
                // contact, no type key is added.
                AppContact contact = AppContactManager.getInstance().getAppContact(mFeedItem.f_userId);
                if (contact != null) {
                    report.put("type", contact.f_isFans ? "1" : "2");
                }
            }
            // 话题流用于统计点赞话题id
            if (mWrapper.reportPageId == 103008) {
                // A topicId of 0 adds neither ext10 nor ext4.
                if (mWrapper.topicId != 0) {
                    report.put("ext10", String.valueOf(mWrapper.topicId));
                    report.put("ext4", String.valueOf(mFeedItem.likeKind));
                }
            }
            return report;
        }
    }

    /**
     * 点赞评操作
     */
    private void changeLikeState(FeedItem item, int type) {
        // Returns without touching any view when GameAuthChecker.checkAuthAndRole(true) returns
        // true.
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return;
        }

        mTvLike.setText(FeedUtil.getLikeNumText(item));
        // Column pages use the wrapper's text color whatever the like state; Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        if (mWrapper.isColumn) {
            mTvLike.setTextColor(Color.parseColor(mWrapper.smallTextColor));
        } else {
            // An f_isLike of 1 gets the CgBrand_600 color; any other value gets Black_A65.
            if (item.f_isLike == 1) {
                mTvLike.setTextColor(mContext.getResources().getColor(R.color.CgBrand_600));
            } else {
                mTvLike.setTextColor(mContext.getResources().getColor(R.color.Black_A65));
            }
        }
        // Only this call passes true as the second argument; updateLikeView calls update with the
        // item alone.
        mLikeImageView.update(item, true);
    }

    /**
     * Sends each tap to a branch chosen by view id. Each branch performs its action first and
     * reports after it. On page 103001 with enableLabels 1, 2 or 3, a recommend report is also
     * sent whose event code depends on the button. Any positive reportPageId also sends a module
     * log carrying the map from getReportMap.
     */
    @Override
    public void onClick(View v) {

        // An external listener takes over completely, and none of the branches below run.
        if (mClickListener != null) {
            mClickListener.onClick(v);
            return;
        }

        if (v.getId() == R.id.feed_attach_like_container) {
            //点赞
            if (!FeedManager.getInstance().handleFeedLikeTotal(mFeedItem, mWrapper.reportPageId)) {
                // FeedManager decides whether the like goes ahead; when handleFeedLikeTotal
                // returns false, nothing is reported or redrawn.
                return;
            }
            // When the like label's parent is a NoLayoutFrameLayout, setStopLayout(true) is called
            // on it before the label text changes below.
            ViewParent viewParent = mTvLike.getParent();
            if (viewParent instanceof NoLayoutFrameLayout) {
                ((NoLayoutFrameLayout) viewParent).setStopLayout(true);
            }
            // enableLabels 3 sends its report only when RecommendUtil.isNullDislikeTag returns
            // false for the item's oldDisklikeList.
            if (mWrapper.reportPageId == 103001 && mWrapper.enableLabels > 0) {
                if (mWrapper.enableLabels == 1) {
                    RecommendUtil.RecommentReport(RecommendUtil.getNewestReportMap("1118103", mFeedItem));
                } else if (mWrapper.enableLabels == 2) {
                    RecommendUtil.RecommentReport(RecommendUtil.getMicroVideoReportMap("1118004", mFeedItem, true, null));
                } else if (mWrapper.enableLabels == 3) {
                    if (!RecommendUtil.isNullDislikeTag(mFeedItem.oldDisklikeList)) {
                        RecommendUtil.RecommentReport(RecommendUtil.getNewestReportMap("1118203", mFeedItem));
                    }
                }
            }
            // The behavior code reads f_isLike after handleFeedLikeTotal has run: 200055 when it
            // is 1, 200056 otherwise.
            if (this.mWrapper.reportPageId > 0) {
                //---------------------------- REPORT ----------------------------
                int behavior = mFeedItem.f_isLike == 1 ? 200055 : 200056;
                DataReportManager.reportModuleLogData(this.mWrapper.reportPageId, behavior, 2, 3, 22, getReportMap());
            }
            //点赞
            changeLikeState(mFeedItem, 5);

        } else if (v.getId() == R.id.feed_attach_comment_container) {
            //评论
            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }
            // Opens the single-feed screen. Column pages use SingleOnlyMomentActivity with the
            // item's column and topic ids; other pages use SingleMomentActivity.
            int reportPageId = mWrapper.reportPageId;
            if (mWrapper.isColumn) {
                SingleOnlyMomentActivity.launch(getContext(), 0, mFeedItem.f_feedId,
                        2, reportPageId, mFeedItem.columnId, mFeedItem.topicId);
            } else {
                SingleMomentActivity.launch(getContext(), 0, mFeedItem.f_feedId, 0,
                        reportPageId);
            }
            //---------------------------- REPORT ----------------------------
            FeedItemView.feedItemClickReport(mWrapper, mFeedItem, mItemPosition);
            // Same recommend report rule as the like branch, with the comment event codes.
            if (mWrapper.reportPageId == 103001 && mWrapper.enableLabels > 0) {
                if (mWrapper.enableLabels == 1) {
                    RecommendUtil.RecommentReport(RecommendUtil.getNewestReportMap("1118104", mFeedItem));
                } else if (mWrapper.enableLabels == 2) {
                    RecommendUtil.RecommentReport(RecommendUtil.getMicroVideoReportMap("1118005", mFeedItem, true, null));
                } else if (mWrapper.enableLabels == 3) {
                    if (!RecommendUtil.isNullDislikeTag(mFeedItem.oldDisklikeList)) {
                        RecommendUtil.RecommentReport(RecommendUtil.getNewestReportMap("1118204", mFeedItem));
                    }
                }
            }
            if (reportPageId > 0) {
                DataReportManager.reportModuleLogData(reportPageId, 10301003, 2, 3, 22, getReportMap());
            }

        } else if (v.getId() == R.id.feed_attach_forward_container) {
            // The auth check comes first, so only users who pass it can reach the blacklist toast.
            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }
            //转发
            boolean isBlack = FriendRelationUtil.isAppBlacklisted(mFeedItem.f_userId);
            // Forwarding stops with a toast when FriendRelationUtil reports the author as
            // blacklisted in the app.
            if (isBlack) {
                TGTToast.showToast(mActivity.getResources().getString(R.string.blacklist_interact_limit_tip));
                return;
            }
            // mContext is cast to Activity, so this view has to be inflated with an Activity
            // context or the cast throws ClassCastException.
            SubmitMomentActivity.launchFromForward((Activity) mContext, SubmitMomentActivity.LaunchInfo.getLaunchInfo(mFeedItem, 0));
            //---------------------------- REPORT ----------------------------
            if (mWrapper.reportPageId == 103001 && mWrapper.enableLabels > 0) {
                if (mWrapper.enableLabels == 1) {
                    RecommendUtil.RecommentReport(RecommendUtil.getNewestReportMap("1118105", mFeedItem));
                } else if (mWrapper.enableLabels == 2) {
                    RecommendUtil.RecommentReport(RecommendUtil.getMicroVideoReportMap("1118006", mFeedItem, true, null));
                } else if (mWrapper.enableLabels == 3) {
                    if (!RecommendUtil.isNullDislikeTag(mFeedItem.oldDisklikeList)) {
                        RecommendUtil.RecommentReport(RecommendUtil.getNewestReportMap("1118205", mFeedItem));
                    }
                }
            }
            if (this.mWrapper.reportPageId > 0) {
                DataReportManager.reportModuleLogData(this.mWrapper.reportPageId, 10301004, 2, 3, 22, getReportMap());
            }
        } else if (v.getId() == R.id.more_iv) {
            //更多
            mActionManager.setItemPosition(mItemPosition);
            // setItemPosition is called just before show, so the menu is opened with the current
            // row position.
            mActionManager.show(mFeedItem);
            if (this.mWrapper.reportPageId > 0) {
                DataReportManager.reportModuleLogData(this.mWrapper.reportPageId, 200112, 2, 3, 33, getReportMap());
            }

        } else if (v.getId() == R.id.source_time_container) {
            // This branch only runs while updateLikeView has registered the listener for a
            // scheduled feed. schedule is multiplied by 1000 before it reaches the pop window; for
            // example, 90 becomes 90000.
            if (mFeedItem != null && mFeedItem.schedule != 0L) {
                TimedSendingPopWindow popWindow = new TimedSendingPopWindow(mContext, mFeedItem.schedule * 1000L);
                popWindow.show(llSourceTimeContainer);
            }
        }
    }

    /**
     * Builds the reaction dialog for the stored item. Page id, position and tag id are copied only
     * when initView has run, and the listener is attached after show is called.
     */
    private void showLikeOptions(View view) {
        LikeOptionsDialog likeOptionsDialog = new LikeOptionsDialog(getContext());
        if (mWrapper != null) {
            likeOptionsDialog.setPageId(mWrapper.reportPageId);
            likeOptionsDialog.setmItemPosition(mItemPosition);
            likeOptionsDialog.setSubTagId(mWrapper.tagid);
        }
        likeOptionsDialog.show(view, mFeedItem);
        likeOptionsDialog.setIDialogListener(mLikeOptionListener);
    }

    /**
     * Replaces all built-in tap handling in onClick; passing null brings it back.
     */
    public void setClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    /**
     * 更新列表位置
     *
     * @param position
     */
    public void updatePosition(int position) {
        // Needs updating whenever the row is bound to a new position, because reports and the more
        // menu read the stored value.
        this.mItemPosition = position;
    }

    @Override
    public void updateView(FeedItem data) {
        // A full refresh uses type 1.
        updateView(data, 1);
    }

    /**
     * Type 1 refreshes like, comment and forward; types 2, 3 and 4 refresh only like, only comment
     * or only forward. Every call replaces the stored item and reapplies the more button, the
     * visibility row and the column colors.
     */
    @Override
    public void updateView(FeedItem data, int type) {
        this.mFeedItem = data;
        //赞
        if (type == 1 || type == 2) {
            updateLikeView(data);
        }
        //评论
        if (type == 1 || type == 3) {
            updateCommentView(data);
        }
        //转发
        if (type == 1 || type == 4) {
            updateForwardView(data);
        }
        // On source type 13 the more button is hidden on the signed-in user's own feeds; INVISIBLE
        // keeps its space in the layout.
        if (mWrapper.sourceType == 13) {
            if (mFeedItem.f_userId == AccountMgr.getInstance().getMyselfUserId()) {
                mIvMore.setVisibility(View.INVISIBLE);
            } else {
                mIvMore.setVisibility(View.VISIBLE);
            }
        }
        setSecretIconVisible(true);

        // Column pages recolor every icon and label with the wrapper's colors, overriding the
        // like-state colors set in updateLikeView.
        if (mWrapper.isColumn) {
            mForwardIcon.setColorFilter(Color.parseColor(mWrapper.smallIconColor));
            mTvForward.setTextColor(Color.parseColor(mWrapper.smallTextColor));
            mCommentIcon.setColorFilter(Color.parseColor(mWrapper.smallIconColor));
            mTvComment.setTextColor(Color.parseColor(mWrapper.smallTextColor));

            mTvLike.setTextColor(Color.parseColor(mWrapper.smallTextColor));
            mIvMore.setColorFilter(Color.parseColor(mWrapper.smallIconColor));

            mVisibleRangeIcon.setColorFilter(Color.parseColor(mWrapper.smallIconColor));
            mTimeText.setTextColor(Color.parseColor(mWrapper.smallTextColor));
            mIpText.setTextColor(Color.parseColor(mWrapper.smallTextColor));
        }
    }

    /**
     * 更新转发数量
     *
     * @param data
     */
    private void updateForwardView(FeedItem data) {
        // A total of exactly "0" shows an empty label instead of a number; the total is compared
        // as a string, so it must not be null.
        if (data.f_forwardTotal.equals("0")) {
            mTvForward.setText("");
        } else {
            mTvForward.setText(data.getMomentForwardText());
        }
    }

    /**
     * 更新评论数量
     *
     * @param data
     */
    private void updateCommentView(FeedItem data) {
        // Same rule as the forward count: the string "0" shows an empty label.
        if (data.f_commentTotal.equals("0")) {
            mTvComment.setText("");
        } else {
            mTvComment.setText(data.getMomentCommentText());
        }
    }

    /**
     * 更新点赞
     *
     * @param data
     */
    private void updateLikeView(FeedItem data) {
        // Besides the like count, this method also sets the time label, its color and the
        // scheduled-post state.
        mTvLike.setText(FeedUtil.getLikeNumText(data));
        if (data.f_isLike == 1) {
            mTvLike.setTextColor(mContext.getResources().getColor(R.color.CgBrand_600));
        } else {
            mTvLike.setTextColor(mContext.getResources().getColor(R.color.Black_A65));
        }

        mLikeImageView.update(data);

        Logger.d("voken", "sourceType = " + mWrapper.sourceType);
        mTimeText.setText(data.f_timeDesc);

        // The IP label is hidden on every call to this method.
        mIpText.setVisibility(GONE);
        // The time text turns red only when the recommend UI switch is on and either
        // f_fromCommunityReco is above 0 or implicitReco is 1; otherwise it keeps 0xA600050A.
        boolean isRecommendUISwitch = ConfigManager.getInstance().getRecommendUISwitch();
        boolean isRedColor = false;
        if (data.f_fromCommunityReco > 0) {
            if (isRecommendUISwitch) {
                mTimeText.setTextColor(0xFFFF0000);
                isRedColor = true;
            } else {
                mTimeText.setTextColor(0xA600050A);
            }
        } else {
            mTimeText.setTextColor(0xA600050A);
        }

        // isRedColor is false here, so the text already has the default color; this block only
        // turns it red when the switch is on.
        if (!isRedColor && mFeedItem.implicitReco == 1){
            if (isRecommendUISwitch){
                mTimeText.setTextColor(0xFFFF0000);
            }
        }
        // A positive schedule replaces the time text with the scheduled label and makes the
        // container tappable. Otherwise the listener is cleared, so onClick's schedule branch
        // cannot run.
        boolean showSchedule = mFeedItem.schedule > 0;
        if (showSchedule) {
            tvTimedSending.setVisibility(VISIBLE);
            llSourceTimeContainer.setOnClickListener(this);
            mTimeText.setText("定时发布");
            mIpText.setVisibility(GONE);
        } else {
            tvTimedSending.setVisibility(GONE);
            llSourceTimeContainer.setOnClickListener(null);
        }
    }

    /**
     * Shows the visibility row only to the feed's author, and only for f_secretType 2 (visible to
     * friends) or 4 (visible only to self). Column pages and visible set to false always hide it.
     * It reads mFeedItem, so updateView must have run first.
     */
    public void setSecretIconVisible(boolean visible) {
        if (mWrapper.isColumn) {
            mVisibleRangeContainer.setVisibility(GONE);
            return;
        }
        if (visible) {
            long userId = AccountMgr.getInstance().getMyselfUserId();
            if (userId == mFeedItem.f_userId) {
                if (mFeedItem.f_secretType == 2) {
                    mVisibleRangeContainer.setVisibility(VISIBLE);
                    mVisibleRangeIcon.setBackgroundResource(R.drawable.cg_icon_feedsprivacy);
                    mVisibleRangeContent.setText("好友可见");
                } else if (mFeedItem.f_secretType == 4) {
                    mVisibleRangeContainer.setVisibility(VISIBLE);
                    mVisibleRangeIcon.setBackgroundResource(R.drawable.cg_icon_feedslock);
                    mVisibleRangeContent.setText("自己可见");
                } else {
                    mVisibleRangeContainer.setVisibility(GONE);
                }
            } else {
                mVisibleRangeContainer.setVisibility(GONE);
            }
        } else {
            mVisibleRangeContainer.setVisibility(GONE);
        }
    }
}
