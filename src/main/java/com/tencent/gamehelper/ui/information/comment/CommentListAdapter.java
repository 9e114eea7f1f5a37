/*
 * Builds a mixed list of rows for the comments on one information item. The rows are an optional
 * recommended-info block under its own title row, then a "newest" title row followed by comments,
 * plus a temporary loading row at the end. Comments arrive from local storage through
 * fetchMoreDataFromDb and from network pages through getScene and resolveDataList, which also
 * saves each page. Changes to mCommentList or mRecommentInfoList reach the visible rows only when
 * combineAllData rebuilds mData. The adapter registers itself as the wrapper's function callback,
 * so like, delete, reply-open and blacklist actions raised by item views are handled here. The
 * sort toggle in the title row restarts paging at page 1.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.netscene.AddBlackListScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameInfoCommentsScene;
import com.tencent.gamehelper.netscene.UserAddCommentLikeScene;
import com.tencent.gamehelper.netscene.UserDelInfoCommentScene;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.ui.information.comment.view.CommentViewItem;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.pagerlistview.PageListAdapter;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListAdapter extends PageListAdapter<Object> implements IFunctionCallback {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HOT = 1;
    public static final int TYPE_MINE = 2;
    public static final int TYPE_NEWEST_TITLE = 3;
    public static final int TYPE_RECOMMENT_INFO_TITLE = 4;
    public static final int TYPE_RECOMMENT_INFO = 5;
    public static final int TYPE_LOADING = 6;

    /**
     * Holds comment rows only. mData is derived from it, so an edit here is not visible until
     * combineAllData runs and the adapter is notified.
     */
    protected final List<Comment> mCommentList = new ArrayList<>();
    protected  final List<InformationBean> mRecommentInfoList = new ArrayList<>();
    protected Context mContext;
    private Handler mHandler;
    /**
     * Ids of comments already accepted by addCommonData, used to skip duplicates across network
     * pages; only addCommonData reads and writes it, and clearData empties it.
     */
    private List<String> mNewCommentIds;
    /**
     * Must stay one above the largest TYPE_ value (6), because ListView requires every value from
     * getItemViewType to be below getViewTypeCount.
     */
    private static final int TYPE_COUNT = 7;
    /**
     * Page size for local-storage reads; the read offset is the current size of mCommentList.
     */
    private static final int DEFAULT_LOADED_AMOUNT = 10;
    private CommentListView mCommentListView;
    protected CommentWrapperV2 mCommentWrapperV2;
    /**
     * Starts at 0 and becomes 1 or 2 through the title-row toggle; it is sent with each page
     * request, and getView treats 1 as time order and any other value as hot order.
     */
    private int sortType;

    /**
     * Sets itself as the wrapper's mFunctionCallback so item views created with that wrapper call
     * back into this adapter; mHandler is used to post list changes after a delete succeeds.
     */
    public CommentListAdapter(Context context, CommentWrapperV2 commentWrapperV2) {
        super(context);
        mCommentWrapperV2 = commentWrapperV2;
        mHandler = GameTools.getInstance().getHandler();
        mNewCommentIds = new ArrayList<>();
        sortType = 0;
        mContext = context;
        mCommentWrapperV2.mFunctionCallback = this;
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a Comment is taken to be a recommended info item; title and loading
        // rows are bare Comment objects that carry only an f_type.
        Object item = mData.get(position);
        if (!(item instanceof Comment)) {
            return TYPE_RECOMMENT_INFO;
        }
        return ((Comment) item).f_type;
    }

    /**
     * Rebuilds mData from scratch, so any loading row appended earlier is dropped. Example: 2
     * recommended items and 3 comments give [info title, info, info, newest title, c, c, c], which
     * is 7 rows. An empty list contributes no title row.
     */
    private synchronized void combineAllData() {
        mData.clear();
        if (mRecommentInfoList.size() > 0) {
            Comment title = new Comment();
            title.f_type = TYPE_RECOMMENT_INFO_TITLE;
            mData.add(title);
            mData.addAll(mRecommentInfoList);
        }
        if (mCommentList.size() > 0) {
            Comment comment = new Comment();
            comment.f_type = TYPE_NEWEST_TITLE;
            mData.add(comment);
            mData.addAll(mCommentList);
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the live comment list, not a copy; callers that change it must trigger
     * combineAllData to update the rows.
     */
    public List<Comment> getData() {
        return mCommentList;
    }

    @Override
    public View getView(final  int index, View view, ViewGroup viewGroup) {
        // The three handled row types inflate a new view on every call rather than reusing the
        // convertView.
        int type = getItemViewType(index);
        LayoutInflater inflater;
        switch (type) {
            case TYPE_MINE:
            case TYPE_NORMAL:
                final Comment comment = (Comment) getItem(index);
                inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.comment_item_view, null);
                CommentViewItem commentView = (CommentViewItem) view;
                commentView.initView(mCommentWrapperV2, true);
                commentView.updateView(comment);
                final View  divider = commentView.findViewById(R.id.comment_divider);
                // The divider is hidden only under the last entry of mCommentList, matched by
                // reference. For example, with 3 comments only the third row's divider is
                // invisible.
                int newCommentSize = mCommentList.size();
                if (newCommentSize > 0) {
                    if (mCommentList.get(newCommentSize - 1) == comment) {
                        divider.setVisibility(View.INVISIBLE);
                    }
                    else {
                        divider.setVisibility(View.VISIBLE);
                    }
                }

                // The bling flag plays the highlight animation; which comment is flagged is driven
                // by the blingCommentId sent in getScene.
                if (comment.bling) {
                    commentView.blingbling();
                }
                break;
            case TYPE_LOADING:
                inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.loading_foot, null);
                view.setTag(null);
                view.setOnClickListener(null);
                break;
            case TYPE_NEWEST_TITLE:

                inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.common_textview, null);
                TextView title = (TextView) view.findViewById(R.id.comment_title);
                final TextView sortDesc = (TextView) view.findViewById(R.id.comment_sort);
                View divider1 = view.findViewById(R.id.divider_line);
                // The line above the newest title is shown only when a recommended block sits
                // above it.
                if (mRecommentInfoList.size() <= 0) {
                    divider1.setVisibility(View.GONE);
                }
                else {
                    divider1.setVisibility(View.VISIBLE);
                }
                // A sortType of 1 shows the time-order icon and total; every other value,
                // including the initial 0, shows the hot-order icon and total.
                if (sortType == 1) {
                    Drawable icon = mContext.getResources().getDrawable(R.drawable.new_comment_logo);
                    title.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    sortDesc.setText(mContext.getString(R.string.info_comment_sort_hot));
                    // commentNum is formatted through Util.parseNumberToString and is set from
                    // outside this class.
                    title.setText(mContext.getString(R.string.info_comment_time_total_num, Util.parseNumberToString(commentNum)));

                }
                else {
                    Drawable icon = mContext.getResources().getDrawable(R.drawable.hot_comment_logo);
                    title.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    title.setText(mContext.getString(R.string.info_comment_hot_total_num,
                            Util.parseNumberToString(commentNum)));
                    sortDesc.setText(mContext.getString(R.string.info_comment_sort_time));
                }

                // The toggle maps 1 to 2 and any other value to 1, so the first click from the
                // initial 0 selects 1. It then resets mCurrentIndex to 1 so the next request asks
                // for the first page, and has the list view reload.
                sortDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sortType == 1) {
                            setSortType(2);
                            sortDesc.setText(mContext.getString(R.string.info_comment_sort_hot));
                        }
                        else {
                            setSortType(1);
                            sortDesc.setText(mContext.getString(R.string.info_comment_sort_time));
                        }
                        mCurrentIndex = 1;
                        mCommentListView.isCacheCleared = false;
                        mCommentListView.updatePageData();
                    }
                });
                view.setTag(null);
                view.setOnClickListener(null);
                break;
            default:
                // other types reuse the given view unchanged
        }
        return view;
    }

    @Override
    public void clearData() {
        // Emptying the id list too lets the same comments be added again after a refresh;
        // mRecommentInfoList is left as is.
        mNewCommentIds.clear();
        mCommentList.clear();
        mData.clear();
    }

    public void addCommonData(List<Comment> commentList) {
        // Skips comments whose f_commentId was seen before. For example, with seen ids {a,b} and
        // input [b,c], only c is appended. The rows are rebuilt but not notified, so the caller
        // must notify.
        if (commentList == null || commentList.size() == 0) {
            return;
        }
        for (Comment comment: commentList) {
            if (!mNewCommentIds.contains(comment.f_commentId)) {
                mNewCommentIds.add(comment.f_commentId);
                mCommentList.add(comment);
            }
        }
        combineAllData();
    }

    public void addNewComment(Comment comment) {
        // Inserting at the head of mCommentList places the comment directly below the newest title
        // row after the rebuild.
        mCommentList.add(0, comment);
        combineAllData();
        notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // Sets paging to page 1 and shows any cached rows first; the adapter is notified only if
        // storage returned rows.
        mCurrentIndex = 1;
        fetchMoreDataFromDb();
        if (mData.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public void fetchMoreDataFromDb() {
        // Selects stored comments for this info item with f_type 0 and f_isNew 1, newest first,
        // skipping the number already held. For example, with 10 held it returns rows 10 to 19.
        List<Comment> comments = InfoCommentStorage.getInstance().getComments("f_iInfoId = ? AND f_type = ? AND f_isNew = ? ",
                new String[] {mCommentWrapperV2.iInfoId + "", "0", "" + 1},
                mCommentList.size(), DEFAULT_LOADED_AMOUNT, "f_commentTime DESC");
        if (comments != null && comments.size() > 0) {
            mCommentList.addAll(comments);
            combineAllData();
            comments.size();
        }
    }

    public void refreshDataStart() {

    }

    @Override
    public boolean isScrollOver(JSONObject jsonObject) {
        // A null response is not treated as the end; a response without a data object, or whose
        // hasMore is false or absent, ends paging.
        boolean isOver = false;
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null || !data.optBoolean("hasMore")) {
                isOver = true;
            }
        }
        return isOver;
    }

    @Override
    public List resolveDataList(JSONObject jsonObject) {
        List<Comment> commentList = new ArrayList<>();
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                // whiteStatus is read once and passed to every parsed comment.
                int whiteStatus = data.optInt("whiteStatus");
                JSONArray fans = data.optJSONArray("commentInfos");
                if (fans != null && fans.length() > 0) {
                    Comment comment;
                    Set<String> ids = new HashSet<>();
                    for (int i = 0; i < fans.length(); i++) {
                        comment = Comment.parseComment(fans.optJSONObject(i), whiteStatus);
                        comment.f_targetId = mCommentWrapperV2.targetId;
                        // Each parsed comment is tagged with the wrapper's targetId and forced to
                        // a normal row.
                        comment.f_type = TYPE_NORMAL;
                        // Drops repeats within one page. For example, ids [a,b,a] become [a,b].
                        // Only this de-duplicated list is saved to storage.
                        if (!ids.contains(comment.f_commentId)) {
                            commentList.add(comment);
                            ids.add(comment.f_commentId);
                        }
                    }
                    InfoCommentStorage.getInstance().addOrUpdateList(commentList);
                }
            }
        }
        return commentList;
    }

    @Override
    public BaseNetScene getScene() {
        // The request carries the current page number, the sort type and the bling comment id as a
        // string.
        return new GameInfoCommentsScene(mCommentWrapperV2.iInfoId, mCurrentIndex,
                sortType, mCommentWrapperV2.blingCommentId + "");
    }

    public void refreshDataFinished() {

    }

    @Override
    public void addLoadItem() {
        // Needs at least two rows. Nothing is added when the last row is a recommended item, and a
        // second loading row is never appended.
        if (mData != null && mData.size() > 1) {
            Object item = mData.get(mData.size() - 1);
            if (!(item instanceof Comment)) {
                return;
            }
            if (((Comment) item).f_type == CommentListAdapter.TYPE_LOADING) {
                return;
            }
            Comment loading = new Comment();
            loading.f_type = CommentListAdapter.TYPE_LOADING;
            mData.add(loading);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeLoadItem() {
        // Removes the last row only when it is the loading row.
        if (mData != null && mData.size() > 1) {
            Object item = mData.get(mData.size() - 1);
            if (!(item instanceof Comment)) {
                return;
            }
            if (((Comment) item).f_type == TYPE_LOADING) {
                mData.remove(mData.size() - 1);
                notifyDataSetChanged();
            }
        }
    }

    public void addNoCommentItem(String tips, View.OnClickListener clickListener) {

    }

    @Override
    public void onCommentClick(Comment comment) {
        // Opens the reply-detail screen for the loaded comment whose id equals the clicked
        // comment's parent id; if no loaded comment matches, nothing opens.
        if (comment == null) {
            return;
        }
        for (Comment comment1: mCommentList) {
            if (TextUtils.equals(comment1.f_commentId, comment.f_parentCommentId)) {
                CommentReplyDetailActivity.enterReplyDetailActivity(mContext, mCommentWrapperV2.toString(), comment1);
                break;
            }
        }
    }

    @Override
    public void onUserNameClick(Comment comment) {
        CommonHeaderItem headerItem = Comment.createItem(comment);
        ComAvatarViewGroup.clickAvatar(mContext, headerItem);
    }

    @Override
    public boolean onLikeChange(final Comment comment) {

        // mLikeRequestSet allows one request in flight per comment id; a second tap while one is
        // pending returns false and changes nothing.
        if (mLikeRequestSet.contains(comment.f_commentId)) {
            return false;
        }
        // Permission is checked only when adding a like; removing a like is never blocked here.
        if (!comment.f_isGood && !LevelAuthorityManager.getInstance().checkAuth("LIKE_COMMENT", true)) {
            return false;
        }
        mLikeRequestSet.add(comment.f_commentId);
        // The like state flips before the request, and isGood keeps the new state. The request
        // sends 1 for like or 0 for unlike, and the last argument says whether the comment is a
        // reply.
        comment.addOrRemoveLike(!comment.f_isGood);

        final boolean isGood = comment.f_isGood;
        BaseNetScene baseNetScene = new UserAddCommentLikeScene(mCommentWrapperV2.iInfoId, comment.f_commentId, comment.f_isGood ? 1 : 0,
                !TextUtils.isEmpty(comment.f_parentCommentId));
        baseNetScene.setCallback((errType, errCode, errMsg, jsonObject, object) ->
                MainLooper.runOnUiThread(() -> {
                    int code = 0;
                    // Success needs errType 0, errCode 0 and a true data field; anything else
                    // leaves code at 0.
                    if (errType == 0 && errCode == 0 && jsonObject != null) {
                        code = jsonObject.optBoolean("data") ? 1 : 0;
                    }
                    // request failed: roll back the optimistic like change
                    if (code == 0) {
                        comment.addOrRemoveLike(!isGood);
                        InfoCommentStorage.getInstance().addOrUpdate(comment);
                        notifyDataSetChanged();
                    }
                    // Storage is updated on either outcome, and the id is then released so a new
                    // toggle can start.
                    InfoCommentStorage.getInstance().update(comment);
                    mLikeRequestSet.remove(comment.f_commentId);
                }));
        SceneCenter.getInstance().doScene(baseNetScene);
        return true;
    }

    @Override
    public void onAvatarClick(Comment comment) {
    }

    @Override
    public void onAuthorSetTop(Comment comment) {
    }

    @Override
    public void onDelete(Context context, final Comment comment1) {
        // A comment without an id cannot be deleted, so nothing is sent.
        if (TextUtils.isEmpty(comment1.f_commentId)) {
            return;
        }
        BaseNetScene baseNetScene = new UserDelInfoCommentScene(mCommentWrapperV2.iInfoId, comment1);
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonObject, Object o) {
                if (errType == 0 && errCode == 0 && jsonObject != null && jsonObject.optBoolean("data")) {
                    TGTToast.showToast(R.string.info_comment_deleted);
                    // The toast is shown from the network callback, while the list changes are
                    // posted to mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean replyDeleted = false;
                            // For a top-level comment, every entry with the same id is removed by
                            // rebuilding the list without it.
                            if (TextUtils.isEmpty(comment1.f_parentCommentId)) {
                                if (mCommentList.size() > 0) {
                                    List<Comment> commentList = new ArrayList<>();
                                    for (Comment comment2: mCommentList) {
                                        if (!comment1.f_commentId.equals(comment2.f_commentId)) {
                                            commentList.add(comment2);
                                        }
                                    }
                                    mCommentList.clear();
                                    mCommentList.addAll(commentList);
                                }
                                combineAllData();
                                if (mCommentList.size() <= 0) {
                                    addNoCommentItem(mContext.getString(R.string.empty_comment_tips), null);
                                }
                                notifyDataSetChanged();
                            } else {
                                // For a reply, the first matching parent removes the sub-comment
                                // and its resulting f_subCommentInfos is copied onto any later
                                // entry with the same parent id, so duplicate copies stay
                                // consistent without removing twice.
                                String subCommentInfos = "";
                                for (Comment comment3: mCommentList) {
                                    if (comment1.f_parentCommentId.equals(comment3.f_commentId)) {
                                        if (replyDeleted) {
                                            comment3.f_subCommentInfos = subCommentInfos;
                                        }
                                        else {
                                            comment3.removeSubComment(comment1.f_commentId);
                                            replyDeleted = true;
                                            subCommentInfos = comment3.f_subCommentInfos;
                                        }
                                    }
                                }

                                notifyDataSetChanged();
                            }
                        }
                    });
                }
                else {
                    // The string concatenation always yields a String for the toast, even when
                    // errMsg is null.
                    TGTToast.showToast("" + errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
    }

    @Override
    public void onAddBlackList(Comment comment3) {
        // The user id string is parsed to a long via DataUtil, and the scene shows its own toast
        // for the result.
        AddBlackListScene blackListScene = new AddBlackListScene(DataUtil.parseStringToLong(comment3.f_userId));
        blackListScene.showToast();
        SceneCenter.getInstance().doScene(blackListScene);
    }

    public void updateComment(final Comment comment) {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread. If the same instance is already in the list, the rows are
                // only rebuilt.
                if (comment == null || mCommentList.size() <= 0) {
                    return;
                }
                if (mCommentList.contains(comment)) {
                    combineAllData();
                    notifyDataSetChanged();
                    return;
                }
                // Otherwise the first entry with the same id is replaced at the same index; if
                // none matches, the list stays unchanged but is still rebuilt and notified.
                for (int i = 0; i < mCommentList.size(); i++) {
                    Comment c = mCommentList.get(i);
                    if (TextUtils.equals(comment.f_commentId, c.f_commentId)) {
                        mCommentList.remove(c);
                        mCommentList.add(i, comment);
                        break;
                    }
                }
                combineAllData();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Ids of comments with a like request in flight; entries are removed in the request callback
     * on the UI thread.
     */
    private Set<String> mLikeRequestSet = new HashSet<>();

    /**
     * Total shown in the newest title row; it is set by the owner of this adapter.
     */
    public int commentNum;
    /**
     * Also copies the value into the wrapper, but does not reload; the toggle handler triggers the
     * reload itself.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
        if (mCommentWrapperV2 != null) {
            mCommentWrapperV2.sortType = sortType;
        }
    }

    /**
     * Must be set before the sort toggle is clicked, because its handler uses mCommentListView
     * without a null check.
     */
    public void setCommentListView(CommentListView commentListView) {
        mCommentListView = commentListView;
    }
}
