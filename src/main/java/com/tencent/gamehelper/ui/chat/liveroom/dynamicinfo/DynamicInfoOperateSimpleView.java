/*
 * Shows the like count, post time, praised state and comment count for one feed, and turns taps on
 * the like and comment targets into actions. The constructor inflates the layout and binds views
 * through ButterKnife. init must then supply the MsgCenter, the ContextWrapper and a CommentHelper
 * before bindItem or bindItemMode runs, because binding writes the feed into that helper.
 * bindItemMode takes a status: 1 refreshes like and comment info, 2 only like info, and 3 only
 * comment info.
 */
package com.tencent.gamehelper.ui.chat.liveroom.dynamicinfo;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.MomentActionHandler;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenterProxy;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.moment.section.PraiseImageView;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.comment.CommentHelper;

/**
 * 直播房动态消息feed
 */
public class DynamicInfoOperateSimpleView extends SectionView<FeedItem> implements View.OnClickListener, MsgListener {

    //常规信息
    private Context context;
    private FeedItem feedItem;
    private ContextWrapper contextWrapper;
    @BindView(R.id.feed_attach_like) TextView mTvLike;
    @BindView(R.id.feed_attach_comment) TextView mTvComment;
    @BindView(R.id.praiseImageView) PraiseImageView mPraiseImagView;
    @BindView(R.id.time_text) TextView mTimeText;
    //命令中心
    private MsgCenterProxy msgHandler;
    //帮助类
    private CommentHelper commentHelper;
    private MomentActionHandler momentHelper;
    //click listener
    private OnClickListener customClickListener;

    public DynamicInfoOperateSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dynamicinfo_operate_simple_view, this, true);
        ButterKnife.bind(this);
        //click callback
        findViewById(R.id.feed_attach_like_container).setOnClickListener(this);
        findViewById(R.id.feed_attach_comment).setOnClickListener(this);
    }

    /**
     * 初始化
     */
    public void init(Activity activity, MsgCenter msgCenter, ContextWrapper contextWrapper){
        setMsgCenter(msgCenter);
        this.activity = activity;
        this.contextWrapper = contextWrapper;
        //comment helper
        commentHelper = new CommentHelper();
        // The helper reports comments through the listener held by the ContextWrapper, and the
        // action handler is built on that same helper.
        commentHelper.commentListener = contextWrapper.commentListener;
        momentHelper = new MomentActionHandler(commentHelper);
    }

    @Override
    protected void setMsgCenter(MsgCenter center) {
        this.msgCenter = center;
        msgHandler = new MsgCenterProxy(this.msgCenter);
        // Registers this view for MSG_TEST only; onMsgEvent has no case for it, so such messages
        // arrive but change nothing.
        msgHandler.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindItem(FeedItem feed) {
        bindItemMode(feed, 1);
    }

    @Override
    public void bindItemMode(FeedItem feed, int status) {
        feedItem = feed;
        // The helper is pointed at the feed's id and author on every bind, whatever the status, so
        // later comment actions target the current feed.
        commentHelper.setFeed(feed.f_feedId, feed.f_userId);
        // Statuses 1 and 2 refresh likes, and 1 and 3 refresh comments. Any other value updates
        // only feedItem and the helper.
        if(status == 1 || status == 2) {
            bindLikeInfo(feed);
        }
        if(status == 1 || status == 3) {
            bindCommentInfo(feed);
        }
    }

    private void bindLikeInfo(FeedItem feed){
        mTvLike.setText(feed.f_likeTotal);
        mTimeText.setText(feed.f_timeDesc);
        // Any non-zero f_isLike counts as praised.
        if (feed.f_isLike == 0) {
            mPraiseImagView.setPraised(false);
        } else {
            mPraiseImagView.setPraised(true);
        }
    }

    private void bindCommentInfo(FeedItem feed){
        mTvComment.setText(feed.f_commentTotal);
    }

    @Override
    public void onClick(View v) {
        // A custom listener, when set, replaces all built-in handling.
        if(customClickListener != null){
            customClickListener.onClick(v);
        }else {
            // Dispatch is by view id. Like goes to the ContextWrapper's adapter listener, and
            // comment opens the comment UI for the feed id. Forward launches SubmitMomentActivity
            // with the feed, casting the constructor's context to Activity.
            int id = v.getId();
            if (id == R.id.feed_attach_like_container) {
                //点赞
                contextWrapper.adapterListener.onLikeClick(feedItem);
            } else if (id == R.id.feed_attach_comment) {
                //评论
                momentHelper.showComment(getContext(), feedItem.f_feedId);
            } else if (id == R.id.feed_attach_forward_container) {
                //转发
                SubmitMomentActivity.launch((Activity)context, SubmitMomentActivity.LaunchParam.create(feedItem, 0));
            }
        }
    }

    @Override
    public void onMsgEvent(MsgId msgId, Object param)
    {
        switch (msgId)
        {
            default:
                break;
        }
    }
}
