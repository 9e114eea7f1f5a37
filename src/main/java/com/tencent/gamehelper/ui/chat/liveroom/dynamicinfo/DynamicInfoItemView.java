/*
 * Renders one feed entry of the live room's dynamic info list as a vertical layout with title,
 * content, comment and operate sections, and responds to taps. Callers must call bind first. It
 * finds the child sections and initialises them with the item's shared MsgCenter and the
 * ContextWrapper. After that, bindItem or bindItemWithComments is called for each feed, and
 * updateItem later refreshes only the operate and comment parts. The content section at child
 * index 2 is built by FeedContentFactory and is replaced when needsContentRebuild says the feed's
 * shape changed. getCenterOffset measures the content's distance from the screen centre, and
 * playIfVisible starts video or GIF playback for the last bound feed.
 */
package com.tencent.gamehelper.ui.chat.liveroom.dynamicinfo;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.common.util.ScreenUtil;
import com.tencent.g4p.report.ActionReporter;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.app.AppActionType;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.MomentTracker;
import com.tencent.gamehelper.ui.moment2.section.CommentSimpleView;
import com.tencent.gamehelper.ui.moment2.section.ContentPhotoView;
import com.tencent.gamehelper.ui.moment2.section.ContentVideoView;
import com.tencent.gamehelper.ui.moment2.feed.FeedContentFactory;

/**
 * 直播房动态消息feed
 */
public class DynamicInfoItemView extends LinearLayout {

    //基本信息
    private Activity activity;
    private DynamicInfoTitleSimpleView titleView;
    private ContentBaseView contentView;
    private CommentSimpleView commentView;
    private DynamicInfoOperateSimpleView operateView;

    private FeedItem feedItem;
    private MsgCenter messageCenter;
    private FeedContentFactory contentFactory;
    private ContextWrapper contextWrapper;

    /**
     * Screen height in pixels, read once in the constructor; getCenterOffset compares the content
     * bounds against it.
     */
    private int screenHeight;

