/*
 * Renders moment search results through a shared feed item view and opens the moment on tap. The
 * constructor loads the feed ids recorded in the last two days. Each bind adds the bound feed to
 * the feed id manager when its id is not in that set. Taps open the single moment screen and then
 * report the click under a module id chosen by the search page type. setPageId updates both the
 * page id for launches and the context wrapper used by the feed views.
 */
package com.tencent.gamehelper.ui.template;

import android.app.Activity;
import android.content.Context;

import com.chad.library.a.a.e;
import com.chad.library.a.a.i.a;
import com.tencent.gamehelper.manager.FeedIDManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.ui.search.GlobalSearchActivity;
import com.tencent.gamehelper.ui.search.SearchResultAdapter;
import com.tencent.gamehelper.ui.search.SearchResultFragment;
import com.tencent.gamehelper.ui.search.SearchResultViewModel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 类名: MomentItemProvider
 * 类描述: 原创类型Item解析
 *
 */
public class MomentItemProvider extends a {
    /**
     * Cast to Activity on every bind, so it must be an Activity instance or convert throws
     * ClassCastException.
     */
    private Context mContext;
    private SearchResultViewModel mViewModel;
    private SearchResultAdapter mSearchResultAdapter;
    private SearchResultFragment mFragment;
    /**
     * One wrapper is shared by all rows and carries source type 13, scene 0, the page id and the
     * session id into each feed view.
     */
    private ContextWrapper mContextWrapper;
    /**
     * Only "community" and "comprehensive" produce a click report; any other value sends none.
     */
    public String searchPageType;
    private int mPageId = 0;
    // 最近两天内已记录的动态ID
    public Set<Long> mSeenFeedIds = new HashSet<>();

    public MomentItemProvider(Context context, SearchResultViewModel viewModel, SearchResultAdapter adapter, SearchResultFragment fragment, String searchType) {
        mContext = context;
        searchPageType = searchType;
        mContextWrapper = new ContextWrapper();
        mContextWrapper.sourceType = 13;
        mViewModel = viewModel;
        mSearchResultAdapter = adapter;
        mFragment = fragment;
        mContextWrapper.scene = 0;
        // Cutoff two days back: 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms before now.
        long after = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L;
        // Replaces the empty set from the field initializer with the ids stored after the cutoff.
        mSeenFeedIds = FeedIDManager.getInstance().getAfterFeedIdToSet(after);
    }

    @Override
    public int viewType() {
        return 90000;
    }

    @Override
    public int layout() {
        return R.layout.search_feed_item_vite;
    }

    @Override
    public void convert(e helper, Object data, int position) {

        // The session id is read again on every bind, so the shared wrapper follows the fragment's
        // current search session.
        mContextWrapper.sessionid = SearchBaseItemProvider.getSessionId(mFragment);

        // Data must be a FeedItem and the layout must hold a FeedItemView with id feed_container;
        // otherwise the casts throw.
        FeedItem feedItem = (FeedItem) data;
        FeedItemView feedItemView = (FeedItemView) helper.itemView.findViewById(R.id.feed_container);
        // initView runs before updateView on each bind, so a recycled view is reset to the shared
        // wrapper before it gets the new item.
        feedItemView.initView((Activity) mContext, mContextWrapper);
        feedItemView.updateView(feedItem, position, false,true);

        // 记录尚未记录过的动态
        if (!mSeenFeedIds.contains(feedItem.f_feedId)) {
            FeedIDManager.getInstance().addNormalFeedItem(feedItem, "");
        }
    }

    /**
     * Builds on the feed's own report parameters. type is "0" for certStyle 0 and "1" for any
     * other style; location comes from the fragment's position mapping.
     */
    private void reportItemData(FeedItem feedItem, int position) {
        Map extParam = feedItem.getReportExt();
        extParam.put("location", "" + mFragment.getReportStartLocation(FeedItem.class, position));
        extParam.put("ext2", "2");
        extParam.put("ext5",String.valueOf(feedItem.f_feedId));
        extParam.put("ext6",String.valueOf(feedItem.f_userId));
        extParam.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
        extParam.put("type", feedItem.certStyle == 0 ? "0" : "1");
        extParam.put("sessionid", SearchBaseItemProvider.getSessionId(mFragment));
        if ("community".equals(searchPageType)) {
            //社区搜索
            DataReportManager.reportModuleLogData(113006, 200054, 2, 3, 35, extParam);
        } else if ("comprehensive".equals(searchPageType)) {
            //综合搜索
            DataReportManager.reportModuleLogData(113003, 200054, 2, 3, 35, extParam);
        }
    }

    @Override
    public void onClick(e helper, Object data, int position) {
        final FeedItem feedItem = (FeedItem) data;
        // The moment screen is opened first and the report is sent afterwards, with the same
        // position that convert was given.
        SingleMomentActivity.launch(helper.itemView.getContext(), 0, feedItem.f_feedId, mPageId);
        reportItemData(feedItem, position);
    }

    /**
     * The wrapper also gets the page id so that reports made from inside the feed views carry the
     * same page.
     */
    public void setPageId(int pageId) {
        mPageId = pageId;
        mContextWrapper.reportPageId = pageId;
    }
}
