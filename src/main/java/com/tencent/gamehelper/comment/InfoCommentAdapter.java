/*
 * Backs the comment list screen with a mixed list of Comment, InformationVoteInfo and
 * CommentLottery.LotteryStatusBean items, giving each class its own view type and row provider.
 * The constructor fills one CommentWrapperV2 with the article ids, callbacks, page id and the
 * signed-in role and account, and registerItemProvider hands that same instance to all three
 * providers, so they share its state. The remove and update methods edit the backing list in place
 * and then notify the view, and onItemExpose reports a vote row when it becomes visible.
 */
package com.tencent.gamehelper.comment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.a.a.f;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.CommentLottery;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.information.comment.ICommentCallback;
import com.tencent.gamehelper.ui.information.comment.IFunctionCallback;
import com.tencent.gamehelper.ui.moment.model.InformationVoteInfo;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;

import java.util.List;

public class InfoCommentAdapter extends f implements RecyclerItemExposeHelper.OnItemExposeListener {

    public final static int INFO_COMMENT_TYPE = 11;
    public final static int INFO_COMMENT_VOTE_TYPE = 12;

    public final static int INFO_COMMENT_LOTTERY_STATUS_TYPE = 13;

    private CommentListActivity mActivity;
    /**
     * Built once in the constructor and passed to every provider in registerItemProvider, so a
     * change to it is seen by all row types.
     */
    private CommentWrapperV2 mCommentWrapperV2;

    public InfoCommentAdapter(CommentListActivity activity, @Nullable List<Comment> data, long infoId, String docId, String authorId, IFunctionCallback functionCallback, ICommentCallback callback) {
        super(data);
        mActivity = activity;

        mCommentWrapperV2 = new CommentWrapperV2(1001);
        mCommentWrapperV2.mCommentCallback = callback;
        mCommentWrapperV2.iInfoId = infoId;
        mCommentWrapperV2.mFunctionCallback = functionCallback;
        // The current role and the platform account may both be absent; then roleId, uin and
        // userId are simply not set on the wrapper.
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            mCommentWrapperV2.roleId = role.f_roleId;
        }
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (platformAccountInfo != null) {
            mCommentWrapperV2.uin = platformAccountInfo.uin;
            mCommentWrapperV2.userId = DataUtil.parseStringToLong(platformAccountInfo.userId);
        }
        mCommentWrapperV2.setPageId(activity.getPageId());
        mCommentWrapperV2.docId = docId;
        mCommentWrapperV2.authorId = authorId;
        finishInitialize();
    }

    public Comment getLastComment() {
        // Looks only at the final position of mData and returns it when it is a Comment, so a
        // trailing vote or lottery row yields null.
        Object object = getItem(mData.size() - 1);
        return object instanceof Comment? (Comment)object: null;
    }

    public CommentWrapperV2 getCommentWrapperV2() {
        return mCommentWrapperV2;
    }

    /**
     * Linear scan over top-level rows for a Comment whose f_commentId matches; TextUtils.equals
     * treats two nulls as equal, non-Comment rows are skipped, and null is returned when nothing
     * matches.
     */
    public Comment getParentComment(String commentId) {
        for (Object object : mData) {
            if (object instanceof Comment && TextUtils.equals(((Comment)object).f_commentId, commentId)) {
                return (Comment)object;
            }
        }
        return null;
    }

    @Override
    protected int getViewType(Object object) {
        // Each row class maps to one of the constants above; any other object falls back to 0.
        if (object instanceof Comment) {
            return INFO_COMMENT_TYPE;
        } else if (object instanceof InformationVoteInfo) {
            return INFO_COMMENT_VOTE_TYPE;
        } else if (object instanceof CommentLottery.LotteryStatusBean) {
            return INFO_COMMENT_LOTTERY_STATUS_TYPE;
        }
        return 0;
    }

    @Override
    public boolean onItemExpose(int pos, View view) {
        Object object = getItem(pos);
        // Only vote rows are reported, with the vote details built by the activity's
        // getVoteReport.
        if (object instanceof InformationVoteInfo) {
            DataReportManager.reportModuleLogData(mActivity.getPageId(), 300038, 3, 1,
                    25,
                    mActivity.getVoteReport((InformationVoteInfo) object));
        }
        return false;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.b(new InfoCommentProvider(mCommentWrapperV2));
        mProviderDelegate.b(new InfoCommentVoteProvider(mActivity, mCommentWrapperV2));
        mProviderDelegate.b(new InfoCommentLotteryStatusProvider(mActivity, mCommentWrapperV2));
    }

    public void removeCommentItem(Comment comment) {
        // indexOf relies on Comment.equals, and a comment not in the list is ignored; the whole
        // list is redrawn rather than one removed row.
        int index = mData.indexOf(comment);
        if (index >= 0) {
            mData.remove(index);
            notifyDataSetChanged();
        }
    }

    public void removeCommentVoteItem() {
        Object object;
        // Removes only the first vote row found and stops, notifying just that position.
        for (int i = 0; i < mData.size(); i++) {
            object = mData.get(i);
            if (object instanceof InformationVoteInfo) {
                mData.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void removeSubCommentItem(Comment comment) {
        int index = -1;
        Comment parentComment;
        Object object;
        // Replies are not rows of their own: the row whose f_commentId equals the reply's
        // f_parentCommentId drops it through removeSubComment, and only that parent row is
        // refreshed; nothing changes when no parent is found.
        for (int i = 0; i < mData.size(); i++ ){
            object = mData.get(i);
            if (object instanceof Comment) {
                parentComment = (Comment) object;
                if (comment.f_parentCommentId.equals(parentComment.f_commentId)) {
                    parentComment.removeSubComment(comment.f_commentId);
                    index = i;
                    break;
                }
            }
        }

        if (index >= 0) {
            refreshNotifyItemChanged(index);
        }
    }

    public void updateCommentItem(Comment comment) {
        // Rebinds the comment's existing row after its fields changed; a comment not in the list
        // is ignored.
        int index = mData.indexOf(comment);
        if (index >= 0) {
            refreshNotifyItemChanged(index);
        }
    }
}
