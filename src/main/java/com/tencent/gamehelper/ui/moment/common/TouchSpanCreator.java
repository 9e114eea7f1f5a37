/*
 * Builds the spans used in comment and feed text: user, reply-user, comment, comment-background,
 * reply-count, name, topic, level-icon and VIP-icon spans. A constructor reads icon sizes, reply
 * text color and reply text size from resources once. The click spans then get parts of the shared
 * context, comment wrapper, dialog helper and ContextWrapper through their init calls, so every
 * span from one creator shares that state. The image spans load through GameTools' context and
 * take their URLs from the config_icon_domain string.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.DialogHelper;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;

public class TouchSpanCreator {

    private Context mContext;
    private CommentWrapper mWrapper;
    private DialogHelper mDialogHelper;

    private RemoteImageSpan.Options mVipOptions;
    private RemoteImageSpan.Options mLevelOptions;

    private int mReplyColor;
    private int mReplySize;

    /**
     * The three-argument constructor keeps this instance built with the no-arg constructor; the
     * four-argument one replaces it with the caller's.
     */
    private ContextWrapper mContextWrapper = new ContextWrapper();

    public TouchSpanCreator(Context context, CommentWrapper wrapper, DialogHelper helper) {
        mContext = context;
        mWrapper = wrapper;
        mDialogHelper = helper;

        // Both icon option sets use default drawable 0 and tips by rect; they differ only in width
        // and height, read from dimension resources.
        mVipOptions = new RemoteImageSpan.Options()
                .setDefaultDrawable(0)
                .setDisplayTipsByRect(true)
                .setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.vip_width))
                .setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.vip_height));
        mLevelOptions = new RemoteImageSpan.Options()
                .setDefaultDrawable(0)
                .setDisplayTipsByRect(true)
                .setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.level_width))
                .setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.level_height));

        mReplyColor = ContextCompat.getColor(mContext, R.color.Black_A25);
        mReplySize = mContext.getResources().getDimensionPixelSize(R.dimen.n_textsize_24px);
    }

    /**
     * Same setup as the other constructor, but the spans read the caller's ContextWrapper;
     * TopicClickSpan, for example, reads its report page id and link color from it.
     */
    public TouchSpanCreator(Context context, CommentWrapper wrapper, DialogHelper helper, ContextWrapper contextWrapper) {
        mContextWrapper = contextWrapper;

        mContext = context;
        mWrapper = wrapper;
        mDialogHelper = helper;

        mVipOptions = new RemoteImageSpan.Options()
                .setDefaultDrawable(0)
                .setDisplayTipsByRect(true)
                .setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.vip_width))
                .setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.vip_height));
        mLevelOptions = new RemoteImageSpan.Options()
                .setDefaultDrawable(0)
                .setDisplayTipsByRect(true)
                .setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.level_width))
                .setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.level_height));

        mReplyColor = ContextCompat.getColor(mContext, R.color.Black_A25);
        mReplySize = mContext.getResources().getDimensionPixelSize(R.dimen.n_textsize_24px);
    }

    /**
     * CommentClickSpan instances are passed here as well, so that class must be a
     * CommentBgClickSpan subtype.
     */
    private void initSpan(CommentBgClickSpan span) {
        span.init(mContext, mWrapper, mDialogHelper, mContextWrapper);
    }

    public TouchSpan createCommentBgSpan(CommentItem commentItem) {
        CommentBgClickSpan span = new CommentBgClickSpan(commentItem, 2);
        initSpan(span);
        return span;
    }

    public TouchSpan createCommentSpan(CommentItem commentItem) {
        CommentClickSpan span = new CommentClickSpan(commentItem, 2);
        initSpan(span);
        return span;
    }

    /**
     * Takes the comment author's level or the replied-to user's level, builds the path
     * /l/<level>.png (level 5 gives /l/5.png) and fills it into config_icon_domain. The span gets
     * empty tips and the level size options. replyUser must be non-null when isUser is false.
     */
    public RemoteImageSpan createLeveImageSpan(CommentItem comment, boolean isUser) {
        String level = isUser ? comment.user.level : comment.replyUser.level;
        String requestPath = String.format("/l/%s.png", level);
        String url = GameTools.getInstance().getContext().getString(R.string.config_icon_domain, requestPath);

        RemoteImageSpan span = new RemoteImageSpan(GameTools.getInstance().getContext(), url, "", mLevelOptions);
        return span;
    }

    public NameAtSpan createNameAtSpan(FeedItem item) {
        NameAtSpan span = new NameAtSpan(item, item.f_userId);
        span.init(mContext, mWrapper, mContextWrapper);
        return span;
    }

    public ReplyCountSpan createReplyCountSpan() {
        ReplyCountSpan span = new ReplyCountSpan(mReplyColor, mReplySize);
        span.init(mContext, mWrapper);
        return span;
    }

    /**
     * The reply-user and user spans differ only in whose user id and jump type they pass; both use
     * the CgLink_600 color resource.
     */
    public TouchSpan createReplyUserSpan(CommentItem commentItem) {
        CommentClickSpan span = new CommentClickSpan(commentItem.replyUser.userId, R.color.CgLink_600, commentItem.replyUser.jumpType, 1, 2);
        initSpan(span);
        return span;
    }

    public TopicClickSpan createTopicSpan(TopicItem topicItem, FeedItem feedItem) {
        TopicClickSpan span = new TopicClickSpan(topicItem, feedItem);
        span.init(mContext, mContextWrapper);
        return span;
    }

    public TouchSpan createUserSpan(CommentItem commentItem) {
        CommentClickSpan span = new CommentClickSpan(commentItem.user.userId, R.color.CgLink_600, commentItem.user.jumpType, 1, 2);
        initSpan(span);
        return span;
    }

    /**
     * vidUrl becomes the format argument of config_icon_domain and vipTips becomes the span's tip
     * text; as in the level span, replyUser must be non-null when isUser is false.
     */
    public RemoteImageSpan createVipImageSpan(CommentItem commentItem, boolean isUser) {
        String vipTips = isUser ? commentItem.user.vipTips : commentItem.replyUser.vipTips;
        String url = isUser ? commentItem.user.vidUrl : commentItem.replyUser.vidUrl;
        url = GameTools.getInstance().getContext().getString(R.string.config_icon_domain, url);

        RemoteImageSpan span = new RemoteImageSpan(GameTools.getInstance().getContext(), url, vipTips, mVipOptions);
        return span;
    }
}
