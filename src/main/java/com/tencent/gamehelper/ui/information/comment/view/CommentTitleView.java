/*
 * Renders a comment's header: avatar, nickname and badges through a CommonLeftView fed by
 * Comment.createItem, plus an admin mark and a hot-comment icon. initView stores the wrapper used
 * by the avatar tap and by the hot-icon check, so it should run before updateView. The comment
 * passed to updateView must be non-null, since its fields are read directly.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;

public class CommentTitleView extends CommentBaseView<Comment> {

  private Context mContext;

  private Comment mComment;

  private CommentWrapperV2 mCommentWrapperV2;

  TextView mSupport;
  TextView mSubscribe;
  CommonLeftView commonHeaderView;
  ImageView mHotIcon;

  public CommentTitleView(Context context) {
    super(context);
    this.mContext = context;
    init();
  }

  public CommentTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.mContext = context;
    init();
  }

  @Override
  void initView(CommentWrapperV2 wrapper) {
    this.mCommentWrapperV2 = wrapper;
  }

  private void init() {
    LayoutInflater.from(mContext).inflate(R.layout.comment_title_view, this, true);
    mSubscribe = (TextView)findViewById(R.id.tv_subscribe);
    commonHeaderView = (CommonLeftView) findViewById(R.id.common_header_view);
    mHotIcon = findViewById(R.id.comment_icon_hot);
  }

  @Override
  public void updateView(Comment comment) {
    this.mComment = comment;
    CommonHeaderItem item = Comment.createItem(comment);
    commonHeaderView.updateView(mContext, item);
    // These are set after the header is filled from the item, so they take effect last; the level
    // view is always hidden.
    commonHeaderView.setNickNameSize(1, 15.0f);
    commonHeaderView.setPhotoWallMarkVisible(comment.picWallIcon);
    commonHeaderView.setUserLevelViewVisibility(GONE);

    // The listener reads mComment at click time, so it follows the latest bound comment.
    // If mCommentWrapperV2 is null then, the click is ignored.
    commonHeaderView.setAvatarClickListener(new ComAvatarViewGroup.OnHandleClickReportListener() {
      @Override
      public void onHandleClickReport() {
        if (mCommentWrapperV2 != null && mCommentWrapperV2.mFunctionCallback != null) {
          mCommentWrapperV2.mFunctionCallback.onAvatarClick(mComment);
        }
      }
    });

    if (comment.isAuthor) {
      // The admin mark follows the comment's isAuthor flag.
      commonHeaderView.showAdminImage(true);
    } else {
      commonHeaderView.hideAdminImage();
    }

    // 是否显示热评icon
    if (CommentCheckManager.getInstance().isSecondReplyComment(comment, mCommentWrapperV2)) {
      // Second-level replies never show the hot icon, even when isHotComment is set.
      mHotIcon.setVisibility(GONE);
    } else {
      if (comment.isHotComment) {
        mHotIcon.setVisibility(VISIBLE);
      } else {
        mHotIcon.setVisibility(GONE);
      }
    }
  }
}
