/*
 * Keeps one feed's detail tabs as lazily created pages cached by type code (10 comment, 11 like,
 * 12 forward), one of which is the current page. The scroll, scene, data and position getters all
 * delegate to that current page, so a caller picks a tab with setCurrentNavPage and then drives
 * its loading through them. Edits such as likes, comments, votes and recommended comments go to a
 * specific page only if it is already cached, so they never create a page. refreshPageData empties
 * the cache and the current page, so setCurrentNavPage must run again before any delegating
 * getter.
 */
package com.tencent.gamehelper.ui.moment2;

import com.tencent.gamehelper.model.RecoComment;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NavManager {
    /**
     * Sort codes handed to a new comment page; hot ordering is the default held in mSortType.
     */
    public static int SORT_BY_TIME = 1;
    public static int SORT_BY_HOT = 2;
    private NavBasePage mNavPage;
    /**
     * Feed id passed to every page created, so all cached pages describe the same feed.
     */
    private long mFeedId;
    private Map<Integer, NavBasePage> mNavPageList = new HashMap<>();
    /**
     * Outlives refreshPageData, so a comment page rebuilt after a refresh keeps the last sort
     * chosen through changeCommentSortType.
     */
    private int mSortType = SORT_BY_HOT;

    public NavManager(long feedId, int pageType) {
        mFeedId = feedId;
        setCurrentNavPage(pageType);
    }

    //点赞操作
    public void addOrRemoveLike(long hadThanked, int thumbs) {
        // Only a comment page already created is updated; if the user never opened that tab, the
        // like change is dropped here.
        NavBasePage page = getNavPageIfExist(10);
        if (page != null && page instanceof NavCommentPage) {
            NavCommentPage commentPage = (NavCommentPage) page;
            commentPage.addOrRemoveLike(hadThanked, thumbs);
        }
    }

    //删除评论
    public void deleteComment(CommentItem item) {
        NavBasePage page = getNavPageIfExist(10);
        if (page != null && page instanceof NavCommentPage) {
            NavCommentPage commentPage = (NavCommentPage) page;
            commentPage.deleteComment(item);
        }
    }

    //删除转评
    public void deleteForward(long jsonId) {
        NavBasePage page = getNavPageIfExist(12);
        if (page != null && page instanceof NavForwardPage) {
            NavForwardPage forwardPage = (NavForwardPage) page;
            forwardPage.deleteForward(jsonId);
        }
    }

    //修改被赞的表态
    public void setLikeThanked(long jsonId) {
        NavBasePage page = getNavPageIfExist(11);
        if (!(page instanceof NavLikePage)) return;
        NavLikePage navLikePage = (NavLikePage) page;
        navLikePage.setLikeThanked(jsonId);
    }

    //创建页：10 评论，11 点赞，12 转发
    private NavBasePage createNavPage(int pageType) {
        NavBasePage page = null;
        switch (pageType) {
            case 10:
                page = new NavCommentPage(mFeedId, mSortType);
                break;
            case 11:
                page = new NavLikePage(mFeedId);
                break;
            case 12:
                page = new NavForwardPage(mFeedId);
                break;
        }
        return page;
    }

    //获取页
    private NavBasePage getNavPage(int pageType) {
        NavBasePage page = null;
        // An existing key with a null value, as stored for an unknown code, falls through to
        // creation again on the next lookup.
        if (mNavPageList.keySet().contains(pageType)) {
            page = mNavPageList.get(pageType);
        }
        if (page == null) {
            page = createNavPage(pageType);
            // Caches the new page so later switches back to this tab reuse its data and scroll
            // state.
            mNavPageList.put(pageType, page);
        }
        return page;
    }

    //刷新页面数据
    public void refreshPageData() {
        // Drops every cached page; the next setCurrentNavPage builds a fresh page that reloads
        // from scratch.
        mNavPage = null;
        mNavPageList.clear();
    }

    //刷新单个页面数据
    public void refreshNavPageData() {
        // Refreshes only the current page, unlike refreshPageData which discards all of them.
        mNavPage.refreshNavPageData();
    }

    //设置当前的页面
    public void setCurrentNavPage(int pageType) {
        mNavPage = getNavPage(pageType);
    }

    public void setRefreshNav(boolean b) {
        mNavPage.setRefreshNav(b);
    }

    public boolean getRefreshNav() {
        return mNavPage.getRefreshNav();
    }

    //获取总页面是否滑动到底部
    public boolean getScrollOver() {
        // Reads the page's field directly, so the value follows whichever page is current at call
        // time.
        return mNavPage.mScrollOver;
    }

    public BaseNetScene getScene() {
        return mNavPage.getScene();
    }

    public List<FeedElem> resolveDataList(JSONObject data) {
        return mNavPage.resolveDataList(data);
    }

    public void updatePageParams() {
        mNavPage.updatePageParams();
    }

    public List<FeedElem> getData() {
        return mNavPage.mData;
    }

    public long getUpdateId() {
        return mNavPage.mUpdateId;
    }

    public int getPosition() {
        return mNavPage.mPosition;
    }

    public int getDistance() {
        return mNavPage.mDistance;
    }

    public void addComment(CommentItem commentItem) {
        NavBasePage page = getNavPageIfExist(10);
        if (page != null && page instanceof NavCommentPage) {
            NavCommentPage commentPage = (NavCommentPage) page;
            commentPage.addComment(commentItem);
        }
    }

    /**
     * Lookup without creation: returns null when this type has not been opened since the last
     * refresh.
     */
    private NavBasePage getNavPageIfExist(int pageType) {
        NavBasePage page = null;
        if (mNavPageList.keySet().contains(Integer.valueOf(pageType))) {
            page = mNavPageList.get(Integer.valueOf(pageType));
        }
        return page;
    }

    public void addRecoLongCommentView(final RecoComment recoComment) {
        NavBasePage page = getNavPageIfExist(10);
        if (!(page instanceof NavCommentPage)) return;
        NavCommentPage navCommentPage = (NavCommentPage) page;
        navCommentPage.addRecoLongComment(recoComment);
    }

    //删除推荐内容
    public void removeRecoLongCommentView() {
        NavBasePage page = getNavPageIfExist(10);
        if (!(page instanceof NavCommentPage)) return;
        NavCommentPage navCommentPage = (NavCommentPage) page;
        navCommentPage.removeRecoLongComment();
    }

    //改变排序类型
    public void changeCommentSortType(int type) {
        NavBasePage page = getNavPageIfExist(10);
        // With no comment page the new type is ignored entirely, so mSortType changes only when a
        // live page can apply it too.
        if (page == null || !(page instanceof NavCommentPage)) return;
        mSortType = type;
        NavCommentPage navCommentPage = (NavCommentPage) page;
        navCommentPage.changeSortType(type);
    }

    public int getCurrentSortType() {
        return mSortType;
    }

    //更新状态
    public void updateCommentVoteState(boolean agree) {
        NavBasePage page = getNavPageIfExist(10);
        if (page instanceof NavCommentPage) {
            NavCommentPage navCommentPage = (NavCommentPage) page;
            navCommentPage.updateCommentVoteState(agree);
        }
    }

    public void addCommentVote(VoteInfo voteInfo) {
        NavBasePage page = getNavPageIfExist(10);
        if (!(page instanceof NavCommentPage)) return;
        NavCommentPage navCommentPage = (NavCommentPage) page;
        navCommentPage.addCommentVote(voteInfo);
    }

    //删除评论投票
    public void removeCommentVote() {
        NavBasePage page = getNavPageIfExist(10);
        if (page instanceof NavCommentPage) {
            NavCommentPage navCommentPage = (NavCommentPage) page;
            navCommentPage.removeCommentVote();
        }
    }

    //更新推荐评论状态
    public void updateRecoLongCommentState(boolean agree) {
        NavBasePage page = getNavPageIfExist(10);
        if (!(page instanceof NavCommentPage)) return;
        NavCommentPage navCommentPage = (NavCommentPage) page;
        navCommentPage.updateRecoLongCommentState(agree);
    }
}