    public DynamicInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenHeight = ScreenUtil.getScreenHeight(context);
        // Each item owns its own MsgCenter, shared by every section initialised in bind and by
        // content views created later.
        messageCenter = new MsgCenter();
        contentFactory = new FeedContentFactory(context);
    }

    public void bind(Activity activity, ContextWrapper contextWrapper)
    {
        this.activity = activity;
        this.contextWrapper = contextWrapper;

        //moment content
        View momentContentView = findViewById(R.id.feed_content);
        if(momentContentView != null){
            // The layout's own feed_content view is hidden; the content actually shown is the view
            // that bindItemWithComments creates and inserts at index 2.
            momentContentView.setVisibility(View.GONE);
        }

        //titleView
        titleView = findViewById(R.id.feed_title);
        commentView = findViewById(R.id.feed_comment);
        operateView = findViewById(R.id.feed_operate);
        titleView.init(activity, messageCenter, contextWrapper);
        operateView.init(activity, messageCenter, contextWrapper);
        commentView.init(activity, messageCenter, contextWrapper);

        // A tap on the whole item opens the single-moment page, except when sourceType is 3, where
        // no listener is set.
        if(contextWrapper.sourceType != 3) {
            setOnClickListener(clickListener);
        }
    }

    public void bindItem(FeedItem feed) {
        bindItemWithComments(feed, true);
    }

    public void bindItemWithComments(FeedItem feed, boolean withComments) {
        //title & operate
        titleView.setFeedItem(feed);
        operateView.bindItem(feed);
        //comment view
        if (withComments) {
            // The comment section is shown only when the feed carries at least one comment item;
            // an empty list hides it.
            if (feed.commentItems.size() > 0) {
                commentView.setVisibility(View.VISIBLE);
                commentView.bindItem(feed);
            }else {
                commentView.setVisibility(View.GONE);
            }
            operateView.bindItem(feed);
        } else {
            commentView.setVisibility(View.GONE);
            operateView.setVisibility(GONE);
        }
        //content
        if (needsContentRebuild(feed)) {
            // Whatever child sits at index 2 is removed before the new content view is added at
            // that same index, so a child must already exist at index 2.
            removeContentAt(2);
            contentView = contentFactory.createContentView(feed);
            contentView.init(activity, messageCenter, contextWrapper);

            addView(contentView, 2);
        }
        // Binding runs whether the view was rebuilt or reused, so a reused content view still
        // shows the new feed's data.
        contentView.bindItem(feed);

        //save bak
        feedItem = feed;
        //margin
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance is shared by the content, comment and operate views: full
        // width, left aligned, and indented by the dynamicinfo_msg_padding dimension rounded to
        // whole pixels.
        params.leftMargin = Math.round(activity.getResources().getDimension(R.dimen.dynamicinfo_msg_padding));
        params.gravity = Gravity.LEFT;
        contentView.setLayoutParams(params);
        commentView.setLayoutParams(params);
        operateView.setLayoutParams(params);
    }

    /**
     * Returns false only when the previous and new feeds have the same f_type and both have
     * forward feeds with the same f_type. For example, two feeds of type 2 without forward feeds
     * give true, so their content is rebuilt on every bind.
     */
    private boolean needsContentRebuild(FeedItem feed) {
        if(feedItem == null || feedItem.f_type != feed.f_type){
            return true;
        }
        FeedItem forwardT = feedItem.forwardFeed;
        FeedItem forwardS = feed.forwardFeed;
        if(forwardT != null && forwardS != null) {
            return forwardT.f_type != forwardS.f_type;
        }
        return true;
    }

    /**
     * Partial refresh for an item that is already bound. flag goes straight to the operate and
     * comment sections' bindItemMode, and the comment section is shown or hidden by the current
     * comment count.
     */
    public void updateItem(FeedItem feed, int flag) {
        //operate
        operateView.bindItemMode(feed, flag);
        //comment
        if(feed.commentItems.size() > 0){
            commentView.bindItemMode(feed, flag);
            commentView.setVisibility(VISIBLE);
        }else {
            commentView.setVisibility(GONE);
        }
    }

    private void removeContentAt(int index) {
        View view = getChildAt(index);
        if(view != null && view instanceof ContentBaseView) {
        }
        removeViewAt(index);
    }

    /**
     * Returns the pixel distance between the content's vertical centre and the screen's centre. It
     * returns -1 when there is no content or the content reaches above 0 or below screenHeight.
     * Example: screenHeight 1920, item top 500, content top 100 and height 400 give viewTop 600,
     * bottom 1000, centre 800, and offset |960 - 800| = 160.
     */
    public int getCenterOffset() {
        int offset = -1;
        if(contentView == null) {
            return offset;
        }
        int viewTop = getTop() + contentView.getTop();
        int viewBottom = viewTop + contentView.getHeight();
        if(viewTop < 0 || viewBottom > screenHeight) {
            return offset;
        }
        int halfHeight = contentView.getHeight() / 2;
        int cPointY = halfHeight + viewTop;
        offset = Math.abs(screenHeight / 2 - cPointY);
        return offset;
    }

    public void playIfVisible(boolean visible) {
        // Reads the last bound feed, so bindItemWithComments must have run first. Type 3 with a
        // ContentVideoView starts playback. Type 2 with a ContentPhotoView plays only if the
        // gif_tag tag is Boolean.TRUE. With visible false nothing happens.
        if(feedItem.f_type == 3 && visible && contentView != null && contentView instanceof ContentVideoView) {
            ((ContentVideoView) contentView).startPlay();
        }else if(feedItem.f_type == 2 && visible && contentView != null && contentView instanceof ContentPhotoView)
        {
            if(Boolean.TRUE.equals(contentView.getTag(R.id.gif_tag)))
            {
                ((ContentPhotoView) contentView).playGif();
            }
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads feedItem and contextWrapper, so a prior bind and bindItem are needed before
            // any tap.
            SingleMomentActivity.launch(activity, contextWrapper.scene, contextWrapper.gameId, feedItem.f_feedId);
            MomentTracker.getInstance().reportFeedAction(contextWrapper.gameId, feedItem, AppActionType.action_type_click);
            // The extra action report is sent only for sourceType 7, after the launch and the
            // tracker report.
            if(contextWrapper != null && contextWrapper.sourceType == 7){
                ActionReporter.getInstance().report(1, 10, 10110001, "");
            }
        }
    };
}
