/*
 * Draws a comment's header: avatar, nickname, server/role line, description, follow button, hot
 * icon, thank button and an overflow menu. `initView` creates the action manager and sets the
 * description's visibility for the list type. `updateView` then binds one `CommentItem`, using the
 * wrapper's `sourceType`, `isColumn` flag and feed owner, plus the feed cached in `FeedManager`.
 * Together these decide which badges, buttons and report events apply. A tap on the menu passes
 * the last bound item to the action manager.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.view.MomentLikeThankView;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescTextView;

import java.util.Map;

/**
 * 评论标题
 */
public class CommentTitleView extends CommentSectionView<CommentItem> implements View.OnClickListener {
    protected ComAvatarViewGroup mIvAvatar;
    protected ComNickNameGroup mNickNameGroup;
    protected ComRoleDescTextView mTvServer;
    protected ImageView mIvMenu;
    protected TextView mTvDesc;

    protected ComFollowView mSubscribe;

    private ImageView mHotIcon;

    /**
     * Built in `initView` from the activity and wrapper; menu taps hand it the currently bound
     * comment.
     */
    private CommentActionManager mActionManager;
    private CommentItem mCommentItem;

    /**
     * Set through `updateView(item, isRoot)`; only root items may show the hot icon outside full
     * comment lists.
     */
    private boolean mIsRoot = false;
    private MomentLikeThankView mThankView;

