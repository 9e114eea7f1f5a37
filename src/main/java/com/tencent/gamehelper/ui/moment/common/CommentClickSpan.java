/*
 * Adds click and long-click actions to comment spans, dispatched on the inherited type. A click on
 * type 1 passes the user id to CommentActionHelper. A click on type 2 from source type 1 hands the
 * comment to the dialog helper, or to the more-replies action for replies. Other type 2 sources
 * and type 3 open the feed's comment list and may log a report event. A long press on type 2 text
 * shows a popup whose buttons depend on whether the viewer owns the feed.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Rect;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentActionHelper;
import com.tencent.gamehelper.view.FunctionPopupView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

public class CommentClickSpan extends CommentBgClickSpan {

  public CommentClickSpan(long userId, int colorResId, int jumpType, int type, int nameType) {
    super(userId, colorResId, jumpType, type, nameType);
  }

  public CommentClickSpan(CommentItem comment, int type) {
    super(comment, type);
  }

  /**
   * Holds the popup shown by the latest long press so its button handlers can dismiss it.
   */
  private PopupWindow mPopupWindow;

  @Override
  public void onClick(View widget) {
    // Clicks are ignored while the list scrolls; mWrapper comes from init, so init must have run
    // first.
    if (mWrapper.listScroll) {
      return;
    }
    switch (type) {
      case 1:
        // A user id of 0 shows an account-cancelled toast instead of calling the name action.
        if (mFriendUserId == 0) {
          TGTToast.showToast("该用户已注销");
          break;
        }
        CommentActionHelper.INSTANCE.onCommentNameClick(mFriendUserId);
        break;
      case 2:
        // Only source type 1 handles comment taps here, and does nothing on report page 103004;
        // other source types fall into case 3.
        if (mWrapper.sourceType == 1) {
          if (mWrapper.reportPageId == 103004) break;
          try {
            // A positive rootCommentId marks a reply, which opens its root thread. Exceptions are
            // logged instead of escaping the click handler.
            if (mComment.rootCommentId > 0) {
              CommentActionHelper.INSTANCE.onCommentMoreReplyClick(mWrapper, mComment.rootCommentId);
            } else {
              mDialogHelper.actionComment(widget.getContext(), mFeedId, mComment);
            }
          } catch (Exception e) {
            b.m(e);
          }
          break;
        }
        // other sources fall through to the "more comments" handling
      case 3:
        CommentActionHelper.INSTANCE.onCommentMoreClick(mWrapper, mFeedId);
        // The report event is logged only when a page id is set and the feed item is known.
        if (mWrapper.reportPageId > 0 && mFeedItem != null) {
          DataReportManager.reportModuleLogData(mWrapper.reportPageId, 200115, 2, 3, 33, mFeedItem.getReportExt());
        }
        break;
    }
  }

  @Override
  public void onLongClick(View widget, Rect linkBounds) {
    // No popup appears for a feed id of 0 or while the list is scrolling.
    if (mFeedId == 0 || mWrapper.listScroll) return;

    if (type == 2) {
      // The feed owner gets block, copy and delete on other users' comments; nobody gets a popup
      // on their own comment.
      if (mWrapper.user.userId == mFeedUserId && mWrapper.user.userId != mComment.user.userId) {
        // The popup anchors at the widget's horizontal middle and one widget height above the
        // link's top; link top 120 with widget height 300 gives y = -180.
        int x = (widget.getWidth()) / 2;
        int y = linkBounds.top - widget.getHeight();

        mPopupWindow = FunctionPopupView.showThreeColumnView(mContext, widget, "拉黑", "复制", "删除", x, y,
            v -> {
              CommentActionHelper.INSTANCE.onCommentUserBlack(mComment.user.userId);
              mPopupWindow.dismiss();
            },
            v -> {
              ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
              // The copied text is the comment text followed by the custom emoji name for its
              // extLink.
              clipboard.setText(mComment.text + EmojiGenerator.getInstance(GameTools.getInstance().getContext()).getCustomEmojiName(mComment.extLink));
              mPopupWindow.dismiss();
            },
            v -> {
              // Reads the wrapper's current feed id rather than the one copied in init, and skips
              // deletion when it is 0; the popup closes either way.
              long feedId = mWrapper.feedId;
              if (feedId != 0) {
                mDialogHelper.deleteComment(feedId, mComment);
              }
              mPopupWindow.dismiss();
            }
        );
      } else if (mWrapper.user.userId != mFeedUserId && mWrapper.user.userId != mComment.user.userId) {
        int x = (widget.getWidth()) / 2;
        int y = linkBounds.top - widget.getHeight();

        mPopupWindow = FunctionPopupView.showSingleView(mContext, widget, x, y, "举报",
            v -> {
              // The report names the comment author and uses the comment id as its origin key.
              ReportActivity.ReportInfo info = new ReportActivity.ReportInfo();
              info.userId = String.valueOf(mComment.user.userId);
              info.category = 1;
              info.type = 7;
              info.originKey = String.valueOf(mComment.commentId);
              ReportActivity.startActivity(mContext, info);
              mPopupWindow.dismiss();
            }
        );
      }
    }
  }
}
