/*
 * Shows the footer under a comment: time, location, game-source link, like count and reply count,
 * plus the author-like badge. The constructor inflates the layout and binds clicks, initView
 * applies wrapper-wide settings and makes the reply dialog helper, and updateView fills the fields
 * for one comment. Clicks guard on feedId and permission checks, then open the reply dialog, pass
 * likes to the wrapper's listener and redraw them, or launch the game. The current comment and the
 * root flag are kept between updateView and onClick, so updateView must run before any click.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.moment.DialogHelper;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.view.PraiseImageView;
import com.tencent.gamehelper.view.TGTToast;

/**
 * 评论附加信息，点赞、评论数
 */
public class CommentAttachView extends CommentSectionView<CommentItem> implements View.OnClickListener {
    protected TextView mTvTime;
    protected TextView mTvIp;
    protected TextView mTvLike;
    protected TextView mTvComment;
    protected View mCommentGroup;
    protected PraiseImageView mPraiseView;
    protected View likeViewLayout;
    protected View moreButtonLayout;
    protected View mSourceLayout;
    private TextView mCommentSourceFrom;
    private TextView mCommentSourceType;
    private ImageView mCommentAttachCommentIcon;
    /**
     * Badge shown when the feed author has liked this comment.
     */
    private TextView mCommentAuthorLike;//作者点赞

    private CommentItem mCommentItem;
    private DialogHelper mDialogHelper;
    /**
     * Passed to the reply dialog; it stays null until setCommentCallback gets a non-null value.
     */
    private SimpleInputComponent.InputComponentCallback mCommentCallback = null;

    /**
     * Root flag from the two-argument updateView; the single-argument form keeps the last value.
     */
    private boolean mIsRoot = false;

