/*
 * Shows liked items as a sectioned list in which header rows carry a day string and item rows wrap
 * an InformationBean drawn as an InfoItemView card of the bean's f_type. delItem removes one item
 * and then checkHeader drops a header left with no items for its day. updateSecretType and
 * updateView post to the main thread, change the matching feed in place and rebind that row with
 * payload 0. onItemExpose reports a page view once per bean, using the bean's isExposed flag, and
 * listener callbacks go to the IAdapterListener set by setAdapterListener.
 */
package com.tencent.gamehelper.ui.collection.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.collection.model.LikedItemWrap;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.view.InfoFeedView;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.information.view.InfoLikedDelView;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;
import com.tencent.gamehelper.utils.TimeUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ColllectionLikedAdapter extends BaseSectionQuickAdapter<LikedItemWrap, BaseViewHolder> implements RecyclerItemExposeHelper.OnItemExposeListener {

    /**
     * Receives time-header clicks and delete clicks; header clicks are ignored while it is null.
     */
    private IAdapterListener mAdapterListener;
    /**
     * Shared by every type 16 feed view created in onCreateDefViewHolder; its report page id is
     * set once in the constructor.
     */
    private ContextWrapper mFeedWrapper = new ContextWrapper();


    public ColllectionLikedAdapter(int layoutResId, int sectionHeadResId, List<LikedItemWrap> data) {
        super(layoutResId, sectionHeadResId, data);
        mFeedWrapper.reportPageId = 105003;
    }

    /**
     * Headers must equal TimeUtils.getDayTimeString of their items' likedTime, otherwise they are
     * treated as having no items and can be removed.
     */
    private void checkHeader() {
        Set<String> headerSet = new HashSet<>();
        Set<String> timeSet = new HashSet<>();
        // Example: headers "A" and "B", where every item's likedTime formats to "A", leave "B"
        // absent from timeSet, so "B" is chosen.
        for (LikedItemWrap elem : getData()) {
            if (elem.isHeader) {
                headerSet.add(elem.header);
            } else {
                if (elem.t != null) {
                    timeSet.add(TimeUtils.getDayTimeString(elem.t.likedTime));
                }
            }
        }
        String header = "";
        // HashSet order decides which orphan header is picked first, and at most one header is
        // removed per call.
        for (String tempHeader : headerSet) {
            if (!timeSet.contains(tempHeader)) {
                header = tempHeader;
                break;
            }
        }
        if (header.isEmpty()) {
            return;
        }
        LikedItemWrap delWrap = null;
        for (LikedItemWrap elem : getData()) {
            if (elem.isHeader && elem.header.equals(header)) {
                delWrap = elem;
                break;
            }
        }
        if (delWrap != null) {
            getData().remove(delWrap);
        }
    }

    /**
     * Built fresh on each convert call, so bound views never share one wrapper instance.
     */
    private InfoWrapper getWrapper() {
        InfoWrapper warp = new InfoWrapper();
        warp.channel = new Channel();
        warp.sourceType = 12;
        warp.collectionType = "1";
        warp.pageId = 105003;
        return warp;
    }

    /**
     * Only the first match is removed, and a feedId with no match leaves the list unchanged with
     * no refresh.
     */
    public void delItem(String feedId) {
        LikedItemWrap delItem = null;
        for (LikedItemWrap elem : getData()) {
            if (elem.t == null) {
                continue;
            }
            // Feed entries with a positive id match by that id as a string, so f_feedId 42 matches
            // "42"; all other entries match by f_docid.
            if (elem.t.feedItem != null && elem.t.feedItem.f_feedId > 0) {
                if (("" + elem.t.feedItem.f_feedId).equals(feedId)) {
                    delItem = elem;
                    break;
                }
            } else {
                if (elem.t.f_docid.equals(feedId)) {
                    delItem = elem;
                    break;
                }
            }
        }
        if (delItem == null) {
            return;
        }
        getData().remove(delItem);
        // The header check runs before the refresh, so one notifyDataSetChanged covers both the
        // removed item and any removed header.
        checkHeader();
        notifyDataSetChanged();
    }

    @Override
    protected int getDefItemViewType(int position) {
        // 1092 is the section header view type
        if (mData.get(position).isHeader) {
            return 1092;
        }
        // t is typed as InformationBean, so instanceof fails only when t is null; such rows get
        // type 5, the same fallback convert uses.
        if (mData.get(position).t instanceof InformationBean) {
            return mData.get(position).t.f_type;
        } else {
            return 5;
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        if (viewType == 1092) {
            // Header rows use the section head layout given to the constructor; all other types
            // are cards.
            return super.onCreateDefViewHolder(parent, viewType);
        }
        // The view type is the bean's f_type, so the card class depends on the item's content
        // type.
        InfoItemView view = InfoItem.createCardItemView(mContext, viewType, "information", "");
        if (viewType == 16 && view instanceof InfoFeedView) {
            ((InfoFeedView)view).setFeedWrapper(mFeedWrapper);
        }

        baseViewHolder  = new BaseViewHolder(view);


        return baseViewHolder;
    }

    @Override
    public boolean onItemExpose(int position, View view) {
        // Header rows and any view that is not an InfoItemView never report.
        if (!(view instanceof InfoItemView)) {
            return false;
        }
        boolean report = false;
        InfoItemView itemView = (InfoItemView)view;
        InfoItem item = itemView.getData();
        if (item != null) {
            InformationBean informationBean = item.info;
            if (informationBean != null) {
                // The flag lives on the bean, so scrolling away and back does not report again;
                // the return value is true only on that first exposure.
                if (!informationBean.isExposed) {
                    informationBean.isExposed = true;
                    report = true;
                    itemView.reportPV();
                }
            }
        }

        return report;
    }

    public void setAdapterListener(IAdapterListener listener) {
        mAdapterListener = listener;
    }

    /**
     * May be called off the main thread, since the search and update are posted to it.
     */
    public void updateSecretType(long feedId, int secretType) {
        MainLooper.runOnUiThread(() -> {
            for (int i = 0; i < getData().size(); i++) {
                LikedItemWrap likedItemWrap = getData().get(i);
                InformationBean likedBean = likedItemWrap.t;
                if (likedBean == null) {
                    continue;
                }
                FeedItem item = likedBean.feedItem;
                if (item == null) {
                    continue;
                }
                // Updates only the first feed with this id, then returns.
                if (item.f_feedId == feedId) {
                    item.f_secretType = secretType;
                    // Payload 0 asks for a partial rebind of the row instead of a full redraw.
                    notifyItemChanged(mData.indexOf(likedItemWrap), 0);
                    return;
                }
            }
        });
    }

    /**
     * Unlike updateSecretType, every row whose feed id matches is updated, not only the first.
     */
    public void updateView(FeedItem feedItem, int tab) {
        if (feedItem == null) {
            return;
        }
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(LikedItemWrap likedItemWrap : getData()) {
                    if (likedItemWrap.t == null || !(likedItemWrap.t instanceof InformationBean)) {
                        continue;
                    }
                    InformationBean information = likedItemWrap.t;
                    if (information == null) {
                        continue;
                    }
                    FeedItem feed = information.feedItem;
                    if (feed == null) {
                        continue;
                    }
                    if (feed.f_feedId == feedItem.f_feedId) {
                        // parseFeedData runs on the incoming item before its changes are merged
                        // into the stored feed by setAlter.
                        feedItem.parseFeedData(tab);
                        information.feedItem.setAlter(feedItem, tab);
                        notifyItemChanged(mData.indexOf(likedItemWrap), 0);
                    }
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LikedItemWrap likedItemWrap) {
        // Header rows go to convertHead, so this cast sees only card views built in
        // onCreateDefViewHolder.
        InfoItemView infoItemView = (InfoItemView)baseViewHolder.itemView;
        InformationBean informationBean = likedItemWrap.t;


        InfoItem infoItem = new InfoItem();
        infoItem.type = informationBean != null ? informationBean.f_type : 5;
        infoItem.info = informationBean;

        infoItemView.initView(getWrapper());
        if (infoItem.info != null && infoItem.info.feedItem != null) {
            List<CommentItem> commentItems = infoItem.info.feedItem.commentItems;
            // When a feed has more than one comment, only the first is kept. This changes the
            // stored bean's list, so later binds also see a single comment.
            if (commentItems != null && commentItems.size() > 1) {
                CommentItem commentItem = commentItems.get(0);
                infoItem.info.feedItem.commentItems.clear();
                infoItem.info.feedItem.commentItems.add(commentItem);
            }
        }
        infoItemView.updateView(infoItem);

        // Type 39 cards are cast to InfoLikedDelView. The delete click calls mAdapterListener with
        // no null check, so setAdapterListener must run before such a row can be clicked.
        if (infoItem.type == 39) {
            ((InfoLikedDelView)infoItemView).setDelClickListener(new InfoLikedDelView.IDelListener() {
                @Override
                public void onDelClick(InfoItem item) {
                    mAdapterListener.onDelClick(item.info);
                }
            });
        }
    }

    @Override
    protected void convertHead(BaseViewHolder holder, LikedItemWrap item) {
        holder.setText(R.id.time, item.header);
        // The click is forwarded and the module report is sent only when a listener is set.
        holder.itemView.setOnClickListener(v->{
            if (mAdapterListener != null) {
                mAdapterListener.onTimeClick();
                DataReportManager.reportModuleLogData(105003, 200148, 2, 5, 33, null);
            }
        });
    }

    /**
     * onTimeClick comes from header rows and onDelClick from type 39 delete buttons.
     */
    public interface IAdapterListener {
        public void onTimeClick();
        public void onDelClick(InformationBean informationBean);
    }
}
