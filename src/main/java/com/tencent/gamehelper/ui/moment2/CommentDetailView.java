/*
 * Full-screen panel showing one comment and its replies, configured from the extras of the hosting
 * Activity's intent. initView passes those extras to a ReplyRecyclerAdapter and the root
 * CommentItemView, hooks the pager-style recycler to the refresh layout, and registers for comment
 * events that update or reload the list. The host is expected to forward its lifecycle: onResume
 * restarts reporting and the input hint, onFinish fades the dim background out, and onDestroy
 * unregisters events and saves list state. The dim background fades in shortly after creation and
 * fades out again on finish.
 */
package com.tencent.gamehelper.ui.moment2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentItemView;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.ui.moment2.view.LotteryPopView;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.pagerlistview.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class CommentDetailView extends FrameLayout implements IEventHandler, View.OnClickListener {
    private String momentType;
    private String columnId;
    private String topicId;
    private FlatRecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private CommentItemView mRootCommentView;
    private ReplyRecyclerAdapter mAdapter;
    private TextView mInputBtn;
    private EventRegProxy mEventRegProxy;

    /**
     * mCommentId is the root comment this panel shows. It is compared in the delete event to
     * decide whether to close the page.
     */
    private long mListTopCommentId;
    private long mCommentId;
    private long mFeedId;
    private String modeId = "";
    private boolean bReply;
    private boolean isColumn;
    /**
     * A non-zero value together with a non-empty modeId selects the first "look more" branch.
     */
    private int notyType = 0;
    private TextView mReplyNum;
    private ImageView mBackBtn;
    /**
     * Copy of the "replyReport" extra, read by getPageId to pick a page id.
     */
    private int replyReportSource;

    private int mScene;
    private View mViewLookMore;
    private FrameLayout mRootContainerView = null;

    public CommentDetailView(@NonNull Context context) {
        super(context);
        init();
    }

    public CommentDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_reply, this, true);
        initView();
    }

    private void initView() {
        // Everything below needs the Activity and its intent, so a non-Activity context leaves the
        // view inflated but unconfigured: no listeners, no adapter, no event registration.
        if (!(getContext() instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) getContext();

        // Registering only when the proxy is null keeps events from being registered twice for
        // this view. All of them are removed in onDestroy.
        if (mEventRegProxy == null) {
            mEventRegProxy = new EventRegProxy();
            mEventRegProxy.reg(EventId.ON_STG_COMMENT_LIKE_MOD, this);
            mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
            mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
            mEventRegProxy.reg(EventId.ON_STG_OASIS_SECOND_COMMENT_ADD, this);
            mEventRegProxy.reg(EventId.ON_STG_OASIS_SECOND_COMMENT_DEL, this);
            mEventRegProxy.reg(EventId.ON_FEED_COMMENT_SET_TOP, this);
            mEventRegProxy.reg(EventId.ON_FEED_COMMENT_AUTHOR_SET_TOP, this);
        }

        mRootContainerView = findViewById(R.id.background);
        // Giving the content container a click listener makes it consume taps. onClick ignores its
        // id, so taps inside the panel do not reach top_background and close the page.
        mRootContainerView.setOnClickListener(this);
        findViewById(R.id.top_background).setOnClickListener(this);
        StatusBarUtil.setStatusBarMode((Activity)getContext(), false);
        // The fade-in starts 100 ms later on the UI thread, after this setup has run.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                animBgColor(true);
            }
        }, 100);

        mReplyNum = (TextView) findViewById(R.id.reply_num);
        mBackBtn = findViewById(R.id.back);
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity)context).onBackPressed();
                }
            }
        });

        mRefreshLayout = findViewById(R.id.swipe_container);
        mRecyclerView = findViewById(R.id.reply_recylerview);
        mInputBtn = (TextView) findViewById(R.id.input_btn);
        CommentCheckManager.getInstance().setCommentHint(103004, mInputBtn);

        mRootCommentView = findViewById(R.id.root_comment);
        mViewLookMore = findViewById(R.id.look_more);

        mRecyclerView.setActivity((Activity)getContext());
        mRecyclerView.addItemDecoration(new ReplyDividerItemDecoration(getContext()));
        mAdapter = new ReplyRecyclerAdapter((Activity)getContext(), mRecyclerView, mInputBtn, mRootCommentView);

        // Missing extras fall back to defaults: ids 0, scene -1, flags false, and modeId "" in
        // place of null so isEmpty below is safe.
        Intent intent = activity.getIntent();
        modeId = intent.getStringExtra("modeId");
        notyType = intent.getIntExtra("notyType", 0);
        if (modeId == null) {
            modeId = "";
        }
        mCommentId = intent.getLongExtra("commentId", 0);
        mListTopCommentId = intent.getLongExtra("listTopCommentId", 0);
        mFeedId = intent.getLongExtra("feedId", 0);
        mScene = intent.getIntExtra("scene", -1);
        long feedUserId = intent.getLongExtra("feedUserId", 0);
        bReply = intent.getBooleanExtra("bReply", false);
        isColumn = intent.getBooleanExtra("isColumn", false);
        columnId = intent.getStringExtra("columnId");
        topicId = intent.getStringExtra("topicId");
        momentType = intent.getStringExtra("momentType");
        int sourcePageId = intent.getIntExtra("sourcePageId", -1);
        int replyReport = intent.getIntExtra("replyReport", -1);
        replyReportSource = replyReport;
        mAdapter.setReportSource(replyReport);
        mRootCommentView.setReportSource(replyReport);
        mRootCommentView.setIsRootComment(true);

        // Applied only for positive values. The cast requires the container's parent to use
        // LinearLayout.LayoutParams, or a ClassCastException is thrown.
        int marginTop = intent.getIntExtra("marginTop", -1);
        if (marginTop > 0) {
            LinearLayout.LayoutParams layoutParmas = (LinearLayout.LayoutParams)mRootContainerView.getLayoutParams();
            layoutParmas.topMargin = marginTop;
            mRootContainerView.setLayoutParams(layoutParmas);
        }

        mAdapter.setParams(mCommentId, mFeedId, feedUserId, mListTopCommentId, bReply, isColumn, columnId, topicId, momentType, modeId, notyType, sourcePageId);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setRefreshLayout(mRefreshLayout);
        mRecyclerView.setRefreshListener(mRefresh);

        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 means the app bar is fully expanded. Refresh is enabled only
                // then, so pulling down while the bar is partly collapsed expands it instead of
                // refreshing.
                if (i >= 0) {
                    mRefreshLayout.setEnabled(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                }
            }
        });

        // The first matching branch wins. For example, modeId "abc" with notyType 1 opens the
        // Oasis details page, while modeId "" with scene 2 opens SingleMomentActivity. Otherwise
        // the button is hidden.
        if (mViewLookMore != null) {
            if (!modeId.isEmpty() && notyType != 0) {
                mViewLookMore.setVisibility(VISIBLE);
                mViewLookMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PGProtocol.getOasisProtocol().launchOasisDetailsActivity(getContext(), modeId, 101, String.valueOf(mCommentId), "0", "115008");
                    }
                });
            } else if (mScene >= 0) {
                mViewLookMore.setVisibility(VISIBLE);
                mViewLookMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes subtype 0, so the report map carries no "type" key.
                        DataReportManager.reportModuleLogData(
                                103021, 200054, 2, 3, 35, getReportMap(0)
                        );
                        SingleMomentActivity.launch(getContext(), mScene, mFeedId, 103010);
                    }
                });
            } else {
                mViewLookMore.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds report extras from the cached feed item. An empty map is returned when the feed is
     * not in FeedManager. Subtype 1 or 2 adds a matching "type" entry, and any other subtype adds
     * none.
     */
    private Map getReportMap(int subtype) {
        Map map = new HashMap();

        FeedItem item = FeedManager.getInstance().getItemById(mFeedId);
        if (item == null) {
            return map;
        }

        int feedType = 2;
        map.put("ext2", feedType);
        map.put("ext3", item.f_type);
        map.put("ext5", item.f_feedId);
        map.put("ext6", item.f_userId);

        if (subtype == 1) {
            map.put("type", 1);
        } else if (subtype == 2) {
            map.put("type", 2);
        }

        return map;
    }

    /**
     * Maps the reply report source to a page id: 257 gives 103007, 258 gives 103021, and anything
     * else, including the default -1, gives 103010.
     */
    private int getPageId() {
        int pageId = 103010;

        if (replyReportSource == 257) {
            pageId = 103007;
        } else if (replyReportSource == 258) {
            pageId = 103021;
        }

        return pageId;
    }

    public void updateReplyNum(String num) {
        mReplyNum.setText("回复" + num);
    }

    /**
     * Called by the recycler when a page load ends. Only completion is used, to refresh the reply
     * count from the adapter's total.
     */
    public OnRefreshListener mRefresh = new OnRefreshListener() {
        @Override
        public void onEmpty(boolean empty) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete() {
            if (mAdapter != null) {
                updateReplyNum(mAdapter.getCommentTotal() + "");
            }
        }
    };

    @Override
    public void eventProc(EventId eventId, Object obj) {
        switch (eventId) {
            case ON_STG_COMMENT_LIKE_MOD: {
                // The payload must be a HashMap whose "commentId" is a Long and "type" an Integer.
                // Otherwise the casts or unboxing throw.
                Map data = (HashMap) obj;
                long commentId = (long) data.get("commentId");
                int likeType = (int) data.get("type");
                mAdapter.addOrRemoveLike(commentId, likeType);
                break;
            }
            case ON_STG_FEED_COMMENT_ADD: {
                Map data = (HashMap) obj;
                FeedItem feedItem = (FeedItem) data.get("feed");
                // Add and delete events for other feeds are ignored. A null "feed" value throws
                // here.
                if (feedItem.f_feedId == mFeedId) {
                    CommentItem commentItem = (CommentItem) data.get("comment");
                    if (mAdapter != null) {
                        mAdapter.addComment(commentItem, this);
                    }
                }
                break;
            }
            case ON_STG_OASIS_SECOND_COMMENT_ADD: {
                // List reloads are posted through MainLooper so view work runs on the UI thread
                // whatever thread delivered the event.
                MainLooper.runOnUiThread(() -> {
                    if (mRecyclerView!= null) {
                        mRecyclerView.refreshPageData();
                    }
                });
                break;
            }
            case ON_STG_FEED_COMMENT_DEL: {
                Map data = (HashMap) obj;
                FeedItem feedItem = (FeedItem) data.get("feed");
                if (feedItem.f_feedId == mFeedId) {
                    CommentItem commentItem = (CommentItem) data.get("comment");
                    if (mAdapter != null) {
                        mAdapter.delComment(commentItem, this);
                    }
                }
                break;
            }
            case ON_STG_OASIS_SECOND_COMMENT_DEL: {
                Map data = (HashMap) obj;
                long feedId = (long) data.get("feedId");
                CommentItem deleteItem = (CommentItem) data.get("CommentItem");
                // Events for another feed or without a comment item are dropped. The return ends
                // the handler just as break would.
                if (feedId != mFeedId || deleteItem == null) {
                    return;
                }

                // If the deleted comment is the one this panel is rooted on, the page can no
                // longer show it, so the Activity is closed. Any other deletion reloads the list.
                if (deleteItem.commentId == getCommentId()) {
                    MainLooper.runOnUiThread(() -> {
                        if (getContext() instanceof Activity) {
                            Activity activity = (Activity) getContext();
                            activity.finish();
                        }
                    });
                } else {
                    MainLooper.runOnUiThread(() -> {
                        if (mRecyclerView!= null) {
                            mRecyclerView.refreshPageData();
                        }
                    });
                }
                break;
            }
            case ON_FEED_COMMENT_SET_TOP: {
                MainLooper.runOnUiThread(() -> {
                    // Reloads only when the payload is Boolean true. Any other payload, including
                    // false or null, is ignored.
                    if (obj instanceof Boolean && (boolean) obj) {
                        if (mRecyclerView!= null) {
                            mRecyclerView.refreshPageData();
                        }
                    }
                });
                break;
            }
            case ON_FEED_COMMENT_AUTHOR_SET_TOP: {
                MainLooper.runOnUiThread(() -> {
                    if (mRecyclerView!= null) {
                        mRecyclerView.refreshPageData();
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    public long getCommentId() {
        return mCommentId;
    }

    public long getFeedId() {
        return mFeedId;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only a tap on the dimmed area outside the panel closes the Activity. The container's
        // clicks reach here and do nothing.
        if (id == R.id.top_background) {
            Context context = getContext();
            if (context instanceof Activity) {
                ((Activity)context).finish();
            }
        }
    }

    /**
     * Runs the fade in reverse, from full dim back to transparent.
     */
    public void onFinish() {
        animBgColor(false);
    }

    /**
     * Must be called by the host. Otherwise the registrations made in initView stay in place after
     * the view is gone.
     */
    public void onDestroy() {
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }

        if (mRecyclerView != null) {
            mRecyclerView.saveState();
        }
    }

    /**
     * Resets the input hint each time the page returns to the foreground. Reporting starts only
     * when the feed is still cached.
     */
    public void onResume() {
        FeedItem item = FeedManager.getInstance().getItemById(mFeedId);
        if (item != null) {
            DataReportManager.startReportModuleLogData(103010, 500021, 1,3,
                    27, item.getReportExt());
        }
        CommentCheckManager.getInstance().setCommentHint(103004, mInputBtn);
    }

    public void setBackBtnImage(int resId) {
        if (mBackBtn != null) {
            mBackBtn.setImageResource(resId);
        }
    }

    public void setBgColor(boolean hasBg) {
        View view = findViewById(R.id.top_background);
        if (view != null) {
            if (hasBg) {
                view.setBackgroundColor(getResources().getColor(R.color.Black_A65));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.Transparent));
            }
        }
    }

    public void setReplyCommentReportSource(int reportSource) {
        if (mAdapter != null) {
            mAdapter.setReportSource(reportSource);
        }
    }

    /**
     * Animates the alpha byte of a fixed dark colour over 300 ms. Alpha is 255*current/100 for
     * current in 0..65: at 65 this is 165, giving "#a500050A", about 65% opacity. Hiding uses
     * 65-current, so it runs from 165 back to 0.
     */
    private void animBgColor(final boolean isShow) {
        final View backgroundView = findViewById(R.id.top_background);
        ValueAnimator animator = ValueAnimator.ofInt(0, 65);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer current = (Integer) valueAnimator.getAnimatedValue();
                int color;
                if (isShow) {
                    color = 255 * current / 100;
                } else {
                    color = 255 * (65 - current) / 100;
                }

                String hex = Integer.toHexString(color);
                // toHexString drops leading zeros, so 0..15 are padded to two digits. For example,
                // 0 becomes "00", keeping the string in the eight-digit #AARRGGBB form parseColor
                // needs.
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                String colorStr = "#" + hex + "00050A";
                backgroundView.setBackgroundColor(Color.parseColor(colorStr));
            }
        });
        animator.start();
    }

    private LotteryPopView mLotteryView;

    /**
     * Removes the pop view from the container and clears the reference. It does nothing if either
     * is null, so repeated calls are harmless.
     */
    private void hideLotteryView() {
        if (mLotteryView != null && mRootContainerView!= null) {
            mRootContainerView.removeView(mLotteryView);
            mLotteryView = null;
        }
    }

    private final LotteryPopView.LotteryPopViewListener mLotteryPopListener = new LotteryPopView.LotteryPopViewListener() {
        @Override
        public void onCloseView() {
            hideLotteryView();
        }

        @Override
        public boolean onCommentClick() {
            // Opens the reply input with mode 4 and returns the adapter's result to the pop view.
            return mAdapter.showInput(4);
        }
    };
}
