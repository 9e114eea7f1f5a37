/*
 * Binds a list of Comment objects to rows, each drawn by a CommentViewItem set up from one shared
 * CommentWrapperV2. The constructor fills that wrapper with the info id, both callbacks and the
 * current account's role id, uin and user id. The lookup, refresh and removal helpers find a
 * comment's position in the backing list and then notify the adapter so only that row changes.
 */
package com.tencent.gamehelper.comment;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.information.comment.ICommentCallback;
import com.tencent.gamehelper.ui.information.comment.IFunctionCallback;
import com.tencent.gamehelper.ui.information.comment.view.CommentViewItem;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter {

    private CommentWrapperV2 wrapper;

    public CommentAdapter(@Nullable List<Comment> data, long iInfoId, IFunctionCallback mFunctionCallback, ICommentCallback mCommentCallback) {
        super(AppResources.Layout2.comment_item_view, data);
        wrapper = new CommentWrapperV2(1001);
        wrapper.mCommentCallback = mCommentCallback;
        wrapper.iInfoId = iInfoId;
        wrapper.mFunctionCallback = mFunctionCallback;
        // With no current role, roleId keeps its default value, and missing platform account info
        // does the same for uin and userId.
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            wrapper.roleId = role.f_roleId;
        }
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (platformAccountInfo != null) {
            wrapper.uin = platformAccountInfo.uin;
            wrapper.userId = JsonUtil.toStringValue(platformAccountInfo.userId);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindComment(helper, (Comment) item);
    }

    protected void bindComment(BaseViewHolder helper, Comment comment) {
        // Every row is initialised with the same wrapper object, so edits made through getWrapper
        // reach all rows on their next bind.
        CommentViewItem commentViewItem = (CommentViewItem) helper.getView(AppResources.ViewIds.comment_item_view);
        commentViewItem.initView(wrapper, true);
        commentViewItem.updateView(comment);
    }

    public CommentWrapperV2 getWrapper() {
        return wrapper;
    }

    public Comment findCommentById(String commentId) {
        Comment comment = null;
        // Entries that are not Comment are skipped; the first id match wins, and null is returned
        // when nothing matches.
        for (Object t : mData) {
            if (!(t instanceof Comment)) {
                continue;
            }
            Comment c = (Comment) t;
            if (TextUtils.equals(c.f_commentId, commentId)) {
                comment = c;
                break;
            }
        }
        return comment;
    }

    public void refreshComment(Comment comment) {
        int index = mData.indexOf(comment);
        if (index >= 0) {
            refreshNotifyItemChanged(index);
        }
    }

    public void removeComment(Comment comment) {
        int index = mData.indexOf(comment);
        if (index >= 0) {
            mData.remove(index);
            // Header views shift adapter positions, so with one header, data index 2 is removed at
            // adapter position 3.
            notifyItemRemoved(index + getHeaderLayoutCount());
        }
    }

    public void removeSubComment(Comment comment) {
        int index = -1;
        // The parent row whose id equals the comment's parent id loses the child, and then only
        // that parent row is redrawn.
        for (int i = 0; i < mData.size(); i++) {
            Comment commentItem = (Comment) mData.get(i);
            if (comment.f_parentCommentId.equals(commentItem.f_commentId)) {
                index = i;
                commentItem.removeSubComment(comment.f_commentId);
                break;
            }
        }
        if (index >= 0) {
            refreshNotifyItemChanged(index);
        }
    }

    public Comment getLastComment() {
        return (Comment) getItem(mData.size() - 1);
    }
}
