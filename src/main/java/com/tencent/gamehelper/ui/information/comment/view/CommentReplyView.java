/*
 * Shows up to two reply previews under a comment plus a total-count line, and hides itself when
 * the comment has no replies. initView must come before updateView, since binding reads the
 * wrapper's fields without a null check. Each preview line is a spannable built by CommentSpanner,
 * whose user and comment spans come from the handler field below. Tapping a line reports the reply
 * stored in its tag; tapping elsewhere on the view opens the reply detail or reports the parent
 * comment. Outside focus mode, binding replaces the comment's own subCommentList with a trimmed
 * list.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.information.comment.span.ComClickSpan;
import com.tencent.gamehelper.ui.information.comment.span.CommentSpanner;
import com.tencent.gamehelper.ui.information.comment.span.CommentTouchSpanHandler;
import com.tencent.gamehelper.ui.moment.common.LinkTouchMovementMethod;
import com.tencent.gamehelper.ui.moment.common.TouchSpan;

public class CommentReplyView extends CommentBaseView<Comment> {
  private Context mContext;
  TextView mFirstReply;
  TextView mSecondReply;
  TextView mMore;
  private CommentSpanner mCommentSpanner;
  private Comment mComment;

  private final LinkTouchMovementMethod mLinkTouchMovementMethod = new LinkTouchMovementMethod();
  private final OnClickListener mCommentClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // The tag is set during updateView to the reply shown on that line, so the callback receives
      // that reply rather than the parent.
      Comment comment = (Comment) v.getTag();
      mCommentWrapperV2.mFunctionCallback.onCommentClick(comment);
    }
  };

  private final OnClickListener mEnterDetailListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // With wrapper sourceType 1001 the parent comment goes to the function callback. For every
      // other source, the reply detail screen opens with the wrapper's string form and the
      // comment.
      if (mCommentWrapperV2.sourceType == 1001) {
        mCommentWrapperV2.mFunctionCallback.onCommentClick(mComment);
      } else {
        PGProtocol.getInfoFeedsProtocol().enterReplyDetailActivity(getContext(), mCommentWrapperV2.toString(), mComment);
      }
    }
  };

  private CommentWrapperV2 mCommentWrapperV2;
  private CommentTouchSpanHandler mCommentTouchSpanHandler = new CommentTouchSpanHandler() {
    @Override
    public TouchSpan createCommentSpan(Comment topic) {
      // The last argument marks the span kind: 2 for comment spans here, 1 for user spans below.
      return new ComClickSpan(mContext, topic, mCommentWrapperV2, 2);
    }

    @Override
    public TouchSpan createUserSpan(Comment comment) {
      return new ComClickSpan(mContext, comment, mCommentWrapperV2, 1);
    }
  };

  public CommentReplyView(Context context) {
    super(context);
    this.mContext = context;
    init();
  }

  public CommentReplyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.mContext = context;
    init();
  }

  private void init() {
    LayoutInflater.from(mContext).inflate(R.layout.comment_reply_view, this, true);
    mFirstReply = (TextView) findViewById(R.id.first_reply);
    mSecondReply = (TextView) findViewById(R.id.second_reply);
    mMore = (TextView) findViewById(R.id.more);
    mCommentSpanner = new CommentSpanner(mContext, mCommentTouchSpanHandler);
  }

  private String splitContent(String content) {
    if (TextUtils.isEmpty(content)) return content;
    int width = 40;
    if (content.length() > width) {
      content = content.substring(0, width) + "...";
    }
    return content;
  }

  @Override
  public void initView(CommentWrapperV2 wrapper) {
    this.mCommentWrapperV2 = wrapper;
  }

  @Override
  public void updateView(Comment comment) {
    this.mComment = comment;
    boolean bindView = true;

    int displayReplyCount = 2;
    if (comment != null) {
      // Outside focus mode, the model's subCommentList is overwritten with
      // Comment.getSubCommentList for 2 entries, so binding changes the list held by the Comment.
      // In focus mode the existing list is used as is.
      if (!mCommentWrapperV2.isFocusComment) {
        displayReplyCount = 2;
        comment.subCommentList = Comment.getSubCommentList(comment, displayReplyCount);
      } else {
        displayReplyCount = 1;
      }
      if (comment.subCommentList != null && comment.subCommentList.size() > 0) {
        // Both lines are hidden first, so a recycled view that showed two replies drops the stale
        // second line when the new comment has only one.
        mFirstReply.setVisibility(GONE);
        mSecondReply.setVisibility(GONE);

        mFirstReply.setOnClickListener(mCommentClickListener);
        // A movement method is needed for the spans inside the text to receive taps.
        mFirstReply.setMovementMethod(new LinkMovementMethod());
        mSecondReply.setOnClickListener(mCommentClickListener);
        mSecondReply.setMovementMethod(new LinkMovementMethod());
        this.setOnClickListener(mEnterDetailListener);

        if (comment.f_totalReplyNum <= displayReplyCount) {
          int noMore = comment.f_moreReply;
        }

        // 评论
        if (comment.subCommentList.size() >= 1) {
          // In focus mode the first line carries the total reply count as a suffix; for example, 7
          // replies gives "7回复". Otherwise no suffix is added.
          Comment reply1 = comment.subCommentList.get(0);
          if (mCommentWrapperV2.isFocusComment) {
            SpannableStringBuilder ss = mCommentSpanner.getCommentSpannable(mContext, reply1, comment.f_totalReplyNum + "回复", mCommentWrapperV2);
            mFirstReply.setText(ss);
            mFirstReply.setTag(reply1);
            mFirstReply.setVisibility(VISIBLE);
          } else {
            SpannableStringBuilder ss = mCommentSpanner.getCommentSpannable(mContext, reply1, "", mCommentWrapperV2);
            mFirstReply.setText(ss);
            mFirstReply.setTag(reply1);
            mFirstReply.setVisibility(VISIBLE);
          }
        }

        // 二级评论
        if (comment.subCommentList.size() >= 2) {
          // The second line is filled whenever the list holds two or more items, focus mode
          // included.
          Comment reply2 = comment.subCommentList.get(1);
          SpannableStringBuilder ss = mCommentSpanner.getCommentSpannable(mContext, reply2, "",  mCommentWrapperV2);
          mSecondReply.setText(ss);
          mSecondReply.setTag(reply2);
          mSecondReply.setVisibility(VISIBLE);
        }

        if (mCommentWrapperV2.isFocusComment) {
          mMore.setVisibility(GONE);
        } else {
          // The summary appears from three replies upward; for example, a total of 5 reads
          // "共5条回复". Focus mode never shows it.
          if (comment.f_totalReplyNum >= 3) {
            mMore.setText("共" + comment.f_totalReplyNum + "条回复");
            mMore.setVisibility(VISIBLE);
          } else {
            mMore.setVisibility(GONE);
          }
        }
      } else {
        bindView = false;
      }
    } else {
      bindView = false;
    }

    // The view is visible only when a non-null comment had at least one reply in its list.
    if (bindView) {
      this.setVisibility(View.VISIBLE);
    } else {
      this.setVisibility(View.GONE);
    }
  }
}