    public CommentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_comment_title_view, this, true);
        mIvAvatar = findViewById(R.id.comment_title_avatar);
        mNickNameGroup = findViewById(R.id.comment_title_name);
        mTvServer = findViewById(R.id.comment_title_server);
        mIvMenu = findViewById(R.id.comment_title_menu);
        mTvDesc = findViewById(R.id.comment_title_desc);
        // Only the menu is wired here; the avatar and follow views take their own clicks and get
        // report hooks during binding.
        mIvMenu.setOnClickListener(this);
        mSubscribe = findViewById(R.id.tv_subscribe);
        mHotIcon = findViewById(R.id.comment_icon_hot);
        mThankView = findViewById(R.id.comment_thank);
    }

    @Override
    public void initView(Activity activity, CommentWrapper commentWrapper) {
        super.initView(activity, commentWrapper);
        mActionManager = new CommentActionManager(activity, commentWrapper);
        // Only like and forward lists change the description's visibility; other source types keep
        // the layout's default.
        if (commentWrapper.sourceType == CommentWrapper.FEED_LIKE) {
            mTvDesc.setVisibility(View.VISIBLE);
        } else if (commentWrapper.sourceType == CommentWrapper.FEED_FORWARD) {
            mTvDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_title_menu) {
            mActionManager.show(mCommentItem);
        }
    }

    public void updateView(CommentItem commentItem, boolean isRootItem) {
        mIsRoot = isRootItem;
        updateView(commentItem);
    }

    @Override
    public void updateView(final CommentItem commentItem) {
        // A null item is ignored, leaving the previous binding on screen.
        if (commentItem == null) {
            return;
        }
        mCommentItem = commentItem;

        UserInfo user = commentItem.user;
        CommonHeaderItem headerItem = UserInfo.createItem(user, commentItem.gameId);
        FeedItem feedItem = FeedManager.getInstance().getItemById(commentItem.feedId);

        //更新作者图标状态
        if ((commentItem.authorUserId != 0 && commentItem.authorUserId == commentItem.user.userId)
                || (feedItem != null && feedItem.f_userId == commentItem.user.userId)) {
            // Forward lists never show the author badge.
            if (mCommentWrapper.sourceType != CommentWrapper.FEED_FORWARD) {
                headerItem.isAuthor = true;
            }
        }

        mIvAvatar.updateView(getContext(), headerItem);
        // The listener is replaced on every bind, so reports use this item's feed and commenter.
        // The comment-detail page adds the commenter id as ext9. Other lists, except forward and
        // like lists, send the feed's ext. Column mode also sends the column report. Nothing is
        // sent when the feed is not cached.
        mIvAvatar.setOnHandleClickReportListener(new ComAvatarViewGroup.OnHandleClickReportListener() {
            @Override
            public void onHandleClickReport() {
                if(mCommentWrapper.sourceType == CommentWrapper.FEED_COMMENT_DETAIL){
                    //注意这是特定埋点
                    if (feedItem != null) {
                        Map extMap = feedItem.getReportExt("");
                        extMap.put("ext9",commentItem.user.userId);
                        DataReportManager.reportModuleLogData(103021, 200116, 2, 3, 33, extMap);
                    }
                }else if (mCommentWrapper.sourceType != CommentWrapper.FEED_FORWARD && mCommentWrapper.sourceType != CommentWrapper.FEED_LIKE){
                    if (feedItem != null) {
                        DataReportManager.reportModuleLogData(103004, 200111, 2, 3, 33, feedItem.getReportExt());
                    }
                }
                if (CommentTitleView.this.mCommentWrapper.isColumn){
                    if (feedItem != null) {
                        DataReportManager.reportModuleLogData(103015, 200111, 2, 3, 33, feedItem.getColumnReport());
                    }
                }
            }
        });
        // The nickname is shown at size 15, with no photo-wall mark and no level view.
        mNickNameGroup.updateView(getContext(), headerItem);
        mNickNameGroup.setNickNameSize(1, 15.0F);
        mNickNameGroup.setPhotoWallMarkVisible(false);
        mNickNameGroup.setUserLevelViewVisibility(View.GONE);

        mTvServer.updateView(commentItem.user);
        // Only like lists put the item's time text into the description.
        if (mCommentWrapper.sourceType == CommentWrapper.FEED_LIKE) {
            mTvDesc.setText(commentItem.timeDesc);
        }
        // The follow button is shown only for addFriendStates 1 or 2, with unfollow disabled; it
        // is then loaded with the commenter's id.
        if (commentItem.addFriendStates == 1 || commentItem.addFriendStates == 2) {
            mSubscribe.setVisibility(View.VISIBLE);
            mSubscribe.setDisableUnFollow(true);
            mSubscribe.setClickReportHandler((follow, extra) -> {
                // The follow tap is reported only on page 103004 and only when the feed is cached.
                if (mCommentWrapper.reportPageId == 103004 && feedItem != null) {
                    DataReportManager.reportModuleLogData(103004, 200070, 2, 3, 24, feedItem.getReportExt());
                }
            });
            mSubscribe.update(commentItem.user.userId);
        } else {
            mSubscribe.setVisibility(View.GONE);
        }
        // Column mode overrides the text and icon colours and hides the online state. It also
        // hides the follow button, even when it was just made visible above.
        if (mCommentWrapper.isColumn){
            mNickNameGroup.setNickNameTextColor(Color.parseColor(mCommentWrapper.textColor));
            mNickNameGroup.showOnlineStateVisibility(View.GONE);
            mNickNameGroup.setTextViewStyles(commentItem.user.userId,mCommentWrapper.textColor);
            mTvServer.setTextColor(Color.parseColor(mCommentWrapper.smallTextColor));
            mIvMenu.setColorFilter(Color.parseColor(mCommentWrapper.smallIconColor));
            mTvDesc.setTextColor(Color.parseColor(mCommentWrapper.smallTextColor));
            mSubscribe.setVisibility(View.GONE);
        }

        // Outside full comment lists, only root items can show the hot icon, and column mode never
        // shows it. For example, a hot non-root item in a brief list stays hidden, while a hot
        // root item in a non-column list shows the icon.
        if (mCommentWrapper.sourceType != CommentWrapper.COMPLETE_COMMENT && !mIsRoot) {
            mHotIcon.setVisibility(View.GONE);
        } else {
            if (commentItem.isHotComment && !mCommentWrapper.isColumn) {
                mHotIcon.setVisibility(View.VISIBLE);
            } else {
                mHotIcon.setVisibility(View.GONE);
            }
        }

        // The thank button appears only in like lists when the signed-in user owns the feed and
        // the liker is someone else.
        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        long toUserId = mCommentItem.user.userId;
        if (mCommentWrapper.sourceType == CommentWrapper.FEED_LIKE
                && mCommentWrapper.feedUserId == myUserId && toUserId != myUserId) {
            mThankView.setVisibility(View.VISIBLE);
            mThankView.updateData(commentItem.feedId, mCommentWrapper.feedUserId, toUserId, commentItem.hasThanked);
            mThankView.setReportData(mCommentWrapper.reportPageId, 3, feedItem);
        } else {
            mThankView.setVisibility(View.GONE);
        }
    }
}
