/*
 * Drives the list on a single feed's detail page. mData holds fixed rows first (the feed content
 * and a navigation bar of type 8), followed by dynamic rows for the selected tab, which NavManager
 * loads and caches. Tab clicks on the navigation row reach switchNavPage, which swaps only the
 * dynamic part. Feed and comment actions from the row views return to this adapter through the
 * shared ContextWrapper and are sent as network scenes through SceneCenter. initData must run
 * before any method that uses mNavManager, and initFeedItem must run before binding, because
 * binding reads mFeedItem.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentAddCommentScene;
import com.tencent.gamehelper.netscene.MomentDelCommentScene;
import com.tencent.gamehelper.netscene.MomentDeleteScene;
import com.tencent.gamehelper.netscene.MomentLikeCommentScene;
import com.tencent.gamehelper.netscene.MomentLikeScene;
import com.tencent.gamehelper.netscene.MomentUpdateVideoViewsScene;
import com.tencent.gamehelper.netscene.SetMomentFeedBottomScene;
import com.tencent.gamehelper.ui.moment.DialogHelper;
import com.tencent.gamehelper.ui.moment.common.FeedActionManager;
import com.tencent.gamehelper.ui.moment.listener.AdapterListener;
import com.tencent.gamehelper.ui.moment.model.ArticleElem;
import com.tencent.gamehelper.ui.moment.model.ArticleForm;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.FeedElemType;
import com.tencent.gamehelper.ui.moment2.comment.CommentItemView;
import com.tencent.gamehelper.ui.moment2.comment.CommentListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;
import com.tencent.gamehelper.ui.moment2.feed.ArticleFactory;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.DeleteMomentDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as both the AdapterListener and the CommentListener for its rows: the constructor registers
 * this instance on the shared wrapper, so clicks inside row views call back into the methods
 * below.
 */
