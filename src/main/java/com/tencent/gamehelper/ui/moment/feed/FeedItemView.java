/*
 * Drives one feed row built from a label, a title, a comment section and a content section that is
 * swapped by item type. bindViews must run first: it stores the Activity and ContextWrapper and
 * finds the three fixed sections, and every section gets the same MsgCenter and ContextWrapper
 * through init. update and updateWithComment then push a FeedItem into each section. They rebuild
 * the content section at child index 2 through ContentViewFactory only when needsNewContentView
 * says the type changed, and they keep the item for the next comparison. getCenterDistance and
 * playAutoMedia read the current content section and item to rank rows and start media.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.section.CommentSimpleView;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;
import com.tencent.gamehelper.ui.moment.section.ContentPhotoView;
import com.tencent.gamehelper.ui.moment.section.ContentVideoView;
import com.tencent.gamehelper.ui.moment.section.LabelSimpleView;
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;

public class FeedItemView extends LinearLayout {
    /**
     * Item from the last update call; null until then, and needsNewContentView compares the next
     * item against it.
     */
    private FeedItem feedItem;

    // 屏幕高度
    private int screenHeight;

    private LabelSimpleView labelView;

    private TitleSimpleView titleView;

    // 评论区域
    private CommentSimpleView commentView;

    private ContentViewFactory contentFactory;

    private Activity activity;

    private ContextWrapper contextWrapper;

    private MsgCenter msgCenterHandler;

    // 内容区域
    private ContentBaseView contentView;

    public FeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.screenHeight = ScreenUtil.getScreenHeight(context);
        // One MsgCenter per row, handed to every section in bindViews and to each new content
        // section.
        this.msgCenterHandler = new MsgCenter();
        this.contentFactory = new ContentViewFactory(context);
    }

    /**
     * 方法描述：查找子视图并初始化
     */
    public void bindViews(Activity activity, ContextWrapper contextWrapper) {
        this.activity = activity;
        this.contextWrapper = contextWrapper;

        // The casts throw ClassCastException if these ids resolve to views of other types in the
        // inflated layout.
        this.labelView = (LabelSimpleView) findViewById(R.id.feed_label);
        this.titleView = (TitleSimpleView) findViewById(R.id.feed_title);
        // 绑定评论区域
        this.commentView = (CommentSimpleView) findViewById(R.id.feed_comment);

        this.labelView.init(this.activity, this.msgCenterHandler, this.contextWrapper);
        this.titleView.init(this.activity, this.msgCenterHandler, this.contextWrapper);
        this.commentView.init(this.activity, this.msgCenterHandler, this.contextWrapper);

    }

    /**
     * 方法功能：更新资讯元素，可选择是否显示评论
     */
    public void updateWithComment(FeedItem item, boolean isShowComment) {
        this.labelView.updateView(item);
        this.titleView.updateView(item);

        // When comments are hidden, the comment section's data is not updated and only its
        // visibility changes.
        if (isShowComment) {
            this.commentView.updateView(item);
        } else {
            this.commentView.setVisibility(GONE);
        }

        // On the first call feedItem is null, so the child at index 2 of the inflated layout is
        // always replaced; removal and insertion use the same index so the other children keep
        // their order.
        if (needsNewContentView(item)) {
            removeContentViewAt(2);
            this.contentView = this.contentFactory.createContentView(item);
            this.contentView.init(this.activity, this.msgCenterHandler, this.contextWrapper);
            addView(this.contentView, 2);
        }
        // contentView is non-null here because either it was just created or an earlier call
        // created it.
        this.contentView.updateView(item);

        // Stored last, after the comparison, so needsNewContentView saw the previous item.
        this.feedItem = item;
    }

    /**
     * 方法功能：更新资讯元素
     */
    public void update(FeedItem item) {
        this.labelView.updateView(item);
        this.titleView.updateView(item);
        this.commentView.updateView(item);

        if (needsNewContentView(item)) {
            removeContentViewAt(2);
            this.contentView = this.contentFactory.createContentView(item);
            this.contentView.init(this.activity, this.msgCenterHandler, this.contextWrapper);
            addView(this.contentView, 2);
        }
        this.contentView.updateView(item);

        this.feedItem = item;
    }

    // 判断类型是否变了
    private boolean needsNewContentView(FeedItem item) {
        boolean result = true;
        // Reuse happens only when both items share f_type and both have a non-null forwardFeed
        // with equal f_type; two same-type items without forwardFeed still return true, so their
        // content section is rebuilt.
        if (this.feedItem != null && this.feedItem.f_type == item.f_type) {
            FeedItem oldForwardItem = this.feedItem.forwardFeed;
            FeedItem forwardItem = item.forwardFeed;
            if (oldForwardItem != null && forwardItem != null && oldForwardItem.f_type == forwardItem.f_type) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Refreshes the comment section for one position of the item and shows or hides it in the same
     * step.
     */
    public void updateCommentView(FeedItem item, int position, boolean isShow){
        this.commentView.updateComment(item, position);
        this.commentView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 方法功能：删除 内容区域view
     */
    private void removeContentViewAt(int idx) {
        View view = getChildAt(idx);
        if (view != null && view instanceof ContentBaseView) {
        }
        // Removes whatever child sits at idx, whether or not it is a ContentBaseView.
        removeViewAt(idx);
    }

    /**
     * 方法功能：计算该资讯元素中央线和屏幕中央线的 距离
     *
     * @return 距离值
     */
    public int getCenterDistance() {
        // Stays -1 when there is no content section or the section is not fully within
        // 0..screenHeight.
        int contentDistance = -1;
        if (this.contentView != null) {
            // Example: row top 300, content top 100, height 400, screen 1920: bottom edge
            // 300+100+400=800 fits; centre 400+200=600; distance |960-600|=360.
            int screenDistance = getTop() + this.contentView.getTop();
            int maxDistance = screenDistance + this.contentView.getHeight();
            // Both the top and bottom edge must fall on screen; a section cut off at either edge
            // yields -1.
            if (screenDistance >= 0 && maxDistance <= screenHeight) {// 距离应该在 0 到screenHeight之间
                int centerDistance = screenDistance + this.contentView.getHeight() / 2;
                contentDistance = Math.abs(screenHeight / 2 - centerDistance);
            }
        }
        return contentDistance;
    }

    public void playAutoMedia(boolean isScroll) {
        // Requires a prior update call, because feedItem is read directly. Media starts only while
        // scrolling: a video section for f_type 3, or a photo section for f_type 2 whose gif_tag
        // tag is Boolean.TRUE.
        if (feedItem.f_type == 3 && isScroll && this.contentView != null
                && this.contentView instanceof ContentVideoView) {
            ((ContentVideoView) this.contentView).autoPlay();
        } else if (feedItem.f_type == 2 && isScroll) {
            if (this.contentView != null && this.contentView instanceof ContentPhotoView
                    && Boolean.TRUE.equals(this.contentView.getTag(R.id.gif_tag))) {
                ((ContentPhotoView) this.contentView).autoPlay();
            }
        }
    }

}
