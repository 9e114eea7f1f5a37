/*
 * Renders a focus-feed card for an information item: author title bar, description with topics,
 * image grid, release time, an optional hot comment, and collect, like and comment counters.
 * initView finds the views, wires the three action buttons and registers for collect and like
 * change events. updateView then binds an InfoItem and resets the counters from its bean. Like
 * taps update state optimistically and roll back on a failed response, while the collected flag
 * and count change only in eventProc, which matches events by info id and reads add or remove from
 * the sign. updateCountViews redraws all counters from mInfoItem and the two volatile counts.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.InformationDetailBaseViewModel;
import com.tencent.gamehelper.ui.information.adapter.InfoFocusImgAdapter;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.information.comment.IFunctionCallback;
import com.tencent.gamehelper.ui.information.comment.view.CommentReplyView;
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.view.PraiseImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.Logger;

public class InfoFocusImgItemView extends InfoItemView implements IEventHandler {
    RecyclerView img;
    TextView releaseTime;
    TextView views;
    TextView title;
    TextView infoContent;
    private CommentReplyView mCommentView;

    View frame;

    private TitleSimpleView mTitleView;
    private View mInfoCollectView = null;
    private View mInfoCollectViewTopMargin = null;
    private ImageView mInfoCollectImgView = null;
    private TextView mInfoCollectCountView = null;
    private ImageView mInfoCommentImgView = null;
    private TextView mInfoCommentCountView = null;
    private PraiseImageView mInfoLikeImgView = null;
    private TextView mInfoLikeCountView = null;
    private InformationDetailBaseViewModel mInformationDetailViewModel = null;
    /**
     * Local counters seeded from the bean in updateView; collectNum changes only in eventProc and
     * likedNum only in addOrRemoveLike.
     */
    private volatile long collectNum = 0L;
    private volatile long likedNum = 0L;
    /**
     * Non-null exactly while event registration is active. Both initView and onAttachedToWindow
     * create it only when null, so the handlers are registered once. onDetachedFromWindow clears
     * it so a re-attach registers again.
     */
    private EventRegProxy mEventRegProxy = null;

    public InfoFocusImgItemView(Context context, AttributeSet attrs) {
        super(context, attrs, "");
    }

    public InfoFocusImgItemView(Context context, String infoType) {
        super(context, infoType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_focus_img2;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    @Override
    protected void handleClick(View v) {
        extracted();
    }

    /**
     * Opens the item from a card tap or a hot-comment tap. Articles with f_isVideo == 1 open in
     * the video list instead of the detail page. Other articles get a Bundle carrying the channel
     * id, channel and sub-channel positions, event id and module id. Either way an
     * ON_STG_INFO_CLICKED event is posted and the click is reported.
     */
    private void extracted() {
        Logger.log("InfoNormalItemView", "itemPosition = " + itemPosition);

        InformationBean info = mInfoItem.info;
        if (info == null) {
            return;
        }

        //带有视频的文章,实际上当做视频列表来显示
        if (info.f_isVideo == 1) {
            PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(mContext, mInfoItem.info,
                    17, true, false, mWrapper.entryPoint, mSourceId, 1);
        } else {    //正常显示
            Bundle bundle = new Bundle();
            bundle.putLong("information_detail_type", mWrapper.channel.channelId);
            bundle.putInt("KEY_INFORMATION_CHANNEL", mWrapper.channelPos);
            bundle.putInt("KEY_INFORMATION_SUB_CHANNEL", mWrapper.subChannelPos);
            bundle.putInt("eventId", mWrapper.eventId);
            bundle.putInt("modId", mWrapper.modId);
            PGProtocol.getInfoFeedsProtocol().launch(mContext, info, bundle, mSourceId);
        }
        EventCenter.getInstance().postEvent(EventId.ON_STG_INFO_CLICKED, null);
        reportClick();
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        img = findViewById(R.id.img);
        releaseTime = findViewById(R.id.release_time);
        frame = findViewById(R.id.frame);
        mTitleView = findViewById(R.id.feed_title);
        views = findViewById(R.id.views);
        title = findViewById(R.id.info_title);
        infoContent = findViewById(R.id.info_content);
        mCommentView = findViewById(R.id.feed_comment);
        mInfoCollectView = findViewById(R.id.focus_background);
        mInfoCollectViewTopMargin = findViewById(R.id.focus_background_top_margin);

        // The view model is scoped to the hosting BaseActivity and stays null otherwise; the
        // collect and like handlers return early in that case before touching it.
        if (getContext() instanceof BaseActivity) {
            mInformationDetailViewModel = new ViewModelProvider((BaseActivity)getContext()).get(InformationDetailBaseViewModel.class);
        }
        mInfoCollectImgView = findViewById(R.id.info_collect_img);
        mInfoCollectCountView = findViewById(R.id.info_collect_count);
        mInfoCommentCountView = findViewById(R.id.info_comment_count);
        mInfoCommentImgView = findViewById(R.id.info_comment_img);
        mInfoLikeCountView = findViewById(R.id.info_like_count);
        mInfoLikeImgView = findViewById(R.id.info_like_img);

        findViewById(R.id.info_collect_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doOnCollectClick();

            }
        });

        findViewById(R.id.info_like_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doOnLikedClick();

            }
        });

        findViewById(R.id.info_comment_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auto-play types open the video list; other types open the detail page by info
                // id.
                if (InfoItem.isAutoPlayType(infoType)) {
                    PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(
                            getContext(), mInfoItem.info, true, mSourceId);
                } else {
                    PGProtocol.getInfoFeedsProtocol().launch(getContext(), mInfoItem.info.f_infoId, mSourceId, 0);
                }
                reportCommentClick();
            }
        });
        if (mEventRegProxy == null) {
            mEventRegProxy = new EventRegProxy();
            mEventRegProxy.reg(EventId.ON_INFO_COLLECT_CHANGE, this);
            mEventRegProxy.reg(EventId.ON_INFO_LIKE_CHANGE, this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (mEventRegProxy == null) {
            mEventRegProxy = new EventRegProxy();
            mEventRegProxy.reg(EventId.ON_INFO_COLLECT_CHANGE, this);
            mEventRegProxy.reg(EventId.ON_INFO_LIKE_CHANGE, this);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
            mEventRegProxy = null;
        }
        super.onDetachedFromWindow();
    }

    public void setSourceId(String sourceId) {
        this.mSourceId = sourceId;
    }

    /**
     * Reports the intended new state (true means collecting), then calls delete or add on the view
     * model according to the current f_isCollected. The observers only show a toast, treating
     * status 30000 as success; the collected flag and count are left to eventProc.
     */
    private void doOnCollectClick() {
        if (!(getContext() instanceof BaseActivity)) {
            return;
        }
        final boolean bCollected = (mInfoItem.info.f_isCollected == 1);
        reportCollectClick(!bCollected);
        if (bCollected) {
            mInformationDetailViewModel.delCollectionInformation(mInfoItem.info.f_infoId).observe((BaseActivity)getContext(), new Observer<DataResource>() {
                @Override
                public void onChanged(DataResource dataResource) {
                    if (dataResource.status == 30000) {
                        TGTToast.showToast(R.string.cancel_collection_success, 0);
                    } else {
                        TGTToast.showToast(dataResource.message, 0);
                    }
                }
            });
        } else {
            mInformationDetailViewModel.collectInformation(mInfoItem.info.f_infoId).observe((BaseActivity)getContext(), new Observer<DataResource>() {
                @Override
                public void onChanged(DataResource dataResource) {
                    if (dataResource.status == 30000) {
                        TGTToast.showToast(R.string.collection_success, 0);
                    } else {
                        TGTToast.showToast(dataResource.message, 0);
                    }
                }
            });
        }
    }

    private void doOnLikedClick() {
        if (FriendRelationUtil.isAppBlacklisted(mInfoItem.info.userId)) {
            TGTToast.showToast(getResources().getString(R.string.blacklist_interact_limit_tip));
            return;
        }

        if (!(getContext() instanceof BaseActivity)) {
            return;
        }

        // liked is the target state: 1 when currently unliked, 0 when liked. Only liking goes
        // through the level authority check; unliking skips it.
        final int liked = (mInfoItem.info.f_isLiked == 1 ? 0 : 1);

        if (liked == 1) {
            if (!LevelAuthorityManager.getInstance().checkAuth("LIKE_INFO_MOMENT", true)) {

                return;
            }
        }

        reportLikeClick(liked == 1);
        // Optimistic update before the request: with f_isLiked 0 and likedNum 5, the icon animates
        // to liked and the count shows 6. On a status other than 30000 the inverse call restores 0
        // and 5, and the view is redrawn without animation.
        addOrRemoveLike(liked);
        updateLikeView(true);
        mInformationDetailViewModel.addInformationLike(mInfoItem.info.f_infoId, liked).observe((BaseActivity)getContext(), resource -> {
            if (resource.status != 30000) {
                // 失败之后需要改还原
                TGTToast.showToast(resource.message);
                addOrRemoveLike(liked == 1?0:1);
                updateLikeView(false);
            }
        });
    }

    /**
     * Does nothing when the bean already holds the target state, so a like event and the local tap
     * applying the same change do not move the counter twice.
     */
    private void addOrRemoveLike(int like) {
        if (like == mInfoItem.info.f_isLiked) {
            return;
        }

        mInfoItem.info.f_isLiked = like;
        likedNum += (like == 1 ? 1 : -1);
    }

    private void updateLikeView(boolean withAnim) {
        mInfoLikeImgView.setLikeStatus(mInfoItem.info.f_isLiked == 1, withAnim);
        mInfoLikeCountView.setText(getNumString(likedNum));
    }

    @Override
    public void updateView(InfoItem data) {
        super.updateView(data);

        InformationBean item = data.info;
        if (item == null) {
            return;
        }

        collectNum = item.collectNums;
        likedNum = data.info.f_likedCount;

        // A single image uses one column and two or more use three; an empty list keeps whatever
        // layout manager the RecyclerView already had.
        if (!item.imgList.isEmpty()) {
            if (item.imgList.size() == 1) {
                img.setLayoutManager(new GridLayoutManager(mContext, 1));
            } else {
                img.setLayoutManager(new GridLayoutManager(mContext, 3));
            }
        }

        // A new adapter is created on every bind, and its click callback opens the detail page by
        // info id.
        InfoFocusImgAdapter adapter = new InfoFocusImgAdapter();
        img.setAdapter(adapter);
        adapter.setList(item.imgList);

        adapter.setOnclick(new Callback() {
            @Override
            public void callback(Object... objects) {
                PGProtocol.getInfoFeedsProtocol().launch(getContext(), mInfoItem.info.f_infoId, mSourceId, 0);
            }
        });

        // The focus background and its top spacer show only for special-focus feed items.
        if (data.info.feedItem.specialFocus) {
            mInfoCollectView.setVisibility(View.VISIBLE);
            mInfoCollectViewTopMargin.setVisibility(View.VISIBLE);
        } else {
            mInfoCollectView.setVisibility(View.GONE);
            mInfoCollectViewTopMargin.setVisibility(View.GONE);
        }
        ContextWrapper wrapper = new ContextWrapper();
        // The report page id falls back to 101001 when the wrapper carries none; the topic id is
        // copied only when non-zero.
        if (mWrapper.pageId != 0) {
            wrapper.reportPageId = mWrapper.pageId;
        } else {
            wrapper.reportPageId = 101001;
        }
        if (mWrapper.topicId != 0) {
            wrapper.topicId = mWrapper.topicId;
        }
        appendCommentLottery(title, item);

        // f_canAddHide is forced to 1 on the feed item before the title view binds it.
        data.info.feedItem.f_canAddHide = 1;
        mTitleView.setSubscribeHideAfterFollow();
        mTitleView.initView(null, wrapper);
        mTitleView.updateView(data.info.feedItem);
        mTitleView.showViewNum(true);
        mTitleView.setOutReportData(InformationBean.getReportMap(item));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.infoDesc);
        addTopic(spannableStringBuilder, item);
        infoContent.setText(spannableStringBuilder);
        infoContent.setOnClickListener(mItemClickListener);
        infoContent.setMovementMethod(LinkMovementMethod.getInstance());

        releaseTime.setVisibility(View.VISIBLE);
        // rawReleaseTime is in seconds and is scaled to milliseconds, so 60 becomes 60000.
        releaseTime.setText(TimeUtil.simpleReleaseTime(item.rawReleaseTime * 1000L));

        // The hot comment is shown only when present. Taps on its user name or body open the item
        // the same way a card tap does, through extracted. The other callbacks do nothing, and a
        // like change returns true.
        if (data.info.hotComment != null) {
            mCommentView.setVisibility(View.VISIBLE);
            CommentWrapperV2 mCommentWrapper = new CommentWrapperV2(1001);
            mCommentWrapper.isFocusComment = true;
            mCommentWrapper.mFunctionCallback = new IFunctionCallback() {
                @Override
                public void onAvatarClick(Comment comment) {
                }

                @Override
                public void onUserNameClick(Comment comment) {
                    Log.w("jdoe", " onUserNameClick");
                    extracted();
                }

                @Override
                public void onDelete(Context context, Comment comment) {
                }

                @Override
                public void onAddBlackList(Comment comment) {
                }

                @Override
                public boolean onLikeChange(Comment comment) {
                    return true;
                }

                @Override
                public void onCommentClick(Comment comment) {
                    Log.w("jdoe", " onCommentClick");
                    extracted();
                }

                @Override
                public void onAuthorSetTop(Comment comment) {
                }
            };
            mCommentView.initView(mCommentWrapper);
            mCommentView.updateView(data.info.hotComment);
        } else {
            mCommentView.setVisibility(View.GONE);
        }

        updateCountViews();
    }

    /**
     * param is expected to be a Long info id whose sign carries the change: positive for added,
     * negative for removed. A param that fails the cast is dropped, and ids whose absolute value
     * differs from this item's id are ignored.
     */
    @Override
    public void eventProc(final EventId id, final Object param) {
        final long finalInfoId;

        try {
            finalInfoId = (long)param;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (Math.abs(finalInfoId) != mInfoItem.info.f_infoId) {
            return;
        }
        switch (id) {
            case ON_INFO_COLLECT_CHANGE:
                // State changes and redraws run on the main looper. Only a real transition is
                // counted: +42 on an uncollected item 42 sets it collected and adds one, and -42
                // on a collected one clears it and subtracts one. A repeat in the same direction
                // just redraws.
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalInfoId > 0 && mInfoItem.info.f_isCollected == 0) {
                            ++collectNum;
                            mInfoItem.info.f_isCollected = 1;
                        } else if (finalInfoId < 0 && mInfoItem.info.f_isCollected == 1) {
                            --collectNum;
                            mInfoItem.info.f_isCollected = 0;
                        }
                        updateCountViews();
                    }
                });
                break;
            case ON_INFO_LIKE_CHANGE:
                // Re-checks the id inside the posted task, then applies the sign as the target
                // like state; addOrRemoveLike ignores it if it already matches.
                MainLooper.getInstance().post(() -> {
                    if (param instanceof Long && mInfoItem.info.f_infoId == Math.abs((long) param)) {
                        addOrRemoveLike((long) param > 0 ? 1 : 0);
                        updateCountViews();
                    }
                });

                break;
        }
    }

    /**
     * Each view is null-checked because events registered on attach can arrive before initView has
     * found them; mInfoItem must already be bound.
     */
    private void updateCountViews() {
        if (mInfoItem == null) {
            return;
        }
        if (mInfoLikeImgView != null) {
            mInfoLikeImgView.setLikeStatus(mInfoItem.info.f_isLiked == 1);
        }
        if (mInfoLikeCountView != null) {
            mInfoLikeCountView.setText(getNumString(likedNum));
        }
        if (mInfoCollectImgView != null) {
            if (mInfoItem.info.f_isCollected == 1) {
                mInfoCollectImgView.setImageResource(R.drawable.cg_icon_favorited);
            } else {
                mInfoCollectImgView.setImageResource(R.drawable.cg_icon_favorite);
            }
        }

        if (mInfoCollectCountView != null) {
            mInfoCollectCountView.setText(getNumString(collectNum));
        }

        // The comment count comes straight from the bean; nothing in this class changes it.
        if (mInfoCommentCountView != null) {
            mInfoCommentCountView.setText(getNumString(mInfoItem.info.f_commentNum));
        }
    }
}
