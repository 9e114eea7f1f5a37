/*
 * Pages the comments of one feed and edits the loaded list in place as comments are posted,
 * deleted or liked, or as vote and recommendation state changes. The head of mData keeps a fixed
 * order: the lottery element (type 20) when hasLottery, then the vote element (type 19), then root
 * comments (type 10). addCommentVote and addComment compute their insert positions from that
 * order. When mUpdateId is 0, resolveDataList rebuilds that head. It records each comment id in
 * mAddId so later pages and local inserts are not shown twice, and it stores lastId, which
 * updatePageParams turns into the next cursor.
 */
package com.tencent.gamehelper.ui.moment2;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.FeedRightManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.CommentLottery;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedRightBean;
import com.tencent.gamehelper.model.RecoComment;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentCommentListScene2;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.FeedElemType;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavCommentPage extends NavBasePage {
    /**
     * lastId of the latest response; it becomes mUpdateId only when updatePageParams is called.
     */
    private long mLastId = 0;
    private int mSortType;
    /**
     * Lottery state from the latest response; hasLottery reads it to tell whether a lottery
     * element heads the list.
     */
    private int mLotteryStatus = CommentLottery.LotteryStatus.NO_ACTIVITY.getId();
    private boolean isContainCommentVote = false;
    private boolean isContainRecoLongComment = false;

    public NavCommentPage(long feedId, int sortType) {
        super(feedId);
        mSortType = sortType;
    }

    /**
     * False for a comment without a user, so such a comment is never counted as the author's.
     */
    private boolean isAuthorComment(CommentItem comment, long authorUserId) {
        return comment.user != null && comment.user.userId == authorUserId;
    }

    /**
     * Keeps a feed author's reply at the head of a root comment's replies. If the head is already
     * the author's, or the new reply is not, the reply is appended; otherwise it goes first.
     * Example: replies [B] plus an author reply A give [A, B], and a later reply C gives [A, B,
     * C]. When the feed is not in FeedManager, the author id is 0.
     */
    private void addCommentRule(CommentItem commentItem, CommentItem toAdd) {
        FeedItem feed = FeedManager.getInstance().getItemById(toAdd.feedId);
        long authorUserId = feed != null ? feed.f_userId : 0;
        boolean isAuthor = isAuthorComment(toAdd, authorUserId);
        if (commentItem.replyList.size() > 0) {
            boolean headIsAuthor = isAuthorComment(commentItem.replyList.get(0), authorUserId);
            if (headIsAuthor == true) {
                commentItem.replyList.add(toAdd);
            } else {
                if (isAuthor) {
                    commentItem.replyList.add(0, toAdd);
                } else {
                    commentItem.replyList.add(toAdd);
                }
            }
        } else {
            commentItem.replyList.add(toAdd);
        }
    }

    /**
     * Searches from the end for the type 10 element with this id and returns its time, or 0 when
     * none matches.
     */
    private long findCommentTime(long id) {
        for (int i = mData.size() - 1; i >= 0; i--) {
            FeedElem feedElem = mData.get(i);
            if (feedElem.type == 10) {
                CommentItem itemData = (CommentItem) feedElem.data;
                if (itemData.commentId == id) {
                    return itemData.time;
                }
            }
        }
        return 0;
    }

    private FeedElem findTarget(int type) {
        FeedElem result = null;
        for (FeedElem elem : mData) {
            if (elem.type == type) {
                result = elem;
                break;
            }
        }
        return result;
    }

    private FeedElem removeTarget(int type) {
        FeedElem target = findTarget(type);
        if (target != null) {
            mData.remove(target);
        }
        return target;
    }

    /**
     * True only for lottery states other than NO_ACTIVITY and IN_EFFECT; in those states
     * resolveDataList puts a type 20 element at the head.
     */
    private boolean hasLottery() {
        return mLotteryStatus != CommentLottery.LotteryStatus.NO_ACTIVITY.getId() && mLotteryStatus != CommentLottery.LotteryStatus.IN_EFFECT.getId();
    }

    @Override
    public BaseNetScene getScene() {
        // The request carries the cursor id, that comment's time, and every id in mAddId joined by
        // a pipe; for example, ids 5 and 9 give "5|9".
        long lastTime = findCommentTime(mUpdateId);
        String addIdArray = TextUtils.join("|", mAddId);
        return new MomentCommentListScene2(20004, AccountMgr.getInstance().getMyselfUserId(), mFeedId, mUpdateId, lastTime, addIdArray, mNextParam, mSortType);
    }

    /**
     * Moves or creates the single type 19 element and sets its data. The element goes at index 1,
     * behind the lottery element, when hasLottery, and at index 0 otherwise. The empty and
     * recommended long comment elements are dropped first.
     */
    public void addCommentVote(VoteInfo voteCommentInfo) {
        removeEmptyElem(mData);
        removeRecoLongComment();
        FeedElem feedElem = removeTarget(19);
        if (feedElem == null) {
            feedElem = new FeedElem();
            feedElem.id = 0;
            feedElem.type = 19;
        }
        feedElem.data = voteCommentInfo;
        if (hasLottery()) {
            mData.add(1, feedElem);
        } else {
            mData.add(0, feedElem);
        }
    }

    public void updateCommentVoteState(boolean has) {
        isContainCommentVote = has;
    }

    public void removeCommentVote() {
        Iterator<FeedElem> iterator = mData.iterator();
        while (iterator.hasNext()) {
            FeedElem feedElem = iterator.next();
            if (feedElem.type == 19) {
                iterator.remove();
            }
        }
    }

    public void addComment(CommentItem comment) {
        // A rootCommentId of 0 marks a top-level comment; any other value is a reply to that root.
        if (comment.rootCommentId == 0) {
            removeEmptyElem(mData);
            removeRecoLongComment();
            // Recording the id makes resolveDataList skip the same comment if a later page returns
            // it, and getScene sends the id in its request.
            mAddId.add(comment.commentId);
            if (mData.size() > 0) {
                // Position after the head elements: 2 with both vote and lottery, 1 with exactly
                // one of them, 0 with neither.
                int pos = 1;
                FeedElem feedElem = findTarget(19);
                if (feedElem != null && hasLottery()) {
                    pos = 2;
                } else if (!(feedElem != null || hasLottery())) {
                    pos = 0;
                }
                mData.add(pos, FeedElem.getComment(mFeedId, comment));
            } else {
                mData.add(0, FeedElem.getComment(mFeedId, comment));
            }
        } else {
            // A reply goes into its loaded root comment; if that root is not in mData, nothing
            // changes.
            int size = mData.size();
            for (int i = 0; i < size; i ++) {
                FeedElem feedElem = mData.get(i);
                if (feedElem.type == 10) {
                    CommentItem itemData = (CommentItem)(feedElem.data);
                    if (itemData.commentId == comment.rootCommentId) {
                        addCommentRule(itemData, comment);
                        // replyTotal is a string, and only a whole number is raised; for example,
                        // "7" becomes "8", and any other value is left as it is.
                        if (DataUtil.isWholeNumber(itemData.replyTotal)) {
                            itemData.replyTotal = (DataUtil.optLong(itemData.replyTotal) + 1) + "";
                        }
                        break;
                    }
                }
            }
        }
    }

    public void deleteComment(CommentItem comment) {
        if (comment.rootCommentId == 0) {
            // The id also leaves mAddId, so getScene no longer sends it.
            mAddId.remove(comment.commentId);
            Iterator<FeedElem> iterator = mData.iterator();
            while (iterator.hasNext()) {
                FeedElem feedElem = iterator.next();
                if (feedElem.type == 10) {
                    CommentItem item = (CommentItem)feedElem.data;
                    if (item.commentId == comment.commentId) {
                        iterator.remove();
                        break;
                    }
                }
            }
        } else {
            // Only the first root comment with that id is searched. found stops the outer loop
            // once the reply is removed and replyTotal is lowered, for example from "8" to "7".
            boolean found = false;
            int size = mData.size();
            for(int i = 0; i < size; i ++) {
                FeedElem feedElem = mData.get(i);
                if (feedElem.type == 10) {
                    CommentItem item = (CommentItem)feedElem.data;
                    if (item.commentId == comment.rootCommentId) {
                        Iterator<CommentItem> iterator = item.replyList.iterator();
                        while(iterator.hasNext()) {
                            CommentItem replyComment = iterator.next();
                            if (replyComment.commentId == comment.commentId) {
                                iterator.remove();
                                found = true;
                                if (DataUtil.isWholeNumber(item.replyTotal)) {
                                    item.replyTotal = (DataUtil.optLong(item.replyTotal) - 1) + "";
                                }
                                break;
                            }
                        }
                        if(found) {
                            break;
                        }
                    }
                }
            }
        }
    }

    public void changeSortType(int sortType) {
        mSortType = sortType;
    }

    /**
     * Proceeds only when no element of a FeedElemType.commentContents type is loaded. It then
     * clears the empty and no-more elements and puts the type 21 element at index 0, reusing one
     * if it is already present.
     */
    public void addRecoLongComment(RecoComment comment) {
        //根评论是否有评论 为空时 添加推荐长评
        boolean hasComments = false;
        for (int i = 0; i < mData.size(); i++) {
            FeedElem feedElem = mData.get(i);
            if (FeedElemType.commentContents.contains(feedElem.type)) {
                hasComments = true;
                break;
            }
        }
        if (hasComments) {
            return;
        }

        removeEmptyElem(mData);
        removeNoMoreElem(mData);

        FeedElem feedElem = removeTarget(21);
        if (feedElem == null) {
            feedElem = new FeedElem();
            feedElem.id = 0;
            feedElem.type = 21;
            feedElem.data = comment;
        }
        mData.add(0, feedElem);
    }

    public void updateRecoLongCommentState(boolean hasRecoLongComment) {
        isContainRecoLongComment = hasRecoLongComment;
    }

    public void removeRecoLongComment() {
        removeTarget(21);
    }

    /**
     * Only root comments (type 10) are searched, and only the first match is changed.
     */
    public void addOrRemoveLike(long commentId, int type) {
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            FeedElem feedElem = mData.get(i);
            if (feedElem.type == 10) {
                CommentItem itemData = (CommentItem) (feedElem.data);
                if (itemData.commentId == commentId) {
                    itemData.addOrRemoveLike(type);
                    return;
                }
            }
        }
    }


    /**
     * Parses one response into new elements, updates the paging fields and appends the page to
     * mData; the returned list holds only the new page.
     */
    @Override
    public List<FeedElem> resolveDataList(JSONObject dataObj) {
        List<FeedElem> list = new ArrayList<>();
        try {
            JSONArray commentListArray = dataObj.getJSONArray("list");
            // hotUser is true when the current user's feed rights include 15 or 41. It decides
            // whiteStatus only when the response has none: 1 if true, else 0.
            boolean hotUser = false;
            AppContact myselfContact = AppContactManager.getInstance().getMySelfContact();
            if (myselfContact != null) {
                FeedRightBean feedRightBean = FeedRightManager.getInstance().getFeedRightBean(myselfContact.f_userId);
                if (feedRightBean != null && feedRightBean.feedRightList != null) {
                    for (Integer feedRight : feedRightBean.feedRightList) {
                        if (feedRight == 15 || feedRight == 41) {
                            hotUser = true;
                            break;
                        }
                    }
                }
            }
            int whiteStatus = dataObj.optInt("whiteStatus", hotUser ? 1 : 0);
            for (int i = 0; i < commentListArray.length(); i++) {
                JSONObject commentObj = commentListArray.getJSONObject(i);
                CommentItem comment = CommentItem.initFromJson(commentObj, 0, whiteStatus);
                // Skips comments already in mAddId, such as ones posted locally through
                // addComment.
                if (!mAddId.contains(comment.commentId)) {
                    list.add(FeedElem.getComment(mFeedId, comment));
                    mAddId.add(comment.commentId);
                }
            }
            // keep at most 200 ids, dropping the oldest ones
            int removeCount = mAddId.size() - 200;
            // Removal starts at the front, where the earliest ids sit; for example, 230 ids give
            // removeCount 30, so the first 30 are removed.
            if (removeCount > 0) {
                int size = 0;
                Iterator<Long> iterator = mAddId.iterator();
                while (iterator.hasNext()) {
                    if (size >= removeCount) {
                        break;
                    }
                    size ++;
                    iterator.next();
                    iterator.remove();
                }
            }
        } catch (JSONException e) {
            // A malformed item stops parsing the rest of the page, but the code below still runs,
            // so the paging fields and mData are updated with whatever was parsed.
            e.printStackTrace();
        }

        mLotteryStatus = dataObj.optInt("lotteryStatus", CommentLottery.LotteryStatus.NO_ACTIVITY.getId());
        // mUpdateId 0 means a first page, after construction or refreshNavPageData, so the head
        // elements are rebuilt.
        if (mUpdateId == 0) {
            // Existing vote and recommendation elements are reused only when mData has content,
            // while the old lottery element is always removed and rebuilt from the new status.
            boolean removeFromNavHead = mData.size() != 0;
            FeedElem commentVote = removeFromNavHead ? removeTarget(19) : null;
            FeedElem recoComment = removeFromNavHead ? removeTarget(21) : null;
            removeTarget(20);
            if (isContainCommentVote) {
                if (commentVote == null) {
                    commentVote = new FeedElem();
                    commentVote.id = 0;
                    commentVote.type = 19;
                }
                // Each head element is inserted at 0, so the final order is recommendation,
                // lottery, vote, then comments. A vote element built here has no data until
                // addCommentVote sets it.
                list.add(0, commentVote);
            }
            if (hasLottery()) {
                FeedElem lotteryElem = new FeedElem();
                lotteryElem.id = 0;
                lotteryElem.type = 20;
                CommentLottery.LotteryStatusBean bean = new CommentLottery.LotteryStatusBean(mLotteryStatus);
                lotteryElem.data = bean;
                list.add(0, lotteryElem);
            }
            //根评论为空时 的处理
            boolean noComments = true;
            for (int i = 0; i < list.size(); i++) {
                FeedElem feedElem = list.get(i);
                if (FeedElemType.commentContents.contains(feedElem.type)) {
                    noComments = false;
                    break;
                }
            }
            // With no comments and a recommendation expected, updateScrollState is skipped, so
            // neither the empty nor the no-more element is added.
            if (noComments && isContainRecoLongComment) {
                if (recoComment == null) {
                    recoComment = new FeedElem();
                    recoComment.id = 0;
                    recoComment.type = 21;
                }
                list.add(0, recoComment);
            } else {
                updateScrollState(list,dataObj);
            }
        } else {
            updateScrollState(list,dataObj);
        }
        // An absent nextParam becomes an empty string, and an absent lastId becomes 0.
        mLastId = dataObj.optLong("lastId");
        mNextParam = dataObj.optString("nextParam");
        mData.addAll(list);
        return list;
    }

    @Override
    public void updatePageParams() {
        // Called after a page is resolved, so the next getScene asks for the page after that
        // response's lastId.
        mUpdateId = mLastId;
    }
}
