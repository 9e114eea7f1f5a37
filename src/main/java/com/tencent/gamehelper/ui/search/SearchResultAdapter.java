/*
 * Binds a mixed list of search-result objects to a RecyclerView with a multi-provider adapter.
 * Each item's runtime class picks a view-type key, and that key selects the row provider
 * registered for it. The same adapter also receives item-exposure callbacks. For each supported
 * type it reports an item once and marks the item's own flag so the report is not sent again.
 * Reports share the fragment's session id, the static GlobalSearchActivity.search_sign and the
 * page id given at construction.
 */
package com.tencent.gamehelper.ui.search;

import android.content.Context;
import android.view.View;

import com.chad.library.a.a.e;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameToolItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.module.interfaces.GameToolModules;
import com.tencent.gamehelper.protocols.IOasisProtocol;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.statistics.util.ReportUtil;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.template.BigCardBannerItemProvider;
import com.tencent.gamehelper.ui.template.BigCardLiveItemProvider;
import com.tencent.gamehelper.ui.template.BigCardTopicItemProvider;
import com.tencent.gamehelper.ui.template.EmptyItemProvider;
import com.tencent.gamehelper.ui.template.InfoAlbumsProvider;
import com.tencent.gamehelper.ui.template.InfoColumnProvider;
import com.tencent.gamehelper.ui.template.InformationItemProvider;
import com.tencent.gamehelper.ui.template.LiveItemProvider;
import com.tencent.gamehelper.ui.template.MomentItemProvider;
import com.tencent.gamehelper.ui.template.SearchGroupChatItemProvider;
import com.tencent.gamehelper.ui.template.TitleItemProvider;
import com.tencent.gamehelper.ui.template.TopicItemProvider;
import com.tencent.gamehelper.ui.template.UnfoldItemProvider;
import com.tencent.gamehelper.ui.template.UserInfoItemProvider;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Items are plain Objects, so every supported class must be handled both in getViewType and, to be
 * reported, in onItemExpose.
 */
public class SearchResultAdapter extends MultipleItemRvAdapter<Object, e> implements RecyclerItemExposeHelper.OnItemExposeListener {
    public static final int INFO_VIEW_TYPE = 10000;
    public static final int USER_VIEW_TYPE = 20000;
    public static final int LIVE_VIEW_TYPE = 30000;
    public static final int BIGCARD_LIVE_VIEW_TYPE = 40000;
    public static final int BIGCARD_BANNER_VIEW_TYPE = 50000;
    public static final int TITLE_VIEW_TYPE = 60000;
    public static final int EMPTY_VIEW_TYPE = 70000;
    public static final int TOPIC_VIEW_TYPE = 80000;
    public static final int MOMENT_VIEW_TYPE = 90000;
    public static final int BIGCARD_TOPIC_VIEW_TYPE = 100000;
    public static final int UNFOLD_VIEW_TYPE = 110000;
    public static final int SEARCH_GROUP_CHAT_TYPE = 120000;
    public static final int SEARCH_INFO_SUBJECT = 130000;
    public static final int SEARCH_INFO_COLUMN = 140000;
    public static final int BIGCARD_GAMETOOL_VIEW_TYPE = 150000;
    public static final int SEARCH_INFO_OASIS = 160000;
    /**
     * These fields are read during provider registration, which runs from the constructor, so they
     * must be assigned before finishInitialize is called.
     */
    private SearchResultViewModel mViewModel;
    private SearchResultFragment mBaseFragment;
    private Context mContext;
    private String mTabType;
    private int mPageId;
    /**
     * Kept in fields, unlike the other providers, so that a repeat registration reuses the same
     * instances instead of building new ones.
     */
    InformationItemProvider mInformationItemProvider;
    MomentItemProvider mMomentItemProvider;

    public int getPageId() {
        return mPageId;
    }

