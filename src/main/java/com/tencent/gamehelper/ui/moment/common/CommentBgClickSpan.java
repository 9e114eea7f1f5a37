/*
 * Base touch span for comment text that picks its text color from its type and the comment
 * context. A span is built either from a user id with color and jump settings, or from a comment
 * item. init must then be called with the context, comment wrapper, dialog helper and context
 * wrapper before drawing, because updateDrawState reads mContext and mContextWrapper without
 * checks. init also copies the feed ids and feed item from the wrapper for subclasses to use.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.DialogHelper;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;

public class CommentBgClickSpan extends TouchSpan {

  protected Context mContext;
  protected CommentWrapper mWrapper;
  protected DialogHelper mDialogHelper;
  protected long mFeedId;
  protected long mFeedUserId;
  protected CommentItem mComment;
  protected FeedItem mFeedItem;
  /**
   * Selects the color branch: 1 uses the color resource, nickname color or a default; 3 is always
   * blue; any other value uses the body text color.
   */
  protected int type;


  /**
   * Read only when type is 1 and colorResId is 0.
   */
  public String nickNameColor;
  protected int nameType;
  protected long mFriendUserId;
  protected int colorResId;
  protected int mJumpType;
  protected ContextWrapper mContextWrapper;


  public CommentBgClickSpan(long userId, int colorResId, int jumpType, int type, int nameType) {
    mFriendUserId = userId;
    this.colorResId = colorResId;
    this.mJumpType = jumpType;
    this.type = type;
    this.nameType = nameType;
  }

  public CommentBgClickSpan(CommentItem comment, int type) {
    mComment = comment;
    this.type = type;
  }

  /**
   * Feed id, feed owner id and feed item are copied at this call, so a later reassignment of those
   * wrapper fields isn't seen through them.
   */
  public void init(Context context, CommentWrapper wrapper, DialogHelper dialogHelper, ContextWrapper contextWrapper) {
    mContext = context;
    mWrapper = wrapper;
    mDialogHelper = dialogHelper;
    mContextWrapper = contextWrapper;
    mFeedId = wrapper.feedId;
    mFeedUserId = wrapper.feedUserId;
    mFeedItem = wrapper.mFeedItem;
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // In column mode, every type-1 case uses the column link color instead, and Color.parseColor
    // throws on a string it can't parse.
    if (type == 1) {
      if (colorResId != 0) {
        if (mContextWrapper.isColumn) {
          ds.setColor(Color.parseColor(mContextWrapper.linkColor));
        } else {
          ds.setColor(ContextCompat.getColor(mContext, colorResId));
        }
      } else if (!TextUtils.isEmpty(nickNameColor)) {
        if (mContextWrapper.isColumn) {
          ds.setColor(Color.parseColor(mContextWrapper.linkColor));
        } else {
          ds.setColor(DataUtil.parseStringToColor(nickNameColor));
        }
      } else {
        if (mContextWrapper.isColumn) {
          ds.setColor(Color.parseColor(mContextWrapper.linkColor));
        } else {
          ds.setColor(ContextCompat.getColor(mContext, R.color.Black_A25));
        }
      }
    } else if (type == 3) {
      // Type 3 ignores column mode.
      ds.setColor(ContextCompat.getColor(mContext, R.color.feed_text_blue));
    } else {
      // Type 2 and every other value resolve to the same colors.
      if (type == 2) {
        if (mContextWrapper.isColumn) {
          ds.setColor(Color.parseColor(mContextWrapper.textColor));
        } else {
          ds.setColor(ContextCompat.getColor(mContext, R.color.Black_A85));
        }
      } else {
        if (mContextWrapper.isColumn) {
          ds.setColor(Color.parseColor(mContextWrapper.textColor));
        } else {
          ds.setColor(ContextCompat.getColor(mContext, R.color.Black_A85));
        }
      }
    }
    // Link text is drawn without an underline in every branch.
    ds.setUnderlineText(false);
  }


}