    public CommentAttachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.feed_comment_attach_view, this, true);
        // Unclipped children let parts of the footer draw outside its bounds.
        setClipChildren(false);

        mTvTime = findViewById(R.id.comment_attach_time);
        mTvIp = findViewById(R.id.comment_attach_ip);
        mTvLike = findViewById(R.id.comment_attach_like);
        mTvComment = findViewById(R.id.comment_attach_comment);
        mCommentGroup = findViewById(R.id.comment_container);
        mPraiseView = this.findViewById(R.id.praiseImageView);
        likeViewLayout = this.findViewById(R.id.activity_feed_attach_like_layout);
        moreButtonLayout = this.findViewById(R.id.comment_more_icon);
        mSourceLayout = this.findViewById(R.id.comment_source_layout);
        mCommentSourceFrom = this.findViewById(R.id.comment_source_from);
        mCommentSourceType = this.findViewById(R.id.comment_source_type);
        mCommentAttachCommentIcon = this.findViewById(R.id.comment_attach_comment_icon);
        mCommentAuthorLike = this.findViewById(R.id.comment_author_like);

        mCommentGroup.setOnClickListener(this);
        likeViewLayout.setOnClickListener(this);
        mSourceLayout.setOnClickListener(this);
        moreButtonLayout.setOnClickListener(this);
    }

    /**
     * Called only after the listener accepts a like click. When the viewer is the feed author and
     * the comment is a root comment, isAuthorLike is rewritten to match isLike, so the badge
     * follows the author's own toggle.
     */
    private void updateLikeView() {
        if (CommentCheckManager.getInstance().isFeedAuthor(mCommentItem, mCommentWrapper)
                && CommentCheckManager.getInstance().isRootComment(mCommentItem)) {
            if (mCommentItem.isLike == 0) {
                mCommentItem.isAuthorLike = false;
                mCommentAuthorLike.setVisibility(GONE);
            } else {
                mCommentItem.isAuthorLike = true;
                mCommentAuthorLike.setVisibility(VISIBLE);
            }
        }
        mTvLike.setText(mCommentItem.likeTotal);
        // Unlike updateView, the extra true argument is passed here on a user-driven like change.
        mPraiseView.setLikeStatus(mCommentItem.isLike == 1, true);
    }

    @Override
    public void initView(Activity activity, CommentWrapper commentWrapper) {
        super.initView(activity, commentWrapper);
        // The dialog helper is created here, so a click on the reply area before initView has
        // nothing to open.
        mDialogHelper = new DialogHelper(mCommentWrapper);
        mPraiseView.setLikeIconAlpha(0.7f);
        if (mCommentWrapper.isColumn) {
            mPraiseView.setLikeIconColor(mCommentWrapper.smallIconColor);
        }
        // sourceType 3 hides likes and replies once here; updateView also returns early for that
        // type, so they stay hidden.
        if (mCommentWrapper.sourceType == 3) {
            likeViewLayout.setVisibility(GONE);
            mCommentGroup.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mCommentWrapper.feedId == 0) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.comment_container) {
            // A true result from the auth and role check stops the click.
            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }
            if (!CommentCheckManager.getInstance().beforeClickCommentCheck(v.getContext(), true)) {
                return;
            }
            mDialogHelper.showCommentDialog(getContext(), mCommentWrapper.feedId, mCommentItem, true, mCommentWrapper.showInputComponentAt,
                    mCommentCallback, "", false);
        } else if (viewId == R.id.activity_feed_attach_like_layout) {
            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }
            // Liking is blocked when the feed owner is on the app blacklist; the user sees a tip
            // instead.
            if (FriendRelationUtil.isAppBlacklisted(mCommentWrapper.feedUserId)) {
                String str = getResources().getString(R.string.blacklist_interact_limit_tip);
                TGTToast.showToast(str);
                return;
            }
            // The listener reports whether the like was applied; only then is the view redrawn.
            if (mCommentWrapper.commentListener.onCommentLikeClick(mCommentWrapper.feedId, mCommentItem)) {
                updateLikeView();
            }
        } else if (viewId == R.id.comment_source_layout) {
            ButtonHandler.launchGame(getContext());
        } else if (viewId == R.id.comment_more_icon) {
            CommentActionHelper.INSTANCE.onCommentAuthorSetTop(mCommentWrapper, mCommentItem);
        }
    }

    public void setCommentCallback(SimpleInputComponent.InputComponentCallback commentCallback) {
        if (commentCallback == null) {
            return;
        }
        // A null argument is ignored, so an earlier callback is never cleared.
        this.mCommentCallback = commentCallback;
    }

    public void updateView(CommentItem item, boolean isRoot) {
        this.mIsRoot = isRoot;
        updateView(item);
    }

    @Override
    public void updateView(CommentItem item) {
        mCommentItem = item;

        // updateTimeDesc must not be null; when it is empty the original timeDesc is shown.
        if (!mCommentItem.updateTimeDesc.isEmpty()) {
            mTvTime.setText(mCommentItem.updateTimeDesc);
        } else {
            mTvTime.setText(mCommentItem.timeDesc);
        }

        if (!TextUtils.isEmpty(item.locationName)) {
            mTvIp.setVisibility(VISIBLE);
            // The location follows the time with a " · " separator.
            mTvIp.setText(" · " + item.locationName);
        } else {
            mTvIp.setVisibility(GONE);
        }
        // This sourceType is the comment's own field, not the wrapper's; 2 shows the link that
        // launches the game.
        if (mCommentItem.sourceType == 2) {
            mSourceLayout.setVisibility(VISIBLE);
        } else {
            mSourceLayout.setVisibility(GONE);
        }

        if (mCommentWrapper.sourceType == 3) {
            return;
        }
        if (mCommentItem.isCanRecoedToGame) {
            moreButtonLayout.setVisibility(GONE);
        } else {
            moreButtonLayout.setVisibility(GONE);
        }

        mTvLike.setText(mCommentItem.likeTotal);
        mPraiseView.setLikeStatus(mCommentItem.isLike == 1);
        // In sourceType 5, replies to another comment have no reply count or reply entry.
        if (mCommentWrapper.sourceType == 5 && mCommentItem.replyCommentId != 0) {
            mCommentGroup.setVisibility(GONE);
        } else {
            mCommentGroup.setVisibility(VISIBLE);
            mTvComment.setText(mCommentItem.replyTotal);
        }

        if (mCommentWrapper.isColumn) {
            // Color.parseColor throws IllegalArgumentException on an unparsable string, so column
            // wrappers need valid smallTextColor and smallIconColor values.
            mCommentSourceFrom.setTextColor(Color.parseColor(mCommentWrapper.smallTextColor));
            mCommentSourceType.setTextColor(Color.parseColor(mCommentWrapper.smallTextColor));
            mTvTime.setTextColor(Color.parseColor(mCommentWrapper.smallTextColor));
            mTvIp.setTextColor(Color.parseColor(mCommentWrapper.smallTextColor));
            mTvLike.setTextColor(Color.parseColor(mCommentWrapper.smallTextColor));
            mTvComment.setTextColor(Color.parseColor(mCommentWrapper.smallTextColor));
            mCommentAttachCommentIcon.setColorFilter(Color.parseColor(mCommentWrapper.smallIconColor));
        }

        // The author-like badge can show only for sourceType 1 or a root comment, never in column
        // style.
        if (mCommentWrapper.sourceType == 1 || mIsRoot) {
            //作者点赞
            if (mCommentItem.isAuthorLike && !mCommentWrapper.isColumn) {
                mCommentAuthorLike.setVisibility(VISIBLE);
            } else {
                mCommentAuthorLike.setVisibility(GONE);
            }
        } else {
            mCommentAuthorLike.setVisibility(GONE);
        }
    }
}