    public SearchResultAdapter(SearchResultViewModel viewModel, SearchResultFragment fragment, Context context, String tabType,
                               int pageId) {
        // No initial data list is passed; items are set on the adapter later.
        super(null);
        mViewModel = viewModel;
        mBaseFragment = fragment;
        mContext = context;
        mTabType = tabType;
        mPageId = pageId;
        // Must come after the field assignments above, because the library calls
        // registerItemProvider from here, and that method reads the view model, fragment, context,
        // tab type and page id.
        finishInitialize();
    }

    @Override
    protected int getViewType(Object o) {
        if (o instanceof InformationBean) {
            return INFO_VIEW_TYPE;
        } else if (o instanceof SearchItemData.SearchTabAppContact) {
            return USER_VIEW_TYPE;
        } else if (o instanceof SearchResultViewModel.LiveListData) {
            return LIVE_VIEW_TYPE;
        } else if (o instanceof SearchResultViewModel.BigCardLiveData) {
            return BIGCARD_LIVE_VIEW_TYPE;
        } else if (o instanceof SearchResultViewModel.BigCardBannerData) {
            return BIGCARD_BANNER_VIEW_TYPE;
        } else if (o instanceof SearchItemData.TitleData) {
            return TITLE_VIEW_TYPE;
        } else if (o instanceof SearchResultViewModel.EmptyData) {
            return EMPTY_VIEW_TYPE;
        } else if (o instanceof TopicItem) {
            return TOPIC_VIEW_TYPE;
        } else if (o instanceof SearchItemData.BigCardTopicBean) {
            return BIGCARD_TOPIC_VIEW_TYPE;
        } else if (o instanceof FeedItem) {
            return MOMENT_VIEW_TYPE;
        } else if (o instanceof SearchItemData.UnfoldItemBean) {
            return UNFOLD_VIEW_TYPE;
        } else if (o instanceof SearchItemData.SearchGroupChatBean) {
            return SEARCH_GROUP_CHAT_TYPE;
        } else if (o instanceof SearchItemData.SearchInfoAlbumBean) {
            return SEARCH_INFO_SUBJECT;
        } else if (o instanceof SearchItemData.SearchInfoColumnBean) {
            return SEARCH_INFO_COLUMN;
        } else if (o instanceof SearchResultViewModel.BigCardGameToolItem) {
            return BIGCARD_GAMETOOL_VIEW_TYPE;
        } else if(o instanceof SearchItemData.OasisInfoBean){
            return SEARCH_INFO_OASIS;
        }
        return 0;
    }