public class FeedRecyclerAdapter extends RecyclerView.Adapter<FeedRecyclerAdapter.ViewHolder>
        implements AdapterListener, CommentListener {

    protected Activity mActivity;
    protected FeedRecyclerView mRecyclerView;
    /**
     * Shared with ArticleFactory and FeedActionManager. Its userId, gameId and roleId fill most
     * outgoing scenes.
     */
    protected ContextWrapper mWrapper;
    protected FeedActionManager mFeedAction;
    protected FeedSingleEmptyView mEmptyView;

    private FeedItem mFeedItem;
    /**
     * Feed ids of played videos, kept until uploadVideoPlayed sends them. A list, so a video
     * played twice is counted twice.
     */
    private List<Long> mVideo = new ArrayList<>();

    private ArticleFactory mFactory;

    /**
     * Fixed rows occupy indices 0 to mDynStart - 1 and dynamic tab rows follow. The row type
     * doubles as the RecyclerView view type.
     */
    public List<FeedElem> mData = new ArrayList<>();  // 详情页列表数据
    private int mDynStart; // fix部分数据量 即动态部分起始索引

    /**
     * Rebuilt by each initFeedItem call from the article elements whose type is 2.
     */
    private List<FeedElem> mPhotoElem = new ArrayList<>();

    // xx评论
    private CommentWrapper mCommentWrapper;
    /**
     * Built on mCommentWrapper, so comment dialogs report to the same listener as the comment
     * rows.
     */
    private DialogHelper mDialogHelper;

    // xx转发
    private CommentWrapper mForwardWrapper;

    // xx赞
    private CommentWrapper mLikeWrapper;

    // 单Tab
    private NavManager mNavManager;

    /**
     * Starts at 0 until restoreState sets it to 10. Tab 10 is shown with comment rows, 11 with
     * like rows and 12 with forward rows.
     */
    private int mCurrentType;  // 当前tab类型
    protected boolean mNavSwitch = true;  // nav切换中
    /**
     * Adapter position of the navigation row, recorded when it is bound and passed to the empty
     * view.
     */
    private int mNavPosition;  // 导航栏位置

    // 切换tab监听
    private FeedSingleNavListener mNavListener = new FeedSingleNavListener() {
        // Handed to the navigation view in onBindViewHolder, so tab clicks end in switchNavPage.
        @Override
        public void onLoadPage(int type) {
            switchNavPage(type);
        }
    };

    /**
     * The wrapper listeners must be set before the three CommentWrappers copy
     * mWrapper.commentListener. Otherwise they would copy the previous value instead of this
     * adapter. The forward wrapper is initialised with 3 and the like wrapper with 4.
     */
    protected FeedRecyclerAdapter(Activity activity, FeedRecyclerView recyclerView, ContextWrapper wrapper) {
        mActivity = activity;
        mRecyclerView = recyclerView;
        mWrapper = wrapper;
        mWrapper.adapterListener = this;
        mWrapper.commentListener = this;
        mFeedAction = new FeedActionManager(mActivity, mWrapper);
        mFactory = new ArticleFactory(mActivity, mWrapper);
        mCommentWrapper = new CommentWrapper();
        mCommentWrapper.commentListener = mWrapper.commentListener;
        mDialogHelper = new DialogHelper(mCommentWrapper);
        mForwardWrapper = new CommentWrapper();
        mForwardWrapper.init(3);
        mForwardWrapper.commentListener = mWrapper.commentListener;
        mLikeWrapper = new CommentWrapper();
        mLikeWrapper.init(4);
        mLikeWrapper.commentListener = mWrapper.commentListener;
    }

    /**
     * Reselecting the current tab does nothing. Otherwise the new tab becomes NavManager's current
     * page. It is reloaded through the recycler view if it has no cached data or is flagged for
     * refresh; if not, its cached rows replace the dynamic part at once. For example, moving from
     * tab 10 to a tab 12 that holds cached data removes the comment rows, appends the forward rows
     * and redraws the list.
     */
    private void switchNavPage(int type) {
        if (mCurrentType == type) {
            return;
        }
        mNavSwitch = true;
        savePageState();   // 保存页面状态
        mCurrentType = type;
        mNavManager.setCurrentNavPage(mCurrentType);

        // The refresh flag is set by updateNavView for a tab that was not visible when its data
        // changed. It is cleared here so only one reload follows.
        if ((mNavManager.getData().size() == 0) || mNavManager.getRefreshNav()) {   // 无数据(或更新中) 重新加载数据
            mNavManager.setRefreshNav(false);
            mRecyclerView.refreshNavPageData();
        } else {
            clearData();
            mData.addAll(mNavManager.getData());
            notifyDataSetChanged();
            restorePageState();  // 恢复页面状态
        }
    }

    /**
     * checkAuthAndRole returning true means the user may not act, so nothing happens. roleId falls
     * back to 0 when there is no current role. The like state on feedItem is changed locally
     * before the scene is sent, and the scene has no callback.
     */
    private void feedLike(FeedItem feedItem, int type) {
        boolean notLogin = com.tencent.common.media.GameAuthChecker.checkAuthAndRole(true);
        if (notLogin) {
            return;
        }
        int srcType = feedItem.getLikeType(type);
        int setType = feedItem.adjustLikeKind(type);
        Role role = AccountMgr.getInstance().getCurrentRole();
        long roleId = role == null ? 0 : role.f_roleId;
        feedItem.addOrRemoveLike(srcType, setType);
        MomentLikeScene likeScene = new MomentLikeScene(feedItem.f_gameId, mWrapper.userId, roleId, feedItem.f_feedId, srcType, setType);
        SceneCenter.getInstance().doScene(likeScene);
    }

    /**
     * NavManager's cached comments are always updated. mData is rebuilt from that cache only while
     * the comment tab (10) is shown; other tabs see the change when next selected.
     */
    public void addComment(final CommentItem item) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNavManager.addComment(item);
                    if (mCurrentType == 10) {
                        clearData();
                        mData.addAll(mNavManager.getData());
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Mirrors addComment: the cache always changes, and the visible rows are rebuilt only on tab
     * 10.
     */
    public void delComment(final CommentItem item) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNavManager.deleteComment(item);
                    if (mCurrentType == 10) {
                        clearData();
                        mData.addAll(mNavManager.getData());
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must trigger a refresh.
     */
    public void addData(List<FeedElem> elems) {
        mData.addAll(elems);
    }

    /**
     * Type -1 is the loading footer. The tail check keeps a second footer from being added when it
     * is already shown.
     */
    public void addLoadItem() {
        if (mData.size() > 0 && mData.get(mData.size()-1).type == -1) {
            return;
        }
        FeedElem elem = new FeedElem();
        elem.type = -1;
        mData.add(elem);
        notifyDataSetChanged();
    }

    /**
     * Removes only a footer that is the last row. Any other last row is left in place.
     */
    public void removeLoadItem() {
        if (mData.size() == 0) {
            return;
        }
        FeedElem elem = mData.get(mData.size()-1);
        if (elem.type == -1) {
            mData.remove(elem);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps fixed rows such as the content and the navigation bar and drops only dynamic ones.
     * iterator.remove lets rows be dropped while iterating without a
     * ConcurrentModificationException. Does not notify the view.
     */
    public void clearData() {
        Iterator<FeedElem> iterator = mData.iterator();
        while (iterator.hasNext()) {
            int type = iterator.next().type;
            if (FeedElemType.inDynElemSet(type)) {
                iterator.remove();
            }
        }
    }

    /**
     * A feed id of 0 is ignored. The visible rows are rebuilt only while the forward tab (12) is
     * shown.
     */
    public void deleteForward(final long feedId) {
        if (feedId == 0) {
            return;
        }
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNavManager.deleteForward(feedId);
                    if (mCurrentType == 12) {
                        clearData();
                        mData.addAll(mNavManager.getData());
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * A comment id of 0 is ignored. The whole list is notified whatever tab is current.
     */
    public void addOrRemoveCommentLike(final long commentId, final int type) {
        if (commentId == 0) {
            return;
        }
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNavManager.addOrRemoveLike(commentId, type);
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void initData() {
        // Uses the feed id, or 0 while no feed item is set, and the tab current at call time.
        // Calling restoreState first therefore starts NavManager on tab 10.
        mNavManager = new NavManager(mFeedItem == null ? 0 : mFeedItem.f_feedId, mCurrentType);
    }

    /**
     * Builds the fixed rows and puts them at the head of mData. An article feed (type 8) gets a
     * header row of type 5, then one row per article element carrying that element and its own
     * type. Any other feed gets a single row of type 7. A navigation row of type 8 always ends the
     * section. Ids run from 0. An article with 3 elements gives ids 0 to 4 and mDynStart 5; a
     * non-article feed gives ids 0 and 1 and mDynStart 2.
     */
    public void initFeedItem(FeedItem feedItem) {
        mFeedItem = feedItem;
        // feedItem must not be null, since its fields are read here with no check.
        mCommentWrapper.update(mFeedItem.f_feedId, mFeedItem.f_userId);
        mForwardWrapper.update(mFeedItem.f_feedId, mFeedItem.f_userId);
        mLikeWrapper.update(mFeedItem.f_feedId, mFeedItem.f_userId);
        long id = 0;
        List<FeedElem> list = new ArrayList<>();
        mPhotoElem.clear();
        if (feedItem.f_type == 8) {
            // The cast requires that a type 8 feed carries an ArticleForm; any other form throws
            // ClassCastException.
            ArticleForm articleForm = (ArticleForm)feedItem.contentForm;
            FeedElem feedElem = new FeedElem();
            feedElem.id = id;
            feedElem.type = 5;
            list.add(feedElem);
            id++;
            for (int i = 0; i < articleForm.element.size(); i++) {
                ArticleElem elem = articleForm.element.get(i);
                FeedElem dataElem = new FeedElem();
                dataElem.id = id;
                dataElem.type = elem.type;
                dataElem.data = elem;
                list.add(dataElem);
                id++;
                if (dataElem.type == 2) {
                    mPhotoElem.add(dataElem);
                }
            }
        } else {
            FeedElem feedElem = new FeedElem();
            feedElem.id = id;
            feedElem.type = 7;
            list.add(feedElem);
            id++;
        }
        FeedElem feedElem = new FeedElem();
        feedElem.id = id;
        feedElem.type = 8;
        feedElem.data = null;
        list.add(feedElem);

        // Drops fixed rows left from an earlier call so repeated calls do not duplicate the
        // header. The scan stops at the first comment row (type 10), so fixed-type rows after it
        // are kept.
        Iterator<FeedElem> iterator = mData.iterator();
        while (iterator.hasNext()) {
            int type = iterator.next().type;
            if (type == 10) {
                break;
            } else if (FeedElemType.inFixELemSet(type)) {
                iterator.remove();
            }
        }

        // Inserted at index 0 so the fixed rows come before any dynamic rows already present.
        mData.addAll(0, list);  // [fix_elem > dyn_elem]
        mDynStart = list.size();  // 第一条动态起始位置
    }

    public void updatePageParams() {
        mNavManager.updatePageParams();
    }

    public void refreshPageData() {
        // The current tab is set again after the refresh so NavManager keeps serving the tab that
        // is on screen.
        mNavManager.refreshPageData();
        mNavManager.setCurrentNavPage(mCurrentType);
    }

    /** Reloads only the current tab's page. */
    public void refreshNavPageData() {
        mNavManager.refreshNavPageData();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The element type is used directly as the view type, so onCreateViewHolder and
        // onBindViewHolder branch on the same codes.
        return mData.get(position).type;
    }

    @Override
    public FeedRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 10, 11 and 12 all inflate the same comment item layout but attach the comment,
        // like or forward wrapper respectively. Type 15 is the no-more view.
        View convertView = null;
        if (viewType == -1) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.loading_foot, parent, false);
        } else if (FeedElemType.inContentElemSet(viewType)) {
            convertView = mFactory.inflate(viewType, parent);
        } else if (viewType == 8) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.feed_single_navigation, parent, false);
        } else if (viewType == 12) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.feed_comment_item_view, parent, false);
            ((CommentItemView)convertView).initView(mActivity, mForwardWrapper);
        } else if (viewType == 10) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.feed_comment_item_view, parent, false);
            ((CommentItemView)convertView).initView(mActivity, mCommentWrapper);
        } else if (viewType == 11) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.feed_comment_item_view, parent, false);
            ((CommentItemView)convertView).initView(mActivity, mLikeWrapper);
        } else if (viewType == 15) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.feed_no_more_view, parent, false);
        } else {
            // Catches every type not matched above, including 13. Only the most recently created
            // empty view is kept in mEmptyView.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.feed_single_empty, parent, false);
            mEmptyView = (FeedSingleEmptyView)convertView;
            mEmptyView.initView(mRecyclerView);
        }

        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FeedRecyclerAdapter.ViewHolder holder, int position) {
        // Content rows get initView and then updateView. Comment-style rows are updated only when
        // their data is a CommentItem. Loading (-1) and no-more (15) rows need no binding.
        int viewType = getItemViewType(position);
        FeedElem feedElem = mData.get(position);
        ViewGroup convertView = holder.convertView;

        if (FeedElemType.inContentElemSet(viewType)) {
            mFactory.initView(convertView, mFeedItem, feedElem);
            mFactory.updateView(convertView, mFeedItem, feedElem);

        } else if (viewType == 8) {
            ((FeedSingleNavView)convertView).initView(mNavListener, null, mCurrentType);
            ((FeedSingleNavView)convertView).updateView(mFeedItem);
            // The empty view of type 13 reads this position when it is bound.
            mNavPosition = position;   // 位置是头部
        } else if (viewType == 12) {
            Object object = mData.get(position).data;
            if (object != null && object instanceof CommentItem) {
                CommentItem item = (CommentItem) object;
                ((CommentItemView)convertView).updateView(item);
            }
        } else if (viewType == 10) {
            Object object = mData.get(position).data;
            if (object != null && object instanceof CommentItem) {
                CommentItem item = (CommentItem) object;
                ((CommentItemView)convertView).updateView(item);
            }
        } else if (viewType == 11) {
            Object object = mData.get(position).data;
            if (object != null && object instanceof CommentItem) {
                CommentItem item = (CommentItem) object;
                ((CommentItemView)convertView).updateView(item);
            }
        } else if (viewType == 13) {
            ((FeedSingleEmptyView)convertView).updateView(mRecyclerView, mNavPosition, mCurrentType);
        }
    }

    public void locateCenterView(int position, int diff) {
    }

    // xx评论
    public void showCommentDialog(long feedId, CommentItem item) {
        // Skips the dialog when no DialogHelper exists.
        if (mDialogHelper == null) {
            return;
        }
        mDialogHelper.showCommentDialog(mActivity, feedId, item);
    }

    private void savePageState() {
    }

    public void restorePageState() {
    }

    public void saveFirstPageData(JSONObject jsonObject, Object object) {
    }

    // 记录当前tab
    public int getCurrentType() {
        return mCurrentType;
    }

    /**
     * Sets the starting tab. Run it before initData so NavManager starts on the same tab.
     */
    public void restoreState() {
        mCurrentType = 10; // 进入默认最新tab
    }

    public void saveState(RecyclerView recyclerView) {
        // Stores the current tab under the MOMENT_SINGLE_NAV config key.
        ConfigManager.getInstance().putIntConfig("MOMENT_SINGLE_NAV", mCurrentType);
    }

    public BaseNetScene getScene() {
        BaseNetScene scene = mNavManager.getScene();
        // The tab type set as the scene's object comes back as the object argument of its
        // callback, as the feed id does for mForwardCallback.
        scene.setObject(mCurrentType);
        return scene;
    }

    public boolean getScrollOver() {
        return mNavManager.getScrollOver();
    }

    public Long getUpdateId() {
        return mNavManager.getUpdateId();
    }

    public List<FeedElem> resolveDataList(JSONObject jsonObject) {
        return mNavManager.resolveDataList(jsonObject);
    }

    /**
     * If the changed tab is the visible one, it reloads at once. Otherwise it is only flagged for
     * refresh, so switchNavPage reloads it later, and the navigation row is redrawn.
     */
    public void updateNavView(final int type) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int view_type = type;
                if (mCurrentType == view_type) {  // 当前tab直接重新加载
                    mRecyclerView.refreshNavPageData();
                } else {
                    mNavManager.setRefreshNav(true);
                    updateNavItem();

                }
            }
        });
    }

    /**
     * Redraws only the first navigation row (type 8) found instead of the whole list.
     */
    public void updateNavItem() {
        for (int i = 0; i < mData.size(); i++) {
            FeedElem elem = mData.get(i);
            if (elem.type == 8) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The cast needs every inflated layout to have a ViewGroup root; any other root throws
     * ClassCastException.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup convertView;

        public ViewHolder(View view) {
            super(view);
            convertView = (ViewGroup) view;
        }
    }

    public void onForwardDelete(final CommentItem item) {
        // The delete flag is 0 when fromGame is set and 1 otherwise. The feed id is attached as
        // the scene object so mForwardCallback knows which forward row to remove. mActivity must
        // be a BaseActivity for the dialog to show.
        new DeleteMomentDialog(mActivity, new DeleteMomentDialog.IDeleteListener() {
            @Override
            public void onDeleteClick(boolean fromGame) {
                MomentDeleteScene deleteScene = new MomentDeleteScene(item.gameId, mWrapper.userId, item.feedId, fromGame ? 0 : 1);
                deleteScene.setCallback(mForwardCallback);
                deleteScene.setObject(item.feedId);
                SceneCenter.getInstance().doScene(deleteScene);
            }
        }, false).show(((BaseActivity)mActivity).getSupportFragmentManager(), "feed_delete");
    }

    /**
     * On success the forward row is removed, and the total is decremented only if it holds a whole
     * number. For example, "12" becomes "11", while non-numeric text stays as it was. On failure
     * the server message is shown as a toast.
     */
    private INetSceneCallback mForwardCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int returnCode, String errMsg, JSONObject responseObj, Object object) {
            if (errCode == 0 && returnCode == 0) {
                deleteForward((Long)object);
                if (DataUtil.isWholeNumber(mFeedItem.f_forwardTotal)) {
                    mFeedItem.f_forwardTotal = DataUtil.optLong(mFeedItem.f_forwardTotal) - 1 + "";
                }
            } else {
                TGTToast.showToast(errMsg);
            }
        }
    };

    @Override
    public boolean onCommentLikeClick(long feedId, final CommentItem item) {
        // Toggles the like: a comment with isLike 0 is sent with type 1, any other value with 0.
        final int type = item.isLike == 0 ? 1 : 0;
        BaseNetScene scene = new MomentLikeCommentScene(item.gameId, mWrapper.userId, mWrapper.roleId, item.commentId, type);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int returnCode, String errMsg, JSONObject responseObj, Object object) {
                // The item is not changed here. On success an event carrying commentId and type is
                // posted, and the like change is left to whoever handles that event.
                if (errCode == 0 && returnCode == 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("commentId", item.commentId);
                    map.put("type", type);
                    EventCenter.getInstance().postEvent(EventId.ON_STG_COMMENT_LIKE_MOD, map);
                } else {
                    TGTToast.showToast(errMsg + "");
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return true;
    }

    public void onCommentMoreClick(int totalCount, long feedId) {
    }

    public void onCommentMoreReplyClick(long commentId) {
        // Does nothing until a feed item is set, because the reply page needs the feed's id and
        // author.
        if (mFeedItem != null) {
            ReplyActivity.launch(mActivity, commentId, mFeedItem.f_feedId, mFeedItem.f_userId, mWrapper.reportPageId);
        }
    }

    public void onCommentNameClick(long userId, int userType) {
        MomentUtils.jumpToActivity(mActivity, userId);
    }

    public void onCommentAuthorSetTop(CommentWrapper commentWrapper, CommentItem commentItem) {
    }

    public void onCommentSetTop(CommentWrapper commentWrapper, CommentItem commentItem) {
    }

    public void onCommentAtNameClick(long userId) {
    }

    /**
     * The user is added to the blacklist only after the right button of the confirmation dialog is
     * pressed, which also dismisses the dialog. mActivity must be a BaseActivity.
     */
    public void onCommentUserBlack(final long userId) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightButtonTextColorId(R.color.r_btn_orange_orange);
        dialog.setContent(mActivity.getResources().getString(R.string.moment_feed_addblack));
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MomentUtils.addUserBlack(userId);
            }
        });
        dialog.show(((BaseActivity)mActivity).getSupportFragmentManager(), "addblack");
    }

    @Override
    public void onCommentDelete(long feedId, final CommentItem item) {
        // Sent without a callback from here; the local list is changed through delComment.
        MomentDelCommentScene scene = new MomentDelCommentScene(mWrapper.gameId, mWrapper.userId, feedId, item);
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public void onCommentAdd(long feedId, CommentItem item) {
        MomentAddCommentScene scene = new MomentAddCommentScene(item, mWrapper.gameId, feedId);
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public void onFeedLikeClick(FeedItem feedItem) {
        // Each like-style click passes its own kind code to feedLike: 1 here, 3 for thumbs-up, 2
        // for Chigua, 4 for hug and 5 for the total button.
        feedLike(feedItem, 1);
    }

    @Override
    public void onFeedThumbsUpClick(FeedItem feedItem) {
        feedLike(feedItem, 3);
    }

    @Override
    public void onFeedChiguaClick(FeedItem feedItem) {
        feedLike(feedItem, 2);
    }

    @Override
    public void onFeedHugClick(FeedItem feedItem) {
        feedLike(feedItem, 4);
    }

    @Override
    public void onFeedLikeTotalClick(FeedItem feedItem) {
        feedLike(feedItem, 5);
    }

    @Override
    public void onFeedActionClick(FeedItem feedItem) {
        mFeedAction.show(feedItem);
    }

    @Override
    public void onFeedDeleteClick(final FeedItem feedItem) {
        new DeleteMomentDialog(mActivity, new DeleteMomentDialog.IDeleteListener() {
            @Override
            public void onDeleteClick(boolean fromGame) {
                // Uses the same fromGame flag mapping as onForwardDelete, but no callback is
                // attached here.
                MomentDeleteScene scene = new MomentDeleteScene(feedItem.f_gameId, mWrapper.userId, feedItem.f_feedId, fromGame ? 0 : 1);
                SceneCenter.getInstance().doScene(scene);
            }
        }, feedItem.sFromGame).show(((BaseActivity)mActivity).getSupportFragmentManager(), "feed_delete");
    }

    @Override
    public void onFeedAddLibClick(FeedItem feedItem) {
    }

    @Override
    public void onFeedRoleNameClick(FeedItem feedItem) {
    }

    @Override
    public void onFeedRecommendClick(FeedItem feedItem) {
    }

    @Override
    public void onFeedSticky(FeedItem feedItem) {
    }

    @Override
    public void onFeedSetBottom(ContextWrapper contextWrapper, FeedItem feedItem) {
        // A null wrapper or feed item sends nothing. On success the shared callback reloads the
        // whole page.
        if (contextWrapper == null || feedItem == null) {
            return;
        }
        BaseNetScene scene = new SetMomentFeedBottomScene(contextWrapper.userId, contextWrapper.gameId, feedItem.f_feedId);
        scene.setCallback(callback);
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public void onFeedCommentVoteDelete() {
    }

    @Override
    public void onVideoPlayed(FeedItem feedItem) {
        if (feedItem == null) {
            return;
        }
        mVideo.add(feedItem.f_feedId);
        if (mVideo.size() >= 10) {
            uploadVideoPlayed();
        }
    }

    INetSceneCallback callback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int returnCode, String errMsg, JSONObject responseObj, Object object) {
            // Both errCode and returnCode must be 0 for success. Both outcomes are posted
            // through the GameTools handler.
            if (errCode == 0 && returnCode == 0) {
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The reload is skipped when no recycler view is attached.
                        if (mRecyclerView != null) {
                            mRecyclerView.refreshPageData();
                        }
                    }
                });
            }
            else {
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        TGTToast.showToast(R.string.opreate_failed);
                    }
                });
            }
        }
    };

    public void uploadVideoPlayed() {
        // An empty list sends nothing. Ids are joined with "|", so [5, 9] is sent as "5|9".
        if (mVideo == null || mVideo.size() <= 0) {
            return;
        }
        String ids = TextUtils.join("|", mVideo);
        BaseNetScene scene = new MomentUpdateVideoViewsScene(ids);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int returnCode, String errMsg, JSONObject responseObj, Object object) {
                com.tencent.tlog.a.d("datata", "result = " + errCode + ", returnCode = " + returnCode);
            }
        });
        SceneCenter.getInstance().doScene(scene);
        // The list is cleared right after sending rather than in the callback, so ids are not sent
        // again whatever the result. The callback only logs the codes.
        mVideo.clear();
    }

    public void setListScrollState(boolean scroll) {
        // Posts the shared wrapper as an event only when the scroll state actually changes, so
        // repeated calls with the same value stay silent.
        if (mWrapper.listScroll != scroll) {
            mWrapper.listScroll = scroll;
            EventCenter.getInstance().postEvent(EventId.ON_MOMENT_LIST_STATE, mWrapper);
        }
    }
}
