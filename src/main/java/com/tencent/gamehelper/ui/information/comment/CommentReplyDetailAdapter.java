/*
 * Shows the replies under one parent comment in a RecyclerView, with an optional header view at
 * position 0 and an optional footer view after the last reply. The constructor and updateComment
 * both fill the reply list from the parent's getAllSubCommentList, dropping null entries and
 * repeated f_commentId values. getItemCount, getItemViewType and onBindViewHolder share one offset
 * rule: with a header, reply i sits at position i + 1. updateComment flags the reply whose id
 * equals the wrapper's blingCommentId, and binding then plays its highlight. The header and footer
 * setters do not call notifyDataSetChanged.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.ui.information.comment.view.CommentViewItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class CommentReplyDetailAdapter extends RecyclerView.Adapter<CommentReplyDetailAdapter.ViewHolder> {
    private Comment mParentComment;
    /**
     * Final because it is cleared and refilled in place, so a list obtained from getSubCommentList
     * sees every later update.
     */
    private final List<Comment> mSubCommentList;
    private Context mContext;
    private CommentWrapperV2 mWrapper;

    private View mHeaderView;

    private View mFooterView;

    public static final int TYPE_HEADER = 0;

    public static final int TYPE_FOOTER = 1;

    public static final int TYPE_NORMAL = 2;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CommentViewItem mCommentViewItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Only comment rows get a CommentViewItem; header and footer holders keep it null, and
            // onBindViewHolder skips those holders.
            if (itemView instanceof CommentViewItem) {
                mCommentViewItem = (CommentViewItem) itemView;
            }
        }
    }

    public CommentReplyDetailAdapter(Context context, Comment parentComment, CommentWrapperV2 wrapper) {
        mContext = context;
        mParentComment = parentComment;
        mSubCommentList = getAllSubCommentList(mParentComment);
        mWrapper = wrapper;
    }

    /**
     * Keeps the first reply seen for each f_commentId, so ids [a, b, a] give [a, b]. A null parent
     * gives an empty list, so the adapter's list is never null.
     */
    private List<Comment> getAllSubCommentList(Comment comment) {
        Set commentIds = new HashSet();
        List<Comment> replyList = new ArrayList<>();
        if (comment != null) {
            List<Comment> subCommentList = comment.getAllSubCommentList();
            for (Comment subComment : subCommentList) {
                if (subComment != null) {
                    // 界面上也做一次去重处理
                    if (!commentIds.contains(subComment.f_commentId)) {
                        replyList.add(subComment);
                        commentIds.add(subComment.f_commentId);
                    }
                }
            }
        }

        return replyList;
    }

    public void updateComment(Comment parentComment, boolean isNeedBling, RecyclerView recyclerView, String pageId) {
        // Posted to the main thread because it changes the adapter's backing list and calls
        // notifyDataSetChanged. Any scroll in progress is stopped before the list is swapped.
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(recyclerView != null)
                    recyclerView.stopScroll();
                mParentComment = parentComment;
                mSubCommentList.clear();
                List<Comment> replyList = getAllSubCommentList(mParentComment);
                // Highlighting applies only when asked for and not on the "comment_1_page" page.
                // pageId is read only after an id match, and it must then be non-null. The flag is
                // only ever set to true here.
                if (isNeedBling) {
                    //把正在闪的加上标志
                    for (Comment comment : replyList) {
                        if (TextUtils.equals(mWrapper.blingCommentId, comment.f_commentId) && !pageId.equals("comment_1_page")) {
                            comment.bling = true;
                        }
                    }
                }
                mSubCommentList.addAll(replyList);
                notifyDataSetChanged();
            }
        });
    }

    public List<Comment> getSubCommentList() {
        return mSubCommentList;
    }

    /**
     * Full width and content height. Setting the footer later does not refresh the list.
     */
    public void setFooterView(View footView) {
        mFooterView = footView;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(params);
    }

    public boolean isHasHeader() {
        return mHeaderView != null;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header, a footer and 3 replies: the count is 5, position 0 is the header,
        // position 4 is the footer and positions 1 to 3 are replies.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        } else if (position == 0 && mHeaderView != null) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            //最后一个应该加载Footer
            return mFooterView != null ? TYPE_FOOTER : TYPE_NORMAL;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        if (this.mHeaderView == null && this.mFooterView == null) {
            return mSubCommentList != null ? mSubCommentList.size() : 0;
        } else if (this.mHeaderView == null && this.mFooterView != null) {
            return mSubCommentList != null ? mSubCommentList.size() + 1 : 0;
        } else if (this.mHeaderView != null && this.mFooterView == null) {
            return mSubCommentList != null ? mSubCommentList.size() + 1 : 0;
        } else {
            return mSubCommentList != null ? mSubCommentList.size() + 2 : 0;
        }
    }


    public void setmHeaderView(View headerView) {
        this.mHeaderView = headerView;
    }

    /**
     * The first reply sits at position 1 when a header is present, otherwise at 0.
     */
    public boolean isFirstItem(int position) {
        return mHeaderView != null && position == 1 || mHeaderView == null && position == 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        if (itemType == CommentReplyDetailAdapter.TYPE_NORMAL && holder.mCommentViewItem != null) {
            Comment comment;

            // Only the header shifts positions; the footer comes after every reply and needs no
            // offset.
            if(mHeaderView != null)
            {
                comment = mSubCommentList.get(position - 1);
            }
            else
                comment = mSubCommentList.get(position);


            CommentViewItem viewItem = holder.mCommentViewItem;
            viewItem.initView(mWrapper, true);
            viewItem.updateView(comment);

            View divider = viewItem.findViewById(R.id.comment_divider);
            View divider2 = viewItem.findViewById(R.id.parent_comment_divider);
            // The parent divider shows only at position 0, which holds a reply only when there is
            // no header. Both dividers are set on every bind because rows are recycled.
            if (position == 0) {
                divider2.setVisibility(View.VISIBLE);
            } else{
                divider2.setVisibility(View.GONE);
            }
            divider.setVisibility(View.VISIBLE);


            // The flag stays on the Comment, so every rebind of this reply plays the highlight
            // again.
            if (comment.bling) {
                viewItem.blingbling();
            }
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;


        // Unknown types fall through to the same comment layout. Header and footer reuse the
        // single views given to the setters.
        switch (viewType) {
            case TYPE_NORMAL:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_view, parent, false);
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_view, parent, false);
                break;
            case TYPE_HEADER:
                itemView = mHeaderView;
                break;
            case TYPE_FOOTER:
                itemView = mFooterView;
                break;
        }

        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }
}