    /**
     * Any exception from the lookup is swallowed and turned into 0. For example, position 5 in a
     * three-item list throws IndexOutOfBoundsException and the method returns 0, so callers can
     * probe positions freely.
     */
    public int getViewType(int position) {
        try {
            return getViewType(mData.get(position));
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Compares exact runtime classes, not instanceof, so a subclass never counts as equal to its
     * parent. Position 0, or a position past the end, gives false. For example, position 3 gives
     * true when items 2 and 3 are both FeedItem.
     */
    public boolean isLastDataEqual(int position) {
        int previous = position - 1;
        // both the item and the one before it must exist
        if (previous >= 0 && position < mData.size()) {
            Object o = mData.get(position);
            Object o1 = mData.get(previous);
            return o.getClass() == o1.getClass();
        }
        return false;
    }

    /**
     * Relies on the list's indexOf, so the match uses FeedItem.equals and gives -1 when the item
     * is absent.
     */
    public int getPositionByFeedItem(FeedItem feedItem) {
        return mData.indexOf(feedItem);
    }

    @Override
    public boolean onItemExpose(int position, View view) {
        if (position > mData.size() - 1) {
            return false;
        }
        Object object = mData.get(position);
        if (object instanceof InformationBean) {
            InformationBean informationBean = (InformationBean) object;
            if (!informationBean.isExposed) {
                informationBean.isExposed = true;
                // The base parameter map comes from the information provider. The session id and
                // search sign are added to it, and the recommendation attachment map is sent as a
                // separate argument.
                Map params = InformationItemProvider.getParamMap(informationBean.getInfoType(), informationBean.f_infoId,
                        informationBean.f_docid, position, informationBean.userId, mBaseFragment);
                Map<String, String> attach = ReportUtil.getInfoRecommendMap(informationBean);
                params.put("sessionid", mBaseFragment.getSessionId());
                params.put("ext11", GlobalSearchActivity.search_sign);
                DataReportManager.reportModuleLogData(mPageId, 300003, 3, 1, 25, params, attach);
                return true;
            }
        } else if (object instanceof SearchItemData.SearchInfoAlbumBean) {
            SearchItemData.SearchInfoAlbumBean searchInfoAlbumBean = (SearchItemData.SearchInfoAlbumBean) object;
            if (!searchInfoAlbumBean.isExpose) {
                searchInfoAlbumBean.isExpose = true;
                // The album provider builds the whole parameter map, and it is sent without extra
                // keys.
                Map<String, String> params = InfoAlbumsProvider.Companion.getCommonReportParams(searchInfoAlbumBean, mBaseFragment);
                DataReportManager.reportModuleLogData(mPageId, 300003, 3, 1, 25, params);
                return true;
            }
        } else if (object instanceof SearchItemData.SearchInfoColumnBean) {
            SearchItemData.SearchInfoColumnBean searchInfoColumnBean = (SearchItemData.SearchInfoColumnBean) object;
            if (!searchInfoColumnBean.isExpose) {
                searchInfoColumnBean.isExpose = true;
                // A column item sends two reports with different module ids: one built from column
                // parameters and a second built from the column's info parameters.
                Map<String, String> params = InfoColumnProvider.Companion.getCommonReportParams(searchInfoColumnBean, mBaseFragment);
                DataReportManager.reportModuleLogData(mPageId, 300023, 3, 1, 25, params);
                Map<String, String> infoExtras = InfoColumnProvider.Companion.getInfoReportParams(searchInfoColumnBean, mBaseFragment);
                DataReportManager.reportModuleLogData(mPageId, 300003, 3, 1, 25, infoExtras);
                return true;
            }
        } else if (object instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) object;
            if (!feedItem.isExposed) {
                feedItem.isExposed = true;
                Map<String, String> feedParamMap = new HashMap<>();
                // type is "0" only when certStyle is 0; every other certStyle value reports "1".
                feedParamMap.put("type", feedItem.certStyle == 0 ? 0 + "" : 1 + "");
                feedParamMap.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
                feedParamMap.put("sessionid", mBaseFragment.getSessionId());
                // location is worked out by the fragment from the item's class and adapter
                // position, not from the raw position.
                feedParamMap.put("location", mBaseFragment.getReportStartLocation(FeedItem.class, position) + "");
                feedParamMap.put("ext2", "2");
                feedParamMap.put("ext3", feedItem.reportFeedType());
                feedParamMap.put("ext5", String.valueOf(feedItem.f_feedId));
                feedParamMap.put("ext6", String.valueOf(feedItem.f_userId));
                DataReportManager.reportModuleLogData(mPageId, 300003, 3, 3, 25, feedParamMap);
                return true;
            }
        } else if (object instanceof TopicItem) {
            TopicItem topicItem = (TopicItem) object;
            if (!topicItem.isExpose) {
                topicItem.isExpose = true;
                // The report map is built by the topic provider from the topic id, the position
                // and the fragment.
                DataReportManager.reportModuleLogData(mPageId, 300003,
                        3, 3, 25, TopicItemProvider.getReportMap(topicItem.id, position, mBaseFragment));
                return true;
            }
        } else if (object instanceof SearchItemData.SearchGroupChatBean) {
            SearchItemData.SearchGroupChatBean searchGroupChatBean = (SearchItemData.SearchGroupChatBean) object;
            if (!searchGroupChatBean.isExpose) {
                searchGroupChatBean.isExpose = true;
                // Parameters come from the group-chat provider; this branch alone passes 6 as the
                // fourth report argument.
                Map<String, String> params = SearchGroupChatItemProvider.Companion.getCommonReportMap(position, searchGroupChatBean, mBaseFragment);
                DataReportManager.reportModuleLogData(mPageId, 300003, 3, 6, 25, params);
                return true;
            }
        } else if (object instanceof SearchItemData.SearchTabAppContact) {
            SearchItemData.SearchTabAppContact searchTabAppContact = (SearchItemData.SearchTabAppContact) object;
            if (!searchTabAppContact.isExpose) {
                searchTabAppContact.isExpose = true;
                Map<String, String> reportParams = DataReportManager.getParamMap("location",
                        mBaseFragment.getReportStartLocation(SearchItemData.SearchTabAppContact.class, position) + "");
                // appContact must be non-null here, since its f_userId is read directly.
                reportParams.put("ext6", String.valueOf(searchTabAppContact.appContact.f_userId));
                reportParams.put("sessionid", mBaseFragment.getSessionId());
                reportParams.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
                DataReportManager.reportModuleLogData(mPageId, 300017, 3, 13, 25, reportParams);
                return true;
            }
        } else if (object instanceof SearchResultViewModel.BigCardLiveData) {
            SearchResultViewModel.BigCardLiveData bigCardLiveData = (SearchResultViewModel.BigCardLiveData) object;
            if (!bigCardLiveData.isExpose) {
                bigCardLiveData.isExpose = true;
                Map<String, String> extras = new HashMap<>();
                extras.put("location", mBaseFragment.getReportStartLocation(SearchResultViewModel.BigCardLiveData.class, position) +
                        "");
                // The three big-card branches send to the same module id and set type to 2, 3 or 4
                // to tell live, topic and game-tool cards apart.
                extras.put("type", 2 + "");
                extras.put("source_id", bigCardLiveData.bigcardId);
                extras.put("ext5", bigCardLiveData.keyWord);
                extras.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
                extras.put("sessionid", mBaseFragment.getSessionId());
                DataReportManager.reportModuleLogData(mPageId, 300016, 3, 13, 25, extras);
                return true;
            }
        } else if (object instanceof SearchItemData.BigCardTopicBean) {
            SearchItemData.BigCardTopicBean bigCardLiveData = (SearchItemData.BigCardTopicBean) object;
            if (!bigCardLiveData.isExpose) {
                bigCardLiveData.isExpose = true;
                Map<String, String> extras = new HashMap<>();
                extras.put("location", mBaseFragment.getReportStartLocation(SearchItemData.BigCardTopicBean.class, position) +
                        "");
                extras.put("type", 3 + "");
                extras.put("source_id", bigCardLiveData.bigcardId);
                extras.put("ext5", bigCardLiveData.searchKeyword);
                extras.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
                extras.put("sessionid", mBaseFragment.getSessionId());
                DataReportManager.reportModuleLogData(mPageId, 300016, 3, 13, 25, extras);
                return true;
            }
        } else if (object instanceof SearchResultViewModel.BigCardGameToolItem) {
            SearchResultViewModel.BigCardGameToolItem gameToolItem = (SearchResultViewModel.BigCardGameToolItem) object;
            if (!gameToolItem.isExpose) {
                gameToolItem.isExpose = true;
                Map<String, String> extras = new HashMap<String, String>();
                // location is looked up under GameToolItem.class, not under
                // BigCardGameToolItem.class.
                extras.put("location", mBaseFragment.getReportStartLocation(GameToolItem.class, position) +
                        "");
                extras.put("type", 4 + "");
                extras.put("source_id", gameToolItem.bigcardId);
                extras.put("ext5", gameToolItem.keyWord);
                extras.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
                extras.put("sessionid", mBaseFragment.getSessionId());
                DataReportManager.reportModuleLogData(mPageId, 300016, 3, 13, 25, extras);
                return true;
            }
        } else if (object instanceof SearchItemData.OasisInfoBean) {
            SearchItemData.OasisInfoBean oasisInfoBean = (SearchItemData.OasisInfoBean) object;
            if (!oasisInfoBean.isExpose) {
                oasisInfoBean.isExpose = true;
                Map<String, String> reportParams = new HashMap<>();
                reportParams.put("location", mBaseFragment.getReportStartLocation(SearchItemData.OasisInfoBean.class, position) + "");
                // optInt gives 0 for a missing "modType", so both a missing value and 0 report
                // type "1"; any other value reports "2".
                reportParams.put("type", oasisInfoBean.data.optInt("modType") == 0 ? "1" : "2");
                reportParams.put("ext2", "10");
                reportParams.put("ext10", oasisInfoBean.data.optString("modId"));
                reportParams.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
                reportParams.put("sessionid", mBaseFragment.getSessionId());
                DataReportManager.reportModuleLogData(mPageId, 300003, 3, 13, 25, reportParams);
                return true;
            }
        }
        return false;
    }

    @Override
    public void registerItemProvider() {
        if (mInformationItemProvider == null) {
            mInformationItemProvider = new InformationItemProvider(mViewModel, mBaseFragment);
            mInformationItemProvider.setPageId(mPageId);
        }
        mProviderDelegate.registerProvider(mInformationItemProvider);
        mProviderDelegate.registerProvider(new UserInfoItemProvider(mViewModel, mBaseFragment));
        mProviderDelegate.registerProvider(new LiveItemProvider());
        mProviderDelegate.registerProvider(new BigCardLiveItemProvider(mViewModel, mBaseFragment));
        mProviderDelegate.registerProvider(new BigCardBannerItemProvider(mBaseFragment.getChildFragmentManager(), mBaseFragment));
        mProviderDelegate.registerProvider(new TitleItemProvider(mBaseFragment));
        mProviderDelegate.registerProvider(new EmptyItemProvider());
        if (mMomentItemProvider == null) {
            mMomentItemProvider = new MomentItemProvider(mContext, mViewModel, this, mBaseFragment, mTabType);
            mMomentItemProvider.setPageId(mPageId);
        }
        mProviderDelegate.registerProvider(mMomentItemProvider);
        mProviderDelegate.registerProvider(new TopicItemProvider(mTabType, mBaseFragment, this));
        mProviderDelegate.registerProvider(new BigCardTopicItemProvider(mBaseFragment));
        mProviderDelegate.registerProvider(new UnfoldItemProvider(mViewModel, this, mBaseFragment));
        mProviderDelegate.registerProvider(new SearchGroupChatItemProvider(mBaseFragment, mViewModel));
        mProviderDelegate.registerProvider(new InfoAlbumsProvider(mBaseFragment, this));
        mProviderDelegate.registerProvider(new InfoColumnProvider(mBaseFragment, this));
        // The game-tool row provider comes from the game-tool module rather than being built here,
        // and it is given the fragment.
        BaseItemProvider searchGameToolItemProvider = GameToolModules.getGameToolModule().getSearchGameToolItemProvider(mBaseFragment);
        mProviderDelegate.registerProvider(searchGameToolItemProvider);

        IOasisProtocol oasisProtocol = PGProtocol.getOasisProtocol();
        // This map is built once, when the provider is registered. search_sign is copied into it
        // as a string at that moment, so later changes to the static value do not reach this map.
        Map<String, String> map = new HashMap<>();
        map.put("sessionid", mBaseFragment.getSessionId());
        map.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
        // The oasis provider is given the fragment's own context rather than the context passed to
        // the constructor, along with the page id and the map.
        mProviderDelegate.registerProvider(oasisProtocol.getOasisItemProvider(mBaseFragment.getContext(), getPageId(), map));

    }
}
