/*
 * Shows one feed post inside an information list row. On its first valid update it inflates a feed
 * layout into the row's frame and configures a shared ContextWrapper. It also trims the post's
 * comments down to one "hot" comment before handing the post to FeedItemView. initView must run
 * before the view is attached, because attaching registers for the scroll-idle event through the
 * proxy it creates. On each scroll-idle event the work is posted to a handler, and the feed view
 * is told whether this row's position is the list's center position.
 */
package com.tencent.gamehelper.ui.information.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.comment.CommentListener;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.ArrayList;
import java.util.List;

public class InfoFocusMomentItemView extends InfoItemView implements CommentListener,IEventHandler {

    private View mInfoCollectView = null;
    private View mInfoCollectViewTopMargin = null;
    private EventRegProxy mEventRegProxy;

    /**
     * A single wrapper is reused for every update of this row, and updateView overwrites its
     * report page id, source type, scene and comment listener before each initView call on the
     * feed view.
     */
    private ContextWrapper mFeedWrapper = new ContextWrapper();
    FrameLayout mFrameLayout;
    FeedItemView feedItemView = null;
    TitleSimpleView mTitleView = null;

    public InfoFocusMomentItemView(Context context, String sourceId) {
        super(context, sourceId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_moment;
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        mFrameLayout = (FrameLayout)findViewById(R.id.frame);
        // Created here and used without a null check in onAttachedToWindow, so initView has to be
        // called before the view is attached to a window.
        mEventRegProxy = new EventRegProxy();
    }

    @Override
    protected int getTitleViewId() {
       return R.id.info_title;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unRegAll in onDetachedFromWindow, so only rows currently attached receive
        // scroll-idle events.
        mEventRegProxy.reg(EventId.ON_INFORMATION_SCROLL_IDLE, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if(mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void updateView(final InfoItem infoItem) {
        super.updateView(infoItem);
        // With no usable post data, or a context that is not an Activity, the reference to the
        // feed view is cleared, so the next valid update inflates the feed layout again.
        if (infoItem == null || infoItem.info == null || infoItem.info.feedItem == null || !(getContext() instanceof Activity)) {
            if(feedItemView != null) {
                mFrameLayout.removeView(feedItemView);
                feedItemView = null;
            }
            return;
        }
        if(feedItemView == null) {
            // Inflated without attaching, then added below with MATCH_PARENT width and
            // WRAP_CONTENT height, so the post decides the row height.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.feed_focus_item_view2,mFrameLayout,false);
            feedItemView = (FeedItemView) view.findViewById(R.id.feed_item_view_new);
            mTitleView = (TitleSimpleView) view.findViewById(R.id.feed_title);
            mInfoCollectView = view.findViewById(R.id.focus_background);
            mInfoCollectViewTopMargin = view.findViewById(R.id.focus_background_top_margin);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mFrameLayout.addView(view, layoutParams);
        }

        // Guards against a feed layout that has no view with the feed_item_view_new id.
        if(feedItemView == null) {
            return;
        }

        // The default report page id is 101001, and it becomes 105003 when the list wrapper's
        // sourceType is 12. The same sourceType check later turns on avatar click reporting.
        mFeedWrapper.reportPageId = 101001;
        if(mWrapper != null && mWrapper.sourceType == 12) {
            mFeedWrapper.reportPageId = 105003;
        }
        mFeedWrapper.sourceType = 17;
        mFeedWrapper.scene = 0;
        // Without platform account info the method stops here, so the feed view is neither
        // initialised nor given this post.
        if(AccountMgr.getInstance().getPlatformAccountInfo() == null) {
            return;
        }
        mFeedWrapper.commentListener = this;
        // This writes into the shared post model itself, not a copy, so the flag stays set on the
        // InfoItem after this row is rebound.
        infoItem.info.feedItem.f_canAddHide = 1;
        feedItemView.initView((Activity) getContext(), mFeedWrapper);

       if(infoItem.info.feedItem.specialFocus) {
           mInfoCollectView.setVisibility(VISIBLE);
           mInfoCollectViewTopMargin.setVisibility(VISIBLE);
       } else {
           mInfoCollectView.setVisibility(GONE);
           mInfoCollectViewTopMargin.setVisibility(GONE);
       }

       mTitleView.setSubscribeHideAfterFollow();
        if(mWrapper != null && mWrapper.sourceType == 12) {
            mTitleView.setHandleClickReportListener(new ComAvatarViewGroup.OnHandleClickReportListener() {
                @Override
                public void onHandleClickReport() {
                    reportAvatarClick();
                }
            });
        }
        // The comment list is rewritten in the model by the hotCommentId state. A value of 0
        // records the first comment's id and keeps the whole list for this bind. A value of -1
        // empties the list. Any other value keeps only the comments with that id, with their
        // replies cleared. For example, with comments 5, 7 and 9 and hotCommentId 0, the id
        // becomes 5; the next bind of the same item then shows only comment 5, without replies.
        if(infoItem.info.feedItem.commentItems.size() > 0) {
            if(infoItem.info.feedItem.hotCommentId == 0) {
                CommentItem hotCommentItem = infoItem.info.feedItem.commentItems.get(0);
                infoItem.info.feedItem.hotCommentId = hotCommentItem.commentId;
            } else if(infoItem.info.feedItem.hotCommentId == -1) {
                infoItem.info.feedItem.commentItems = new ArrayList<>();
            } else {
                List<CommentItem> commentItems = new ArrayList<>();
                for(int i = 0; i < infoItem.info.feedItem.commentItems.size(); i++) {
                    long commentId = infoItem.info.feedItem.commentItems.get(i).commentId;
                    if(commentId == infoItem.info.feedItem.hotCommentId) {
                        CommentItem feedItem = infoItem.info.feedItem.commentItems.get(i);
                        feedItem.replyList = new ArrayList<>();
                        commentItems.add(feedItem);
                    }
                }
                infoItem.info.feedItem.commentItems = commentItems;
            }
        } else {
            // An empty comment list marks the post with -1, so later binds keep an empty list even
            // if comments are added to the model.
            infoItem.info.feedItem.hotCommentId = -1;
        }
        feedItemView.updateView(infoItem.info.feedItem, true, true);
    }

    @Override
    public boolean onCommentLikeClick(long aVoid, CommentItem commentItem) {
        return true;
    }

    @Override
    public void onCommentDelete(long id, CommentItem commentItem) {

    }

    @Override
    public void onCommentAdd(long id, CommentItem commentItem) {

    }

    @Override
    public void eventProc(EventId eventId, final Object data) {
        switch (eventId) {
            case ON_INFORMATION_SCROLL_IDLE:
                Log.w("feeddebug","eventProc ON_INFORMATION_SCROLL_IDLE"+toString());
                // The reaction runs as a posted Runnable on the GameTools handler rather than
                // inside event dispatch, so the Activity is checked again at run time.
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(mContext instanceof Activity) {
                            Activity activity = (Activity) mContext;
                            if(ViewUtil.isDestroy(activity)) {
                                return;
                            }
                        }
                        if(data instanceof Object[] && mInfoItem != null && mInfoItem.info != null && feedItemView != null) {
                            Object[] values = (Object[]) data;
                            // The payload must be an Object array of at least three entries; entry
                            // 1 is read as the center position and entry 2 as the total count.
                            if(values.length < 3) {
                                return;
                            }
                            int centerPosition = (int) values[1];
                            int totalCount = (int) values[2];
                            // Each registered row compares its own position to the center. With
                            // center 4, the row at position 4 gets onViewCenter(true) and every
                            // other attached row gets false.
                            if(mInfoItem.position == centerPosition) {
                                feedItemView.onViewCenter(true);

                            }else{
                                feedItemView.onViewCenter(false);
                            }
                        }
                    }
                });
                break;
        }
    }

}
