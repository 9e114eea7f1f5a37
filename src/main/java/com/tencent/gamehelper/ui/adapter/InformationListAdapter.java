/*
 * Shows a list of information rows, building one card view per row type and binding it through the
 * shared InfoWrapper. Feed cards also share a single ContextWrapper, built on first use. Changes
 * to the list (addData, insertList, removeData, setNewData) let the view model reorder the list
 * while needReOrder is set and the model is non-null, then send adapter notices. Comment add,
 * delete and like go through LiveData from the view model, observed on the fragment's view
 * lifecycle. On success they find the feed by id and refresh its rows through updateView, which,
 * like replaceItem and updateSecretType, posts its work to the main thread.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.InformationListFragment;
import com.tencent.gamehelper.ui.information.InformationListViewModel;
import com.tencent.gamehelper.ui.information.view.InfoFeedView;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.comment.CommentListener;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;
import com.tencent.tlog.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InformationListAdapter extends BaseQuickAdapter<InformationBean, BaseViewHolder> implements CommentListener, RecyclerItemExposeHelper.OnItemExposeListener {

    private static final String TAG = "InformationListAdapter";
    /**
     * Handed to every item view through initView in convert.
     */
    private InfoWrapper mWrapper;
    private InformationListViewModel viewModel;
    private BaseFragment baseFragment;

    @Nullable
    private ContextWrapper mFeedWrapper = null;
    private boolean isPreloadPic = false;
    private int maxPreLoadNum = 0;
    private int minPreLoadNum = 0;
    /**
     * Defaults to true. While it is true and viewModel is set, each list change reorders the data
     * and refreshes the whole list instead of sending a ranged notice.
     */
    private boolean needReOrder = true;

    /**
     * Used as the view model's report page id, passed to every created card view and parsed into
     * the feed wrapper's sourcePageId.
     */
    private String mSourceId = "";

    public InformationListAdapter(InfoWrapper wrapper, @Nullable List<InformationBean> data, InformationListViewModel model,
                                  BaseFragment baseFragment, String source) {
        super(data);
        mSourceId = source;
        mWrapper = wrapper;
        this.viewModel = model;
        // The model must not be null, since it is used here before any null check.
        viewModel.setReportPageId(source);
        this.baseFragment = baseFragment;
    }

    /**
     * Builds the wrapper at most once. It is called from convert for feed cards and from
     * onCommentLikeClick, so both share one instance whose comment listener is this adapter.
     */
    private void initFeedWrapper() {
        if (mFeedWrapper != null) {
            return;
        }
        mFeedWrapper = new ContextWrapper();
        mFeedWrapper.init(0L, 0, 7);
        //这里只是把动态的上报在信息频道中都保持在101001下
        mFeedWrapper.reportPageId = 101001;
        mFeedWrapper.commentListener = this;
        // A source id that is not a number, such as "abc", throws; the message is logged and
        // sourcePageId is not set by this call.
        try {
            mFeedWrapper.sourcePageId = Integer.parseInt(mSourceId);
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
        }
    }

    public InfoWrapper getInfoWrapper() {
        return mWrapper;
    }

    public void setNeedReOrder(boolean reOrder) {
        needReOrder = reOrder;
    }

    @Override
    public void addData(@NonNull Collection<? extends InformationBean> newData) {
        // New items are appended, then the whole list may be reordered, which refreshes every row.
        // Otherwise the insert notice covers the last newData.size() rows after the headers. For
        // example, 10 old rows, 5 new rows and 1 header give an insert at 11 for 5 rows.
        mData.addAll(newData);
        if (null != viewModel && needReOrder) {
            viewModel.reorderList(mData, true);
            notifyDataSetChanged();
            return;
        }
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        // When the list held nothing before this call, every row is new, and a full refresh also
        // follows the range notice.
        if (mData.size() == newData.size()) {
            notifyDataSetChanged();
        }
    }

    /**
     * 重新设置队列。在需要把传过来的数据展示在第一位时调用
     *
     * @param list
     */
    public void insertList(List<InformationBean> list) {
        // The incoming list is reordered on its own (flag false) before it is merged with the
        // current rows.
        if (null != viewModel && needReOrder) {
            viewModel.reorderList(list, false);
        }
        // The result is the new rows, then the last-seen bean, then the old rows minus any of type
        // 22. For example, old [A, B(22), C] and new [X, Y] become [X, Y, lastSeen, A, C].
        if (null != list && list.size() > 0) {
            List<InformationBean> list2 = new ArrayList<>();
            for (InformationBean temp : mData) {
                if (temp.f_type != 22)
                    list2.add(temp);
            }

            list2.add(0, InfoItem.getLastSeenBean());

            list2.addAll(0, list);
            mData.clear();
            mData.addAll(list2);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, InformationBean item) {
        InfoItem info = new InfoItem();
        info.type = item.f_type;
        info.info = item;
        // The position counts data rows only. With one header, adapter position 3 gives data
        // position 2.
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        info.position = position;
        InfoItemView view = (InfoItemView) holder.itemView;
        // Only adapter positions 0 to 6 (headers included) on the recommend list are eligible, and
        // only while the OPEN_APP_BLACK config is non-zero.
        if (holder.getAdapterPosition() <= 6
                && baseFragment instanceof InformationListFragment
                && ((InformationListFragment) baseFragment).isRecommendList()
                && ConfigManager.getInstance().getIntConfig("OPEN_APP_BLACK") != 0) {
            BaseActivity.greyView(view, 0.0f);
        } else {
            // Every other row is set back to 1.0f. Holders are recycled, so without this a view
            // greyed at a top position would stay grey lower down.
            BaseActivity.greyView(view, 1.0f);
        }
        // initView runs before the feed wrapper is attached and before updateView binds the data.
        view.initView(mWrapper);
        if (view instanceof InfoFeedView) {
            initFeedWrapper();
            ((InfoFeedView) view).setFeedWrapper(mFeedWrapper);
        }
        InfoItemView.putItemTag(view, item, position);
        view.updateView(info);
        Logger.log(TAG, "info.f_icon = " + item.f_icon + " info.f_releaseTime = " + item.f_releaseTime + " info.f_title = " + item.f_title);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getDefItemViewType, so a video bean of type 0 gets the type-14 card
        // here.
        InfoItemView view = InfoItem.createCardItemView(mContext, viewType, "information", mSourceId);
        return new BaseViewHolder(view);
    }

    @Override
    public int getDefItemViewType(int position) {
        InformationBean bean = mData.get(position);
        // 类型0且是视频时使用类型14的卡片
        return (bean.f_type == 0 && bean.f_isVideo == 1) ? 14 : bean.f_type;
    }

    /**
     * 删除Cell
     *
     * @param info
     */
    public void removeData(InformationBean info) {
        // indexOf matches by equals, so only the first equal row is removed. A bean not in the
        // list is ignored.
        int index = mData.indexOf(info);
        if (index < 0) return;
        mData.remove(index);
        if (null != viewModel && needReOrder) {
            viewModel.reorderList(mData, true);
            notifyDataSetChanged();
        } else {
            // Positions are shifted by the header count. The rows after the removed one are
            // rebound so that the positions set in convert stay right. For example, with 5 rows
            // and 1 header, removing index 2 gives remove at 3 and then a change at 3 for 2 rows.
            // Removing the last row skips the change notice.
            notifyItemRemoved(index + getHeaderLayoutCount());
            if (index != mData.size()) {
                notifyItemRangeChanged(index + getHeaderLayoutCount(), mData.size() - index);
            }
        }
    }

    /**
     * 根据不同InformationBean的对象替换List内容
     *
     * @param oldBean
     * @param informationBean
     */
    public void replaceItem(final InformationBean oldBean, final InformationBean informationBean) {
        if (null == oldBean || null == informationBean) {
            return;
        }
        // The swap runs on the UI thread, so this may be called from any thread. The new bean is
        // put at the old index, and the old one is then removed by object.
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mData != null && mData.contains(oldBean)) {
                    int index = mData.indexOf(oldBean);
                    mData.add(index, informationBean);
                    mData.remove(oldBean);
                    refreshNotifyItemChanged(index);
                }
            }
        });

    }

    public InformationBean getInfo(long infoId) {
        // Ids of zero or below return null without scanning. Otherwise the first row with that
        // f_infoId is returned.
        if (infoId <= 0) {
            return null;
        }
        for (InformationBean item : mData) {
            if (infoId == item.f_infoId) {
                return item;
            }
        }
        return null;
    }

    @Nullable
    private FeedItem getFeedById(long feedId) {
        for (InformationBean item : mData) {
            if (item != null && item.feedItem != null) {
                if (item.feedItem.f_feedId == feedId) {
                    return item.feedItem;
                }
            }
        }
        return null;
    }

    @Override
    public void onCommentAdd(long feedId, final CommentItem item) {

        // The observer is bound to the fragment's view lifecycle, so the fragment's view must
        // exist when this is called.
        viewModel.addComment(item, feedId).observe(baseFragment.getViewLifecycleOwner(), new Observer<DataResource>() {

            @Override
            public void onChanged(@Nullable DataResource data) {
                if (data == null) {
                    return;
                }
                FeedItem feedItem = getFeedById(feedId);
                if (feedItem == null) {
                    return;
                }
                if (data.data == null) {
                    return;
                }
                // data.data must be a Long. It is passed with the comment to the feed, and the
                // card is then refreshed with message type 3.
                feedItem.addComment((Long) data.data, item);
                updateView(feedItem, 3);
            }
        });
    }

    /**
     * 删除评论
     */
    @Override
    public void onCommentDelete(long feedId, final CommentItem item) {
        viewModel.deleteComment(AccountMgr.getInstance().getMyselfUserId(),  feedId, item).observe(baseFragment.getViewLifecycleOwner(), new Observer<DataResource>() {
            @Override
            public void onChanged(@androidx.annotation.Nullable DataResource data) {
                if (data == null) {
                    return;
                }
                // Only status 30000 counts as success; any other status leaves the feed unchanged.
                if (data.status != 30000) {
                    return;
                }
                FeedItem feedItem = getFeedById(feedId);
                if (feedItem == null) {
                    return;
                }
                feedItem.deleteComment(item.commentId, item.replyTotal);
                updateView(feedItem,3);

            }
        });
    }

    /**
     * 处理评论的点赞事件
     */
    private Set<Long> mLikeRequestSet = new HashSet<>();

    @Override
    public boolean onCommentLikeClick(long feedId, final CommentItem item) {
        // Returns false when the click is ignored, and true once a request has been sent.
        if (mLikeRequestSet.contains(item.commentId)) {
            return false;
        }
        // The authority check runs only when liking (isLike 0). Removing a like is never blocked
        // here.
        if (item.isLike == 0 && !LevelAuthorityManager.getInstance().checkAuth("LIKE_COMMENT", true)) {
            return false;
        }
        mLikeRequestSet.add(item.commentId);
        // The like state is toggled before the request, and like keeps the state after the toggle,
        // which is what gets sent.
        item.addOrRemoveLike(item.isLike == 0 ? 1 : 0);
        final int like = item.isLike;

        initFeedWrapper();

        viewModel.likeComment(AccountMgr.getInstance().getMyselfUserId(),
                AccountMgr.getInstance().getRoleId(), item.commentId, like).observe(baseFragment.getViewLifecycleOwner(), data -> {
            // The id is released first, so even a null answer allows a new click.
            mLikeRequestSet.remove(item.commentId);
            if (data == null) {
                return;
            }
            if (data.status != 30000) {
                // On failure, a non-Integer data.data counts as 0. The codes -31015 and -31025
                // keep the toggled state, and any other code toggles back to the state before the
                // click.
                int ret = data.data instanceof Integer ? (int) data.data : 0;
                if (ret == -31015) {
                    return;
                }
                if (ret == -31025) {
                    return;
                }
                // 请求失败时还原点赞状态
                item.addOrRemoveLike(like == 0 ? 1 : 0);
            }
        });
        return true;
    }

    public void setMinPreLoadNum(int minPreLoadNum) {
        this.minPreLoadNum = minPreLoadNum;
    }

    public void setPreloadPic(boolean preloadPic) {
        Logger.log(TAG, "setPreloadPic preloadPic = " + preloadPic);
        isPreloadPic = preloadPic;
        // Turning preloading on resets maxPreLoadNum to 0; turning it off leaves it as it is.
        if (preloadPic) {
            maxPreLoadNum = 0;
        }
    }

    /**
     * Returns true only the first time a bean is seen. The flag is kept on the bean, not the view,
     * so rebinding or scrolling back does not report it again.
     */
    @Override
    public boolean onItemExpose(int position, View view) {
        if (!(view instanceof InfoItemView)) {
            return false;
        }
        boolean result = false;
        InfoItemView infoItemView = (InfoItemView) view;
        InfoItem item = infoItemView.getData();
        if (item != null && item.info != null) {
            if (!item.info.isExposed) {
                result = true;
                item.info.isExposed = true;
                infoItemView.reportPV();
            }
        }
        return result;
    }

    /**
     * 刷新对应feed的卡片，该方法可在子线程调用
     */
    public void updateView(final FeedItem feedItem, int msgType) {
        // A null feed does nothing. Otherwise the work is posted to the main thread.
        if (feedItem == null) {
            return;
        }

        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // There is no break, so every row holding this feed id is updated. parseFeedData
                // runs on the incoming feed for each match before it is merged into the stored one
                // with setAlter. Payload 0 asks for a partial rebind.
                for (InformationBean item : mData) {
                    if (item != null && item.feedItem != null) {
                        if (item.feedItem.f_feedId == feedItem.f_feedId) {
                            feedItem.parseFeedData(msgType);

                            item.feedItem.setAlter(feedItem, msgType);
                            int index = mData.indexOf(item);
                            notifyItemChanged(index + getHeaderLayoutCount(), 0);
                        }
                    }
                }
            }
        });

    }


    /**
     * 更新feed的私密类型
     */
    public void updateSecretType(long feedId, int secretType) {
        // Only the first row with the feed id is handled. It is removed when a feed wrapper exists
        // and both VisibleRangeDialog checks pass; otherwise it is only rebound.
        if (feedId <= 0) {
            return;
        }
        MainLooper.runOnUiThread(() -> {
            for (int i = 0; i < mData.size(); i++) {
                InformationBean informationBean = mData.get(i);
                FeedItem feedItem = informationBean.feedItem;
                if (feedItem != null && feedItem.f_feedId == feedId) {
                    feedItem.f_secretType = secretType;
                    if (null != mFeedWrapper && VisibleRangeDialog.Companion.canRemoveFeed(mFeedWrapper.reportPageId)
                            && VisibleRangeDialog.Companion.isPrivacy(secretType)) {
                        mData.remove(i);
                        notifyDataSetChanged();
                    } else {
                        notifyItemChanged(i + getHeaderLayoutCount(), 0);
                    }
                    break;
                }
            }
        });

    }


    public void deleteView(final long id) {
        if (id <= 0) return;
        // Only the first bean with that f_infoId is handled. It is looked up again by id later on
        // the UI thread. mContext must be an Activity; without a context nothing is removed.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).f_infoId == id) {
                if (mContext != null) {
                    Activity activity = (Activity) mContext;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is searched again here because it may have changed before
                            // the runnable runs.
                            for (int j = 0; j < mData.size(); j++) {
                                if (mData.get(j).f_infoId == id) {
                                    mData.remove(j);
                                    notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public void setNewData(@Nullable List<InformationBean> data) {
        // Reordering happens before the list reaches super.setNewData, so the first layout is
        // already in order.
        if (null != viewModel && needReOrder) {
            viewModel.reorderList(data, true);
        }
        super.setNewData(data);
    }

    /**
     * 判断列表中是否包含该数据
     */
    public boolean containData(InformationBean data) {
        // Uses equals through List.contains. A null bean returns false.
        if (data == null) {
            return false;
        }
        if (mData == null) {
            return false;
        }
        return mData.contains(data);
    }

    /**
     * 前一项为类型26，且该数据在末尾或后一项也是类型26时，返回前一项
     */
    public InformationBean getDateBeanOfSingleInfoBean(InformationBean bean) {

        int index = mData.indexOf(bean);
        if (index <= 0) {
            return null;
        } else if (mData.get(index - 1).f_type == 26) {
            // 前一项是类型26时继续判断后一项
        } else {
            return null;
        }
        index++;
        return index >= mData.size() ? mData.get(index - 2) : (mData.get(index).f_type == 26 ? mData.get(index - 2) : null);
    }
}
