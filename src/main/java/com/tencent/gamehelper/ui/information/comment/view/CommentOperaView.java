/*
 * Binds the action row under a comment (time, optional location, reply count, like count and an
 * author-liked label) and routes taps from it. initView stores the wrapper whose callbacks the
 * taps use. updateView must run before any reply or like tap, because onClick reads mComment and
 * those listeners are attached only during binding. A like tap asks the wrapper's function
 * callback to toggle the like and redraws with animation only when that call returns true. Reply
 * taps go to the comment callback, and the source row launches the game. Binding also writes
 * isAuthorLike back into the Comment.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.information.comment.ICommentCallback;
import com.tencent.gamehelper.view.PraiseImageView;
import com.tencent.gamehelper.view.TGTToast;

public class CommentOperaView extends CommentBaseView<Comment> implements View.OnClickListener {

  private Context mContext;

  private Comment mComment;
  private boolean mIsRootComment = false;

  private CommentWrapperV2 mCommentWrapperV2;

  TextView mCommentTime;
  TextView mCommentIp;
  ImageView mReplyIcon;
  TextView mReplyNum;
  PraiseImageView mLikeIcon;
  TextView mLikeNum;
  View mSourceLayout;
  View mAuthorLikeText;

  public CommentOperaView(Context context) {
    super(context);
    this.mContext = context;
    init();
  }

  public CommentOperaView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.mContext = context;
    init();
  }

  /**
   * Redraws the like count and icon from mComment, animating only when anim is true, which happens
   * after a successful like tap and not during plain binding. An unliked comment hides the author
   * label at once. updateAuthorLike may then override that visibility, and it rewrites
   * mComment.isAuthorLike.
   */
  private void displayGoodView(boolean anim) {
    mLikeNum.setText(mComment.f_goodAmount + "");
    if (mComment.f_isGood) {
      mLikeIcon.setLikeStatus(true, anim);
    } else {
      mLikeIcon.setLikeStatus(false);
      mAuthorLikeText.setVisibility(GONE);
    }
    mLikeIcon.setOnClickListener(this);
    mLikeNum.setOnClickListener(this);
    updateAuthorLike(mComment.f_isGood);
  }

  @Override
  void initView(CommentWrapperV2 wrapper) {
    this.mCommentWrapperV2 = wrapper;
  }

  private void init() {
    LayoutInflater.from(mContext).inflate(R.layout.comment_opera_view, this, true);
    mCommentTime = findViewById(R.id.comment_time);
    mCommentIp = findViewById(R.id.comment_ip);
    mReplyIcon = findViewById(R.id.reply_icon);
    mReplyNum = findViewById(R.id.reply_num);
    mLikeIcon = findViewById(R.id.like_icon);
    mLikeIcon.setLikeIconAlpha(0.7f);
    mLikeNum = findViewById(R.id.like_num);
    mSourceLayout = findViewById(R.id.comment_source_layout);
    // The source row is the only listener attached at inflation; the reply and like listeners are
    // set on each bind.
    mSourceLayout.setOnClickListener(this);
    mAuthorLikeText = findViewById(R.id.comment_author_like);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.reply_icon || v.getId() == R.id.reply_num) {
      // A null wrapper (initView(null)) ignores the tap.
      ICommentCallback commentCallback = mCommentWrapperV2 == null ? null : mCommentWrapperV2.mCommentCallback;
      if (commentCallback != null) {
        commentCallback.onReply(mComment);
      }
    } else if (v.getId() == R.id.like_icon || v.getId() == R.id.like_num) {
      if (mCommentWrapperV2 != null && mCommentWrapperV2.mFunctionCallback != null) {
        // A tap on a comment whose user is blacklisted stops here with a toast and never reaches
        // the callback; the user id string is turned into a long for the lookup.
        if (FriendRelationUtil.isAppBlacklisted(DataUtil.optLong(mComment.f_userId))) {
          TGTToast.showToast(getContext().getResources().getString(R.string.blacklist_interact_limit_tip));
        } else {
          // A false result leaves the row unchanged here.
          boolean isLikeUp = mCommentWrapperV2.mFunctionCallback.onLikeChange(mComment);
          if (isLikeUp) {
            displayGoodView(true);
          }
        }
      }
    } else if (v.getId() == R.id.comment_source_layout) {
      ButtonHandler.launchGame(getContext());
    }
  }

  public void updateView(Comment comment, boolean isRootComment) {
    mIsRootComment = isRootComment;
    updateView(comment);
  }

  @Override
  public void updateView(Comment comment) {
    this.mComment = comment;
    // Concatenating with "" keeps a null description from throwing; it then shows as the text
    // null.
    mCommentTime.setText(comment.f_commentTimeDesc + "");
    if (!TextUtils.isEmpty(comment.locationName)) {
      mCommentIp.setVisibility(VISIBLE);
      mCommentIp.setText(" · " + comment.locationName);
    } else {
      mCommentIp.setVisibility(GONE);
    }

    // 回复
    mReplyIcon.setOnClickListener(this);
    mReplyNum.setOnClickListener(this);
    mReplyNum.setText(mComment.f_totalReplyNum+"");

    displayGoodView(false);

    // The reply icon and count appear only for top-level comments, those with an empty
    // f_parentCommentId.
    if (TextUtils.isEmpty(mComment.f_parentCommentId)) {
      mReplyNum.setVisibility(VISIBLE);
      mReplyIcon.setVisibility(VISIBLE);
    } else {
      mReplyNum.setVisibility(GONE);
      mReplyIcon.setVisibility(GONE);
    }

    // The source row is shown only when f_sourceType equals 2.
    if (mComment.f_sourceType == 2) {
      mSourceLayout.setVisibility(VISIBLE);
    } else {
      mSourceLayout.setVisibility(GONE);
    }

    // This runs after displayGoodView, so it reads the isAuthorLike value that updateAuthorLike
    // just stored. For example, a liked top-level comment for which isInfoAuthor holds gets the
    // flag set true and the label shown, while any reply always has the label hidden.
    if (!TextUtils.isEmpty(mComment.f_parentCommentId)) {
      mAuthorLikeText.setVisibility(GONE);
    } else{
      if (mComment.isAuthorLike) {
        mAuthorLikeText.setVisibility(VISIBLE);
      } else {
        mAuthorLikeText.setVisibility(GONE);
      }
    }
  }

  /**
   * Keeps the model flag in step with the label. Second-level replies have both cleared. When
   * isInfoAuthor holds, the flag and the label follow isLike. In any other case both are left as
   * they were.
   */
  private void updateAuthorLike(boolean isLike) {
    if (CommentCheckManager.getInstance().isSecondReplyComment(mComment, mCommentWrapperV2)) {
      mAuthorLikeText.setVisibility(View.GONE);
      mComment.isAuthorLike = false;
    } else if (CommentCheckManager.getInstance().isInfoAuthor(mComment, mCommentWrapperV2)){
      if (isLike) {
        mComment.isAuthorLike = true;
        mAuthorLikeText.setVisibility(View.VISIBLE);
      } else {
        mComment.isAuthorLike = false;
        mAuthorLikeText.setVisibility(View.GONE);
      }
    }
  }
}
