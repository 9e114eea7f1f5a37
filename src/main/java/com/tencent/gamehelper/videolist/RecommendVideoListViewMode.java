/*
 * Supplies the data behind a scrolling video feed. The sourceType set through setRequestParam
 * picks which server request fills the list, and every list request passes its JSON through a
 * parser into videoListLiveData. Paging state lives in separate counters (pageNo, columnPageNo,
 * bundlePageNo, oasisPageNo, strategyPageNo and the two premise counters), so the setters must run
 * before loadFirstPageData, and loadMorePageData only makes sense after a first page. Column and
 * bundle sources can also fetch items that come before the opened one; these are inserted at the
 * top of the shared list and also handed to a separate LiveData. The remaining methods run one-off
 * actions such as liking, collecting, commenting or following, and each returns its own new
 * LiveData that receives the outcome.
 */
package com.tencent.gamehelper.videolist;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.infobundle.model.GetInfoBundleDetail;
import com.tencent.g4p.infobundle.model.InfoBundleDetail;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameInfoColumnDetailScene;
import com.tencent.gamehelper.netscene.GamePostInfoCommentScene;
import com.tencent.gamehelper.netscene.GetFollowVideoScene;
import com.tencent.gamehelper.netscene.GetHotVideoListScene;
import com.tencent.gamehelper.netscene.GetRechargeRankScene;
import com.tencent.gamehelper.netscene.GetSpecialTopicVideosScene;
import com.tencent.gamehelper.netscene.InfoDetailAddLikeScene;
import com.tencent.gamehelper.netscene.InformationListSceneV2;
import com.tencent.gamehelper.netscene.KOLInformationListScene;
import com.tencent.gamehelper.netscene.ListInfoOfBundleScene;
import com.tencent.gamehelper.netscene.ListInfoOfColumnScene;
import com.tencent.gamehelper.netscene.UserAddCollectionScene;
import com.tencent.gamehelper.netscene.UserDelCollectionScene;
import com.tencent.gamehelper.netscene.UserGetCollectionsScene;
import com.tencent.gamehelper.storage.ColumnInfoStorage;
import com.tencent.gamehelper.ui.inforank.protocol.GetAuthorRankScene;
import com.tencent.gamehelper.ui.inforank.protocol.GetHotRankScene;
import com.tencent.gamehelper.ui.information.InfoActivity;
import com.tencent.gamehelper.ui.information.view.InfoTopicView;
import com.tencent.gamehelper.ui.oasis.details.net.OasisGuideTagInfoScene;
import com.tencent.gamehelper.ui.strategy.net.StationDetailScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.mars.xlog.Log;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Being an AndroidViewModel gives access to getApplication(), which preLoadPic uses as the Glide
 * context.
 */
public class RecommendVideoListViewMode extends AndroidViewModel {
    private static final String TAG = "RecommendVideoListViewMode";
    /**
     * These two codes are also what the column and bundle scenes receive. getColumnVideoList sends
     * the opposite of the stored order, while getBundleVideoList sends the stored order unchanged.
     */
    private static final int ORDER_DESC = 0;
    private static final int ORDER_ASC = 1;

    /**
     * Static, so every instance shares it. A caller fills it with addStaticLocalVideo before
     * source 1000 reads it in getLocalVideoList.
     */
    private static final ArrayList<RecommendVideoBean> sLocalVideoList = new ArrayList<>();
    /**
     * Main feed output. List requests post success, moreSucceed, moreInsertTopSucceed, nothing or
     * error resources here, and most of them wrap the videoList object itself rather than only the
     * new items.
     */
    private MutableLiveData<DataResource<ArrayList<RecommendVideoBean>>> videoListLiveData = new MutableLiveData<>();
    /**
     * The accumulated feed. Page 1 results replace its contents, later pages append to it and
     * premise results are inserted at index 0, so its order is the order observers receive.
     */
    private ArrayList<RecommendVideoBean> videoList = new ArrayList<>();
    /**
     * Parsed as an integer by getReportExt1 to choose the report extension, and passed together
     * with that extension to every scene that calls setReportExtParam.
     */
    public String mPageSourceId = "";                             //当前页面来源
    /**
     * Written by setRecommendedArg and read by parseNetListData, which copies these values onto
     * the video whose id equals the stored "info_id" and moves that video to the front.
     */
    private final Map<String, String> mRecommendedArg = new HashMap<>();  //推荐参数

    /**
     * Holds the index to show; only switchToPosition writes it.
     */
    private MutableLiveData<Integer> videoPosition = new MutableLiveData<>();
    /**
     * Page counter for the generic feed. loadFirstPageData resets it to 1, and loadMorePageData
     * pre-increments it before sending, so it already names the page being requested.
     */
    private int pageNo = 1;
    /**
     * Separate counter for column pages, reset by loadFirstPageColumnData and pre-incremented by
     * loadMorePageColumnData, independent of pageNo.
     */
    private int columnPageNo = 1;
    /**
     * When setPreview sets this to 1, parseNetListData forces f_iStatus to 1 on each parsed item.
     */
    private int preview;
    private int premiseColumnPageNo = 0;  //专栏前置数据的页码值
    private int columnOrder = ORDER_ASC;
    /**
     * Bundle counterpart of columnPageNo, managed by loadFirstPageBundleData and
     * loadMorePageBundleData.
     */
    private int bundlePageNo = 1;
    private int premiseBundlePageNo = 0;
    private int bundleOrder = ORDER_ASC;
    /**
     * Stays -1 until setRequestParam runs. A value with no dedicated branch falls through to the
     * generic GetHotVideoListScene request in both load methods.
     */
    private int sourceType = -1;
    /**
     * Oasis page sent to the server. It is changed before each oasis request and put back to its
     * previous value if that request fails.
     */
    private int oasisPageNo = 1;
    /**
     * Set by setStrategyRequestParam and changed by getStrategyVideos, which restores the old
     * value on failure.
     */
    private int strategyPageNo = 1;
    /**
     * Each flag is set just before a premise request is sent and cleared in its callback. While it
     * is true, a further premise call returns an empty LiveData instead of sending a second
     * request.
     */
    private boolean isLoadingPremiseColumnData = false; //是否正在加载前置专栏数据
    private boolean isLoadingPremiseBundleData = false; //是否正在加载前置集合数据

    private static final int COLUMN_INFO_PAGE_SIZE = 6; //专栏信息分页请求的时候，每页数量
    //信息专栏Id
    private long columnId = -1;
    //信息集合的集合Id
    private long bundleId = -1;
    /**
     * Id of the opened document. It is sent with the first request of several sources and is the
     * report extension for page source 101004.
     */
    private String docId;
    //瑰宝图第一个Id
    private String topDocId = "";

    //入口
    private String entryPoint = "";

    public InformationBean launchBean;//用于添加到加载出的数据头部或 无数据时

    /**
     * Author id and timestamp for sources 8 and 24; userId is also the report extension for page
     * source 105001.
     */
    private long userId, releaseTime;
    private String infoId;

    //瑰宝图
    private int oasisNo = 1;
    /**
     * Sort value forwarded to both oasis requests.
     */
    private int sort = 0;
    private String tagId = "";
    private String category = "";

    //策略页
    private int stratrgyStationId = 0;
    private int stratrgyTagId = 0;
    private int stratrgyPage = 0;

    /**
     * Channel sent by getOasisPlayVideos.
     */
    private long channelId;

    /**
     * Both are forwarded only to GetHotVideoListScene and stay null unless setRequestParam
     * supplies values.
     */
    private String battleId = null;
    private String openId = null;

    //专题页面临时参数
    private int albumId = 0;
    /**
     * Special-topic tab; it and count are passed to GetSpecialTopicVideosScene for both first and
     * later pages.
     */
    private String tab = "";
    private int count = 0;


    /**
     * The bean is not added to the list here. checkAddLaunchBean puts it at the head of the page-1
     * result when handleNetData processes a response.
     */
    public void setLaunchBean(InformationBean launchBean) {
        this.launchBean = launchBean;
    }

    /**
     * 静态本地列表数据
     */
    public static void clearStaticLocalVideoList() {
        // Affects every instance, because the list is static.
        sLocalVideoList.clear();
    }

    public static void addStaticLocalVideo(RecommendVideoBean recommendVideoBean) {
        // Null beans are dropped, so the local list never holds null entries.
        if (recommendVideoBean == null) {
            return;
        }

        sLocalVideoList.add(recommendVideoBean);
    }

    /**
     * Copies the static list into videoList rather than sharing it, then posts it as success with
     * hasMore false, so a local list never asks for more.
     */
    public void getLocalVideoList() {
        videoList.clear();
        videoList.addAll(sLocalVideoList);
        videoListLiveData.postValue(DataResource.success(videoList, false));
    }

    public RecommendVideoListViewMode(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<DataResource<ArrayList<RecommendVideoBean>>> getVideoListLiveData() {
        return videoListLiveData;
    }

    public MutableLiveData<Integer> getVideoPosition() {
        return videoPosition;
    }

    /**
     * LiveData.setValue must be called on the main thread, unlike the postValue calls used
     * elsewhere in this class.
     */
    public void switchToPosition(int position) {
        videoPosition.setValue(position);
    }

    /**
     * Stores the request context for whichever source is used. Only the two premise counters are
     * reset here; the other page counters keep their values until a first-page load resets them.
     */
    public void setRequestParam(int sourceType, long userId, long releaseTime, long columnId, long bundleId,
                                String docId, final String infoId, String entryPoint, long channelId,
                                int oasisNo, String tagId, int sort, String battleId, String openId,
                                String topDocId, String category) {
        this.sourceType = sourceType;
        this.userId = userId;
        this.releaseTime = releaseTime;
        this.columnId = columnId;
        this.bundleId = bundleId;
        this.docId = docId;
        this.tagId = tagId;
        this.oasisNo = oasisNo;
        this.infoId = infoId;
        this.entryPoint = entryPoint;
        this.channelId = channelId;
        this.sort = sort;
        this.category = category;
        this.battleId = battleId;
        this.openId = openId;
        this.topDocId = topDocId;
        premiseColumnPageNo = 0;
        premiseBundlePageNo = 0;
    }

    /**
     * 资讯推荐内容埋点信息
     */
    public void setRecommendedArg(String info_id, String KEY_RECOMMENDED_ID, String KEY_RECOMMENDED_ALG_ID, String KEY_RECOM_TYPE, String KEY_RECOM_REASON_ID) {
        // Overwrites any earlier values. A null argument is stored as null and later copied onto
        // the matched bean as null.
        mRecommendedArg.put("info_id", info_id);
        mRecommendedArg.put("KEY_RECOMMENDED_ID", KEY_RECOMMENDED_ID);
        mRecommendedArg.put("KEY_RECOMMENDED_ALG_ID", KEY_RECOMMENDED_ALG_ID);
        mRecommendedArg.put("KEY_RECOM_TYPE", KEY_RECOM_TYPE);
        mRecommendedArg.put("KEY_RECOM_REASON_ID", KEY_RECOM_REASON_ID);

    }

    /**
     * 专题 临时参数设置
     */
    public void setSpecialTopicRequestParam(int albumId, String tab, int count) {
        // These values stay until the next call and are reused by both first-page and load-more
        // requests for source 15.
        this.albumId = albumId;
        this.tab = tab;
        this.count = count;
    }

    /**
     * 策略 参数设置
     */
    public void setStrategyRequestParam(int stratrgyStationId, int stratrgyTagId, int strategyPageNo) {
        // The strategyPageNo given here becomes the starting value that getStrategyVideos saves
        // and may restore.
        this.stratrgyStationId = stratrgyStationId;
        this.stratrgyTagId = stratrgyTagId;
        this.strategyPageNo = strategyPageNo;
    }

    /**
     * Returns null when the list is empty; the load-more branches that page by the last item then
     * send no request.
     */
    private RecommendVideoBean getLastElement() {
        if (videoList != null && videoList.size() > 0) {
            int size = videoList.size();
            return videoList.get(size - 1);
        }
        return null;
    }

    /**
     * Resets only pageNo. Column and bundle sources reset their own counters inside their
     * first-page methods.
     */
    public void loadFirstPageData() {
        pageNo = 1;
        TimeCountUtil.markPoint("loadFirstPageData, type->" + sourceType);
        // 根据来源类型请求对应的列表
        if (sourceType == 1000) {
            // Source 1000 makes no network call and serves the static local list.
            getLocalVideoList();
        } else if (sourceType == 8) {
            b.a(TAG, "userId = " + userId + " releaseTime = " + releaseTime);
            // Sources 8 and 24 both call the author-based KOLInformationListScene request with the
            // same arguments.
            getHotVideoList(userId, releaseTime, pageNo);
        } else if (sourceType == 12) {
            getCollectionVideoList(infoId, pageNo);
        } else if (sourceType == 14) {
            loadFirstPageColumnData(columnId, infoId, false, false);
        } else if (sourceType == 27) {
            loadFirstPageBundleData(bundleId, docId, false, false);
        } else if (sourceType == 15) {
            getSpecialTopicVideos(albumId, tab, docId, count);
        } else if (sourceType == 17) {
            getFocusMomentVideos(pageNo, docId, releaseTime);
        } else if (sourceType == 18) {
            getOasisDetailVideos(pageNo, docId, oasisNo, sort, category);
        } else if (sourceType == 19) {
            getOasisPlayVideos(pageNo, docId, oasisNo, sort);
        } else if (sourceType == 21) {
            // Sources 21 and 23 both load the recharge ranking, which replaces the whole list and
            // reports no further pages.
            getRechargingVideoList();
        } else if (sourceType == 22) {
            getHotRankVideoList();
        } else if (sourceType == 23) {
            getRechargingVideoList();
        } else if (sourceType == 25) {
            getStrategyVideos(stratrgyStationId, stratrgyTagId, pageNo, docId);
        } else if (sourceType == 24) {
            getHotVideoList(userId, releaseTime, pageNo);
        } else {
            // The generic request sends docId only on the first page; loadMorePageData calls it
            // with null.
            getHotVideoList(pageNo, docId, entryPoint, battleId, openId);
        }
    }

    /**
     * pageNo is advanced before the branch runs, even when a branch below ends up sending nothing.
     */
    public void loadMorePageData() {
        final int currentPage = ++pageNo;
        // Source 8 pages by timestamp: the next request asks for items released before the last
        // loaded one. Example: a last item released at 1000 gives a request with releaseTime 999.
        if (sourceType == 8) {
            RecommendVideoBean recommendVideoBean = getLastElement();
            if (recommendVideoBean != null) {
                long presentReleaseTime = recommendVideoBean.info.rawReleaseTime;
                // 调整参数releaseTime的值,范围体现在区间上（这样做会导致一个问题，即前后ts时间都一致的信息，会丢失部分数据）。
                presentReleaseTime = presentReleaseTime - 1;
                getHotVideoList(userId, presentReleaseTime, pageNo);
            }
        } else if (sourceType == 12) {
            RecommendVideoBean recommendVideoBean = getLastElement();
            if (recommendVideoBean != null) {
                // Source 12 pages by the id of the last collected item as well as by page number.
                getCollectionVideoList(String.valueOf(recommendVideoBean.info.f_infoId), pageNo);
            }
        } else if (sourceType == 14) {
            // Column and bundle sources ignore pageNo and advance columnPageNo or bundlePageNo
            // instead.
            loadMorePageColumnData(columnId, infoId, false, false);
        } else if (sourceType == 27) {
            loadMorePageBundleData(bundleId, docId, false, false);
        } else if (sourceType == 15) {
            RecommendVideoBean recommendVideoBean = getLastElement();
            if (recommendVideoBean != null) {
                String infoId = String.valueOf(recommendVideoBean.info.f_infoId);
                String docId = recommendVideoBean.info.f_docid;
                // Only the last item's docId reaches the request; albumId, tab and count are the
                // values from setSpecialTopicRequestParam.
                getSpecialTopicVideos(albumId, tab, docId, count);
            }
        } else if (sourceType == 17) {
            RecommendVideoBean recommendVideoBean = getLastElement();
            if (recommendVideoBean != null) {
                long presentReleaseTime = recommendVideoBean.info.rawReleaseTime;
                // Source 17 passes a null docId and the last item's raw release time, so later
                // pages are chosen by time.
                getFocusMomentVideos(pageNo, null, presentReleaseTime);
            }
        } else if (sourceType == 18) {
            // A null docId tells the oasis methods to advance oasisPageNo by one instead of
            // recomputing it. The currentPage argument only decides whether the response is
            // appended or replaces the list.
            getOasisDetailVideos(currentPage, null, oasisNo, sort, category);
        } else if (sourceType == 19) {
            getOasisPlayVideos(currentPage, null, oasisNo, sort);
        } else {
            // Every source without its own branch here, including 1000, 21, 22, 23, 24 and 25,
            // continues through the generic hot-video request with a null docId.
            getHotVideoList(currentPage, null, entryPoint, battleId, openId);
        }
    }



    /**
     * Removes at most one duplicate: only the last item already shown and the first new item are
     * compared by f_docid. Example: a shown list ending in doc "a" and a new page ["a","b"]
     * returns ["b"]. The second list is changed in place and returned.
     */
    public List<RecommendVideoBean> filterSameVideo(List<RecommendVideoBean> videoList, List<RecommendVideoBean> w_videoList) {
        // 服务器可能会出现返回两个一样的信息，过滤掉后有效性数据
        if (!videoList.isEmpty() && !w_videoList.isEmpty()) {
            RecommendVideoBean old_bean = videoList.get(videoList.size() - 1);
            RecommendVideoBean new_bean = w_videoList.get(0);
            // Requires both beans to have non-null info, and the old bean a non-null f_docid,
            // since equals is called on it.
            if (old_bean.info.f_docid.equals(new_bean.info.f_docid)) {
                w_videoList.remove(new_bean);
            }
        }

        return w_videoList;
    }

    /**
     * KOL 加载第一页专栏数据 同时支持二次弹框和列表内分页功能
     */
    public MutableLiveData<DataResource> loadFirstPageColumnData(long columnId, String infoId, boolean isRequestPremiseData, boolean onlyRequestOnePage) {
        // Resets columnPageNo to 1 and requests page 1 in the stored columnOrder. The returned
        // LiveData only receives a value when isRequestPremiseData is true.
        columnPageNo = 1;
        return getColumnVideoList(columnId, infoId, 1, isRequestPremiseData, onlyRequestOnePage, columnOrder);
    }

    /**
     * KOL 加载更多专栏数据
     */
    public MutableLiveData<DataResource> loadMorePageColumnData(long columnId, String infoId, boolean isRequestPremiseData, boolean onlyRequestOnePage) {
        // Because of the pre-increment, the first call after a first page requests page 2.
        int current = ++columnPageNo;
        return getColumnVideoList(columnId, infoId, current, isRequestPremiseData, onlyRequestOnePage, columnOrder);
    }

    /**
     * 加载更多专栏的前置数据
     */
    public MutableLiveData<DataResource> loadMorePremiseColumnData(long columnId, boolean resetCount) {
        // resetCount restarts premise paging, so the next request asks for page 1.
        if (resetCount) {
            premiseColumnPageNo = 0;
        }

        b.a(TAG, "premise page->" + premiseColumnPageNo);
        // The counter advances only in the request callback, so calls made before a response would
        // ask for the same page; the loading flag stops them from being sent. Example: after two
        // completed premise loads the counter is 2 and this requests page 3.
        int nextPage = premiseColumnPageNo + 1;
        return loadPremisePageColumnData(columnId, infoId, nextPage);
    }

    /**
     * 加载更多集合的前置数据
     */
    public MutableLiveData<DataResource> loadMorePremiseBundleData(boolean resetCount) {
        // Same scheme as the column version, but it uses the bundleId and docId stored by
        // setRequestParam rather than arguments.
        if (resetCount) {
            premiseBundlePageNo = 0;
        }

        b.a(TAG, "premise page->" + premiseBundlePageNo);
        int nextPage = premiseBundlePageNo + 1;
        return loadPremisePageBundleData(bundleId, docId, nextPage);
    }

    /**
     * Read by the next first-page, load-more and premise column requests; getColumnVideoList also
     * writes it from its order argument.
     */
    public void setColumnOrder(int order) {
        columnOrder = order;
    }

    /**
     * KOL 加载第一页集合数据
     */
    public MutableLiveData<DataResource> loadFirstPageBundleData(long bundleId, String docId, boolean isRequestPremiseData, boolean onlyRequestOnePage) {
        // Unlike the column path, the order here comes only from bundleOrder, which setBundleOrder
        // sets.
        bundlePageNo = 1;
        return getBundleVideoList(bundleId, docId, 1, isRequestPremiseData, onlyRequestOnePage, bundleOrder);
    }

    /**
     * KOL 加载更多集合数据
     */
    public MutableLiveData<DataResource> loadMorePageBundleData(long bundleId, String docId, boolean isRequestPremiseData, boolean onlyRequestOnePage) {
        int current = ++bundlePageNo;
        return getBundleVideoList(bundleId, docId, current, isRequestPremiseData, onlyRequestOnePage, bundleOrder);
    }

    /**
     * 加载更多的前置数据，支持专栏和集合页面
     */
    public MutableLiveData<DataResource> loadMorePremisePageData(boolean resetCount) {
        // Chooses by sourceType: 14 takes the column premise path and 27 the bundle one.
        if (sourceType == 14) {
            return loadMorePremiseColumnData(columnId, resetCount);
        } else if (sourceType == 27) {
            return loadMorePremiseBundleData(resetCount);
        }

        Log.e(TAG, "only column support premise data fetch");
        // Any other source gets null, so callers must check the result before observing it.
        return null;
    }

    /**
     * Null or empty urls are skipped. Otherwise Glide downloads the image into its cache without a
     * target, so a later display can load it from there.
     */
    private void preLoadPic(String url) {
        if (TextUtils.isEmpty(url))
            return;

        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // LOW priority places preloads behind other image loads, and DiskCacheStrategy.DATA caches
        // the original downloaded bytes rather than transformed versions.
        options.priority(Priority.LOW).diskCacheStrategy(DiskCacheStrategy.DATA);
        GlideUtil.with(getApplication()).load(url).apply(options).preload();
    }

    /**
     * Turns a list response into beans, keeping only items whose f_isVideo is 1. Each item yields
     * a contact and an information bean, both built from the same JSON object.
     */
    private ArrayList<RecommendVideoBean> parseNetListData(final JSONArray array) {
        final int length = array.length();
        ArrayList<RecommendVideoBean> arrayList = new ArrayList<>();

        for (int i = 0; i < length; ++i) {
            JSONObject object = array.optJSONObject(i);
            final AppContact appContact = AppContact.initAppContactFromJson(object);
            final InformationBean informationBean = new InformationBean(object);
            // Preview mode overrides the status parsed from the server for every item, video or
            // not.
            if (preview == 1) {
                informationBean.f_iStatus = 1; //预览状态特殊处理
            }

            // Non-video items are parsed but dropped, so the result can be shorter than the array,
            // or empty.
            if (informationBean.f_isVideo == 1) {
                String recoInfoId = "" + informationBean.f_infoId;

                // The recommended item gets the tracking fields and is moved to index 0. Example:
                // with stored info_id "42" and items 10, 42, 7, the result order is 42, 10, 7.
                if (TextUtils.equals(recoInfoId, mRecommendedArg.get("info_id"))) {
                    informationBean.f_recommendedId = mRecommendedArg.get("KEY_RECOMMENDED_ID");
                    informationBean.f_recommendedAlgId = mRecommendedArg.get("KEY_RECOMMENDED_ALG_ID");
                    informationBean.f_recoType = mRecommendedArg.get("KEY_RECOM_TYPE");
                    informationBean.f_recoReasonId = mRecommendedArg.get("KEY_RECOM_REASON_ID");
                    arrayList.add(0, new RecommendVideoBean(appContact, informationBean));
                } else {
                    arrayList.add(new RecommendVideoBean(appContact, informationBean));
                }

                // One task per video is posted to the UI thread. It preloads the cover and, when a
                // contact exists, the author's avatar.
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        preLoadPic(informationBean.f_icon);

                        if (appContact != null) {
                            preLoadPic(appContact.f_avatar);
                        }
                    }
                });
            }
        }
        return arrayList;
    }

    //解析数据，并且不管当前是哪个加载数据，都不用调整顺序
    private ArrayList<RecommendVideoBean> parseNetListDataWithoutResort(final JSONArray array) {
        // Same video filter and preloading as parseNetListData, but with no preview override and
        // no recommended-item handling, so server order is kept.
        final int length = array.length();
        ArrayList<RecommendVideoBean> arrayList = new ArrayList<>();

        for (int i = 0; i < length; ++i) {
            JSONObject object = array.optJSONObject(i);
            final AppContact appContact = AppContact.initAppContactFromJson(object);
            final InformationBean informationBean = new InformationBean(object);
            if (informationBean.f_isVideo == 1) {
                arrayList.add(new RecommendVideoBean(appContact, informationBean));
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        preLoadPic(informationBean.f_icon);

                        if (appContact != null) {
                            preLoadPic(appContact.f_avatar);
                        }
                    }
                });
            }
        }

        return arrayList;
    }

    /**
     * 检查是否需要添加专属的bean
     */
    public List<RecommendVideoBean> checkAddLaunchBean(int currentPage, List<RecommendVideoBean> sourceList) {
        // Acts only on page 1 with a launchBean set, and changes the passed list in place.
        // Example: page 1 returning ids 5, 6 with launchBean id 9 gives 9, 5, 6, while a first
        // item with id 9 leaves the list unchanged.
        if (currentPage == 1 && launchBean != null) {
            if (sourceList == null) {
                sourceList = new ArrayList<>();
                sourceList.add(new RecommendVideoBean(null, launchBean));
            } else {
                // Only the first item is compared; a match lower in the list does not prevent the
                // insertion.
                if (sourceList.isEmpty() || sourceList.get(0).info.f_infoId != launchBean.f_infoId) {
                    sourceList.add(0, new RecommendVideoBean(null, launchBean));
                }
            }
        }

        return sourceList;
    }

    /**
     * Parses a list of author objects, each carrying its own "infoList". Every video in an
     * author's list shares that author's contact.
     */
    private ArrayList<RecommendVideoBean> parseStarNetListData(final JSONArray array) {
        final int length = array.length();
        ArrayList<RecommendVideoBean> arrayList = new ArrayList<>();

        for (int i = 0; i < length; ++i) {
            JSONObject object = array.optJSONObject(i);
            // Null entries are skipped here, unlike in the flat parsers.
            if (object == null) {
                continue;
            }

            final AppContact appContact = AppContact.initAppContactFromJson(object);
            // Authors without an infoList contribute nothing.
            JSONArray infoList = object.optJSONArray("infoList");
            if (infoList != null) {
                int subLen = infoList.length();
                for (int c = 0; c < subLen; ++c) {
                    JSONObject subObject = infoList.optJSONObject(c);

                    final InformationBean informationBean = new InformationBean(subObject);
                    if (informationBean.f_isVideo == 1) {
                        arrayList.add(new RecommendVideoBean(appContact, informationBean));
                        ThreadPool.runUITask(new Runnable() {
                            @Override
                            public void run() {
                                preLoadPic(informationBean.f_icon);

                                if (appContact != null) {
                                    preLoadPic(appContact.f_avatar);
                                }
                            }
                        });
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * 获取热点视频 列表
     *
     * @param userId
     * @param releaseTime
     * @param currentPage
     */
    public void getHotVideoList(long userId, long releaseTime, final int currentPage) {
        // The scene receives the author id, the literal 2 and the release time. The page number is
        // not sent; it only tells handleNetData whether to replace or append.
        KOLInformationListScene scene = new KOLInformationListScene(userId, 2, releaseTime);
        scene.setReportExtParam(mPageSourceId, getReportExt1());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                handleNetData(errorType, errCode, responseJson, currentPage);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 获取热门视频 列表
     */
    public void getHotVideoList(final int currentPage, String docId, String entryPoint, String battleId, String openId) {
        // The page number is not part of this request. The server gets docId on the first page
        // only, and currentPage only decides replace versus append.
        GetHotVideoListScene scene = new GetHotVideoListScene(docId, entryPoint, battleId, openId);
        scene.setReportExtParam(mPageSourceId, getReportExt1());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                b.a(TAG, "result = " + errorType + " returnCode = " + errCode + " returnMsg = " + errMsg);
                handleNetData(errorType, errCode, responseJson, currentPage);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 热榜视频 列表
     */
    private void getHotRankVideoList() {
        // Ranking results replace the list wholesale and report hasMore false. There is no paging,
        // so no page number is involved.
        BaseNetScene scene = new GetHotRankScene();
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, String errMsg, JSONObject responseJson, Object callerData) {
                if (errorType == 0 && errCode == 0) {
                    JSONObject dataJson = responseJson.optJSONObject("data");
                    if (dataJson == null) {
                        DataResource<ArrayList<RecommendVideoBean>> dataResource = DataResource.nothing(videoList);
                        videoListLiveData.postValue(dataResource);
                        return;
                    }

                    JSONArray array = dataJson.optJSONArray("list");
                    if (array == null || array.length() == 0) {
                        DataResource<ArrayList<RecommendVideoBean>> dataResource = DataResource.nothing(videoList);
                        videoListLiveData.postValue(dataResource);
                        return;
                    }

                    List<RecommendVideoBean> arrayList = parseNetListDataWithoutResort(array);
                    if (arrayList.size() == 0) {
                        DataResource<ArrayList<RecommendVideoBean>> dataResource = DataResource.nothing(videoList);
                        videoListLiveData.postValue(dataResource);
                    } else {
                        // Because the list is replaced rather than appended to, a repeated call
                        // shows only the latest ranking.
                        videoList.clear();
                        videoList.addAll(arrayList);
                        DataResource<ArrayList<RecommendVideoBean>> dataResource =
                                DataResource.success(videoList, false);
                        videoListLiveData.postValue(dataResource);
                    }
                } else {
                    DataResource<ArrayList<RecommendVideoBean>> dataResource =
                            DataResource.error(errMsg, videoList);
                    videoListLiveData.postValue(dataResource);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * docId is used on the first page; later pages pass null together with the last item's release
     * time.
     */
    public void getFocusMomentVideos(final int currentPage, String docId, long releaseTs) {
        GetFollowVideoScene scene = new GetFollowVideoScene(docId, releaseTs);
        scene.setReportExtParam(mPageSourceId, getReportExt1());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                b.a(TAG, "result = " + errorType + " returnCode = " + errCode + " returnMsg = " + errMsg);
                handleNetData(errorType, errCode, responseJson, currentPage);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 打赏排行
     */
    private void getRechargingVideoList() {
        // Works like the hot ranking, except that a missing data object posts error instead of
        // nothing and responseJson is null-checked before use.
        GetRechargeRankScene scene = new GetRechargeRankScene();
        scene.setReportExtParam(mPageSourceId, getReportExt1());
        scene.setCallback((errorType, errCode, errMsg, responseJson, callerData) -> {
            if (errorType == 0 && errCode == 0 && responseJson != null) {
                JSONObject dataJson = responseJson.optJSONObject("data");
                if (dataJson == null) {
                    DataResource<ArrayList<RecommendVideoBean>> dataResource = DataResource.error(null, videoList);
                    videoListLiveData.postValue(dataResource);
                    return;
                }
                JSONArray array = dataJson.optJSONArray("list");
                if (array == null || array.length() == 0) {
                    DataResource<ArrayList<RecommendVideoBean>> dataResource =
                            DataResource.nothing(videoList);
                    videoListLiveData.postValue(dataResource);
                    return;
                }

                List<RecommendVideoBean> arrayList = parseNetListDataWithoutResort(array);
                if (arrayList.size() == 0) {
                    DataResource<ArrayList<RecommendVideoBean>> dataResource =
                            DataResource.nothing(videoList);
                    videoListLiveData.postValue(dataResource);
                } else {
                    videoList.clear();
                    videoList.addAll(arrayList);
                    DataResource<ArrayList<RecommendVideoBean>> dataResource =
                            DataResource.success(videoList, false);
                    videoListLiveData.postValue(dataResource);
                }
            } else {
                DataResource<ArrayList<RecommendVideoBean>> dataResource = DataResource.error(null, videoList);
                videoListLiveData.postValue(dataResource);
            }

        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 作者排行榜
     */
    private void getStartRankVideoList() {
        // Author ranking for the signed-in user; its parser flattens each author's video list.
        // Missing data and an empty list post nothing with a null list, and failures post an error
        // with a null list, whereas the other requests pass videoList.
        BaseNetScene scene = new GetAuthorRankScene(AccountMgr.getInstance().getMyselfUserId());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, String errMsg, JSONObject responseJson, Object callerData) {
                if (errorType == 0 && errCode == 0) {
                    JSONObject dataJson = responseJson.optJSONObject("data");
                    if (dataJson == null) {
                        DataResource<ArrayList<RecommendVideoBean>> dataResource =
                                DataResource.nothing(null);
                        videoListLiveData.postValue(dataResource);
                        return;
                    }

                    JSONArray array = dataJson.optJSONArray("list");
                    if (array == null || array.length() == 0) {
                        DataResource<ArrayList<RecommendVideoBean>> dataResource =
                                DataResource.nothing(null);
                        videoListLiveData.postValue(dataResource);
                        return;
                    }

                    ArrayList<RecommendVideoBean> arrayList = parseStarNetListData(array);
                    if (arrayList.size() == 0) {
                        DataResource<ArrayList<RecommendVideoBean>> dataResource =
                                DataResource.nothing(videoList);
                        videoListLiveData.postValue(dataResource);
                    } else {
                        videoList.clear();
                        videoList.addAll(arrayList);
                        DataResource<ArrayList<RecommendVideoBean>> dataResource =
                                DataResource.success(videoList, false);
                        videoListLiveData.postValue(dataResource);
                    }
                } else {
                    DataResource<ArrayList<RecommendVideoBean>> dataResource =
                            DataResource.error(errMsg, null);
                    videoListLiveData.postValue(dataResource);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 获取标签下的视频 列表
     *
     * @param currentPage
     * @param docId
     * @param total
     * @param sort
     * @param category
     */
    public void getOasisDetailVideos(final int currentPage, final String docId, int total, int sort, String category) {
        // total is the oasis position passed in as oasisNo. The saved page lets the callback undo
        // the change when the request fails.
        final int tempPage = oasisPageNo;
        if (docId == null) {
            oasisPageNo++;
        } else {
            int position = total + 1;
            // Converts a one-based position into a page number at ten items per page. Example:
            // total 25 gives position 26 and page 3; total 19 gives position 20 and page 2; total
            // 4 gives page 1.
            oasisPageNo = (position <= 10) ? 1 : ((position % 10 == 0) ? position / 10 : position / 10 + 1);
        }
        OasisGuideTagInfoScene scene = new OasisGuideTagInfoScene(tagId, oasisPageNo, docId, sort, category, topDocId);
        scene.setReportExtParam(mPageSourceId, getReportExt1());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                b.a(TAG, "result = " + errorType + " returnCode = " + errCode + " returnMsg = " + errMsg);

                handleNetData(errorType, errCode, responseJson, currentPage);

                // Restoring after handleNetData means a failed load-more asks for the same page
                // next time.
                if (errorType != 0 || errCode != 0) {
                    oasisPageNo = tempPage;
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 获取频道下的视频 列表
     *
     * @param currentPage
     * @param docId
     * @param total
     * @param sort
     */
    public void getOasisPlayVideos(final int currentPage, final String docId, int total, int sort) {
        // Same page arithmetic and rollback as getOasisDetailVideos, but the request goes by
        // channel through InformationListSceneV2.
        final int tempPage = oasisPageNo;
        if (docId == null) {
            oasisPageNo++;
        } else {
            int position = total + 1;
            oasisPageNo = (position <= 10) ? 1 : ((position % 10 == 0) ? position / 10 : position / 10 + 1);
        }

        // Uses channelId from setRequestParam; tagId, category and topDocId are not sent by this
        // request.
        InformationListSceneV2 scene = new InformationListSceneV2(channelId, docId, oasisPageNo, sort, "2");
        scene.setReportExtParam(mPageSourceId, getReportExt1());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                b.a(TAG, "result = " + errorType + " returnCode = " + errCode + " returnMsg = " + errMsg);

                handleNetData(errorType, errCode, responseJson, currentPage);

                if (errorType != 0 || errCode != 0) {
                    oasisPageNo = tempPage;
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 获取 策略攻略视频 列表
     *
     * @param StationId
     * @param tagId
     * @param strategyPageNo
     * @param docId
     */
    public void getStrategyVideos(final int StationId, int tagId, final int strategyPageNo, final String docId) {
        // The page sent to StationDetailScene is the strategyPageNo argument. The field is only
        // bookkeeping: it is advanced or set here and restored on failure.
        final int tempPage = this.strategyPageNo;
        // This branch tests the docId field from setRequestParam, not the docId argument.
        if (this.docId == null) {
            this.strategyPageNo++;
        } else {
            this.strategyPageNo = strategyPageNo;
        }

        BaseNetScene scene = new StationDetailScene(StationId, tagId, strategyPageNo, docId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                b.a(TAG, "result = " + errorType + " returnCode = " + errCode + " returnMsg = " + errMsg);

                // pageNo is read when the response arrives, not when the request was sent.
                handleNetData(errorType, errCode, responseJson, pageNo);

                if (errorType != 0 || errCode != 0) {
                    RecommendVideoListViewMode.this.strategyPageNo = tempPage;
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 根据相关专题id 获取视频 列表
     *
     * @param albumId
     * @param tab
     * @param docId
     * @param count
     */
    public void getSpecialTopicVideos(final int albumId, String tab, String docId, int count) {
        // Both first and later pages call this; the docId argument is the only value that changes
        // between them.
        GetSpecialTopicVideosScene scene = new GetSpecialTopicVideosScene(albumId, tab, docId, count);
        scene.setReportExtParam(mPageSourceId, getReportExt1());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                b.a(TAG, "result = " + errorType + " returnCode = " + errCode + " returnMsg = " + errMsg);

                // Reads the pageNo field at response time. Since loadMorePageData increments it
                // first, a load-more response is appended.
                handleNetData(errorType, errCode, responseJson, pageNo);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 收藏视频 列表
     *
     * @param infoId
     * @param currentPage
     */
    public void getCollectionVideoList(final String infoId, final int currentPage) {
        // Sends the page, the id of the last item and the literal 2; currentPage also decides
        // replace versus append.
        UserGetCollectionsScene scene = new UserGetCollectionsScene(currentPage, infoId, 2);
        scene.setReportExtParam(mPageSourceId, getReportExt1());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                handleNetData(errorType, errCode, responseJson, currentPage);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 从服务器获取指定专栏的内容
     *
     * @param columnInfoId     专栏id
     * @param currentPage      当前的页码
     * @param isRequestPremiseData 是否把结果回调给二次弹框
     * @param isOnlyOnePage   为true时不更新主列表
     */
    public MutableLiveData<DataResource> getColumnVideoList(final long columnInfoId, final String firstInfoId
            , final int currentPage, final boolean isRequestPremiseData, final boolean isOnlyOnePage, int order) {

        // Storing order here makes the premise request, which reads columnOrder, use the reverse
        // of the order this list was loaded in.
        columnOrder = order;
        MutableLiveData<DataResource> liveData = new MutableLiveData<>();
        ListInfoOfColumnScene scene = new ListInfoOfColumnScene(columnInfoId, firstInfoId, currentPage,
                COLUMN_INFO_PAGE_SIZE, 2);

        // The server receives the opposite code: a stored ORDER_ASC (1) sends 0, and anything else
        // sends 1.
        if (order == ORDER_ASC) {
            scene.setOrder(ORDER_DESC);
        } else {
            scene.setOrder(ORDER_ASC);
        }

        scene.setReportExtParam(mPageSourceId, getReportExt1());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                b.a(TAG, "result = " + errorType + " returnCode = " + errCode + " returnMsg = " + errMsg);
                // When true, the parsed page goes to the returned LiveData through
                // handleColumnListData, which may also update columnId.
                if (isRequestPremiseData) {
                    handleColumnListData(errorType, errCode, responseJson, currentPage, liveData);
                }

                // When false, the same response also updates the main feed, so both branches can
                // run for one response.
                if (!isOnlyOnePage) {
                    handleNetData(errorType, errCode, responseJson, currentPage);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        // Returned at once and fed later from the callback. It never receives a value when
        // isRequestPremiseData is false.
        return liveData;
    }

    /**
     * 从服务器获取指定集合的内容
     *
     * @param columnInfoId     集合id
     * @param currentPage      当前的页码
     * @param isRequestPremiseData 是否把结果回调给二次弹框
     * @param isOnlyOnePage   为true时不更新主列表
     */
    public MutableLiveData<DataResource> getBundleVideoList(final long columnInfoId, final String firstInfoId
            , final int currentPage, final boolean isRequestPremiseData, final boolean isOnlyOnePage, int order) {

        // Unlike getColumnVideoList, the order argument goes straight into the scene, and
        // bundleOrder is left unchanged.
        MutableLiveData<DataResource> liveData = new MutableLiveData<>();
        ListInfoOfBundleScene scene = new ListInfoOfBundleScene(columnInfoId, firstInfoId, currentPage,
                COLUMN_INFO_PAGE_SIZE, order, 2);
        scene.setReportExtParam(mPageSourceId, getReportExt1());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                b.a(TAG, "result = " + errorType + " returnCode = " + errCode + " returnMsg = " + errMsg);
                if (isRequestPremiseData) {
                    handleBundleListData(errorType, errCode, responseJson, currentPage, liveData);
                }

                if (!isOnlyOnePage) {
                    handleNetData(errorType, errCode, responseJson, currentPage);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return liveData;
    }

    /**
     * @param infoId 视频id
     *               视频收藏功能 添加收藏
     * @return MutableLiveData<DataResource>
     */
    public MutableLiveData<DataResource> collectInformation(long infoId) {
        // Each call gets a new LiveData that receives either success with no data or an error
        // carrying the message.
        MutableLiveData<DataResource> dataResourceLiveData = new MutableLiveData<>();
        BaseNetScene scene = new UserAddCollectionScene(infoId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                if (errorType == 0 && errCode == 0) {
                    dataResourceLiveData.postValue(DataResource.success(null));
                } else {
                    // Concatenating with "" turns a null errMsg into the text "null".
                    dataResourceLiveData.postValue(DataResource.error("" + errMsg, null));
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return dataResourceLiveData;
    }

    /**
     * @param infoId 视频id
     *               视频收藏功能 取消收藏
     * @return MutableLiveData<DataResource>
     */
    public MutableLiveData<DataResource> delCollectionInformation(long infoId) {
        // Mirrors collectInformation, using the delete scene.
        MutableLiveData<DataResource> dataResourceLiveData = new MutableLiveData<>();
        BaseNetScene scene = new UserDelCollectionScene(infoId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                if (errorType == 0 && errCode == 0) {
                    dataResourceLiveData.postValue(DataResource.success(null));
                } else {
                    dataResourceLiveData.postValue(DataResource.error("" + errMsg, null));
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return dataResourceLiveData;
    }

    /**
     * Central handler for every paged list response. A failed call, a null response or a missing
     * data object posts error, and an empty result posts nothing; each carries the current
     * videoList.
     */
    private void handleNetData(int errorType, int errCode, JSONObject responseJson, final int currentPage) {
        if (errorType == 0 && errCode == 0 && responseJson != null) {
            JSONObject dataJson = responseJson.optJSONObject("data");
            if (dataJson == null) {
                videoListLiveData.postValue(DataResource.error(null, videoList));
                return;
            }
            JSONArray array = dataJson.optJSONArray("list");

            // 通过optBoolean获取值不正确
            boolean hasMore = dataJson.optBoolean("hasMore", true);
            // The two reads cover both encodings. Example: "hasMore": 0 is not a boolean, so
            // optBoolean falls back to true, but optInt returns 0 and sets false. With "hasMore":
            // false, optInt returns -1 and the boolean false is kept. A missing key stays true.
            int iHasMore = dataJson.optInt("hasMore", -1);

            if (iHasMore != -1) {
                if (iHasMore == 0) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
            }

            // A non-empty array can still yield no videos once non-video items are filtered out.
            // That case falls through to nothing unless a launch bean is added.
            if (array != null && array.length() > 0) {
                List<RecommendVideoBean> arrayList = parseNetListData(array);
                // 根据情况添加专属的bean
                arrayList = checkAddLaunchBean(currentPage, arrayList);
                if (arrayList.size() > 0) {
                    // Page 1 replaces the list, so a refresh discards earlier pages. Later pages
                    // append after removing one possible adjacent duplicate.
                    if (currentPage == 1) {
                        videoList.clear();
                        videoList.addAll(arrayList);
                        DataResource<ArrayList<RecommendVideoBean>> dataResource =
                                DataResource.success(videoList, hasMore);
                        videoListLiveData.postValue(dataResource);
                    } else {
                        arrayList = filterSameVideo(videoList, arrayList);
                        videoList.addAll(arrayList);
                        DataResource<ArrayList<RecommendVideoBean>> dataResource =
                                DataResource.moreSucceed(videoList, hasMore);
                        videoListLiveData.postValue(dataResource);
                    }
                    return;
                }
            } else {
                // With an empty page 1, the launch bean alone is posted, so the list still holds
                // the opened item. On later pages this yields null and nothing is added.
                List<RecommendVideoBean> arrayList = checkAddLaunchBean(currentPage, null);
                if (arrayList != null && arrayList.size() > 0) {
                    if (currentPage == 1) {
                        videoList.clear();
                        videoList.addAll(arrayList);
                        DataResource<ArrayList<RecommendVideoBean>> dataResource =
                                DataResource.success(videoList, hasMore);
                        videoListLiveData.postValue(dataResource);
                        return;
                    }
                }
            }

            // Reached for empty later pages, or for page 1 with no videos and no launch bean.
            DataResource<ArrayList<RecommendVideoBean>> dataResource = DataResource.nothing(videoList);
            videoListLiveData.postValue(dataResource);
        } else {
            DataResource<ArrayList<RecommendVideoBean>> dataResource = DataResource.error(null, videoList);
            videoListLiveData.postValue(dataResource);
        }
    }

    /**
     * 处理前置的显示模式
     * 说明：所谓前置，是指为了给当前点选的信息做前置插入
     */
    private void handlePremiseData(int errorType, int errCode, JSONObject responseJson, final int currentPage,
                                   MutableLiveData<DataResource> liveData) {

        // Used by both premise paths. The parsed items are copied into two new lists, so the
        // caller's LiveData and the main feed hold separate list objects.
        if (errorType == 0 && errCode == 0 && responseJson != null) {
            JSONObject dataJson = responseJson.optJSONObject("data");
            if (dataJson == null) {
                liveData.postValue(DataResource.error(null, videoList));
                return;
            }

            JSONArray array = dataJson.optJSONArray("list");
            if (array != null && array.length() > 0) {
                ArrayList<RecommendVideoBean> arrayList = parseNetListData(array);
                if (arrayList.size() > 0) {
                    ArrayList<RecommendVideoBean> premiseList = new ArrayList<>(arrayList);
                    ArrayList<RecommendVideoBean> dataList = new ArrayList<>(arrayList);

                    liveData.postValue(DataResource.moreInsertTopSucceed(premiseList, true)); //以独立的模式显示到顶部
                    // Inserting at index 0 shifts every existing item down by the number of
                    // inserted items. The main feed is posted only the new chunk, with hasMore
                    // true.
                    videoList.addAll(0, dataList);
                    DataResource<ArrayList<RecommendVideoBean>> dataResource =
                            DataResource.moreInsertTopSucceed(dataList, true); //以列表的模式全部插入
                    videoListLiveData.postValue(dataResource);
                    return;
                }
            }
        } else {
            liveData.postValue(DataResource.error(null, videoList));
        }
    }

    /**
     * 处理专栏视频列表
     */
    private void handleColumnListData(int errorType, int errCode, JSONObject responseJson, final int currentPage,
                                      MutableLiveData<DataResource> liveData) {

        // Feeds only the caller's LiveData; the main feed is left to handleNetData. Page 1 posts
        // success and later pages post moreSucceed, both with hasMore true.
        if (errorType == 0 && errCode == 0 && responseJson != null) {
            JSONObject dataJson = responseJson.optJSONObject("data");
            if (dataJson == null) {
                liveData.postValue(DataResource.error(null, videoList));
                return;
            }

            JSONArray array = dataJson.optJSONArray("list");
            if (array != null && array.length() > 0) {
                ArrayList<RecommendVideoBean> arrayList = parseNetListData(array);
                if (arrayList.size() > 0) {
                    if (currentPage == 1) {
                        RecommendVideoBean bean = arrayList.get(0);
                        if (bean != null && bean.info != null) {
                            if (bean.info.columnInfo != null) {
                                // Taking columnId from the first item makes later load-more and
                                // premise requests, and the report extension, use the column the
                                // server returned.
                                columnId = bean.info.columnInfo.f_columnId;
                            }
                        }

                        liveData.postValue(DataResource.success(arrayList, true));
                    } else {
                        liveData.postValue(DataResource.moreSucceed(arrayList, true));
                    }

                    return;
                }
            }

            // An empty or video-less page posts nothing with a null list.
            liveData.postValue(DataResource.nothing(null));
        } else {
            liveData.postValue(DataResource.error(null, videoList));
        }
    }

    /**
     * 处理集合视频列表
     */
    private void handleBundleListData(int errorType, int errCode, JSONObject responseJson, final int currentPage,
                                      MutableLiveData<DataResource> liveData) {

        // Same flow as handleColumnListData, without the columnId update.
        if (errorType == 0 && errCode == 0 && responseJson != null) {
            JSONObject dataJson = responseJson.optJSONObject("data");
            if (dataJson == null) {
                liveData.postValue(DataResource.error(null, videoList));
                return;
            }

            JSONArray array = dataJson.optJSONArray("list");
            if (array != null && array.length() > 0) {
                ArrayList<RecommendVideoBean> arrayList = parseNetListData(array);
                if (arrayList.size() > 0) {
                    if (currentPage == 1) {
                        liveData.postValue(DataResource.success(arrayList, true));
                    } else {
                        liveData.postValue(DataResource.moreSucceed(arrayList, true));
                    }

                    return;
                }
            }

            liveData.postValue(DataResource.nothing(null));
        } else {
            liveData.postValue(DataResource.error(null, videoList));
        }
    }

    /**
     * 请求指定信息列表的前置视频列表
     */
    public MutableLiveData<DataResource> loadPremisePageColumnData(long columnInfoId, String firstInfoId, final int currentPage) {
        // While a premise request is pending, this returns a LiveData that never receives a value.
        if (isLoadingPremiseColumnData) {
            return new MutableLiveData<>();
        }

        MutableLiveData<DataResource> liveData = new MutableLiveData<>();
        ListInfoOfColumnScene scene = null;

        // Premise pages are smaller than the COLUMN_INFO_PAGE_SIZE of 6 used for normal column
        // pages.
        final int pageCount = 5; //只需要查5条数据

        //按与当前列表相反的顺序请求
        if (columnOrder == ORDER_ASC) {
            scene = new ListInfoOfColumnScene(columnInfoId, firstInfoId, 1,
                    pageCount, 1, currentPage);
        } else {
            scene = new ListInfoOfColumnScene(columnInfoId, firstInfoId, 1,
                    pageCount, 0, currentPage);
        }

        scene.setReportExtParam(mPageSourceId, getReportExt1());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                b.a(TAG, "result = " + errorType + " returnCode = " + errCode + " returnMsg = " + errMsg);

                // The counter advances whatever the outcome, so the next call asks for the
                // following page.
                premiseColumnPageNo++;
                isLoadingPremiseColumnData = false;

                handlePremiseData(errorType, errCode, responseJson, currentPage, liveData);
            }
        });

        // The flag is set before the scene is sent, so a second call made right away returns
        // early.
        isLoadingPremiseColumnData = true;
        SceneCenter.getInstance().doScene(scene);
        return liveData;
    }

    /**
     * 请求集合的前置视频列表
     */
    public MutableLiveData<DataResource> loadPremisePageBundleData(long columnInfoId, String firstInfoId, final int currentPage) {
        // Same guard as the column version but with its own flag, so column and bundle premise
        // loads do not block each other.
        if (isLoadingPremiseBundleData) {
            return new MutableLiveData<>();
        }

        MutableLiveData<DataResource> liveData = new MutableLiveData<>();

        final int pageCount = 5; //只需要查5条数据

        //按与当前列表相反的顺序请求
        int sort = (bundleOrder == ORDER_ASC) ? ORDER_DESC : ORDER_ASC;
        // currentPage is passed as the page argument, and the sort is the reverse of bundleOrder,
        // matching the column path.
        ListInfoOfBundleScene scene = new ListInfoOfBundleScene(columnInfoId, firstInfoId, currentPage
                , pageCount, sort, 2, 1);
        scene.setReportExtParam(mPageSourceId, getReportExt1());
        scene.setCallback((errorType, errCode, errMsg, responseJson, callerData) -> {
            b.a(TAG, "result = " + errorType + " returnCode = " + errCode + " returnMsg = " + errMsg);

            // As in the column version, the counter and flag change before the response is
            // handled.
            premiseBundlePageNo++;
            isLoadingPremiseBundleData = false;

            handlePremiseData(errorType, errCode, responseJson, currentPage, liveData);
        });
        isLoadingPremiseBundleData = true;
        SceneCenter.getInstance().doScene(scene);
        return liveData;
    }

    /**
     * @param infoId 视频id
     *               根据视频id点赞
     * @return MutableLiveData<DataResource>
     */
    public MutableLiveData<DataResource> addInformationLike(long infoId, int type) {
        // type is forwarded unchanged to InfoDetailAddLikeScene. The result is success with no
        // data or an error with the message.
        MutableLiveData<DataResource> liveData = new MutableLiveData<>();
        BaseNetScene scene = new InfoDetailAddLikeScene(infoId, type);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                if (errorType == 0 && errCode == 0) {
                    liveData.postValue(DataResource.success(null));
                } else {
                    liveData.postValue(DataResource.error("" + errMsg, null));
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return liveData;
    }

    /**
     * 提交评论
     */
    public MutableLiveData<DataResource<JSONObject>> commitCommentToServer(final long commentId,
                                                                           final long ownerId,
                                                                           final String userNickName,
                                                                           final String commentContent,
                                                                           String extra1, String extra2) {
        // Resolves with the response's data object on success.
        MutableLiveData<DataResource<JSONObject>> dataResourceLiveData = new MutableLiveData<>();
        BaseNetScene scene = new GamePostInfoCommentScene(commentId, ownerId, userNickName,
                commentContent, extra1, extra2);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson,
                                 Object callerData) {
                // A success without a data object posts nothing, so observers receive no value.
                if (errorType == 0 && errCode == 0) {
                    if (responseJson != null) {
                        JSONObject data = responseJson.optJSONObject("data");
                        if (data != null) {
                            dataResourceLiveData.postValue(DataResource.success(data));
                        }
                    }
                } else {
                    // The error keeps the raw response and the server code, so callers can react
                    // to specific codes.
                    DataResource<JSONObject> dataResource =
                            DataResource.<JSONObject>error("" + errMsg, responseJson);
                    dataResource.errorCode = errCode;
                    dataResourceLiveData.postValue(dataResource);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return dataResourceLiveData;
    }

    /**
     * Goes through DataApiService rather than SceneCenter. The two-argument failure callback posts
     * error with the message, a response without data posts nothing, and any other success posts
     * the detail.
     */
    public MutableLiveData<DataResource<InfoBundleDetail>> getInfoBundle(long bundleId) {
        final MutableLiveData<DataResource<InfoBundleDetail>> liveData = new MutableLiveData<>();
        GetInfoBundleDetail.Request request = new GetInfoBundleDetail.Request();
        request.bundleId = bundleId;
        DataApiService
                .INSTANCE
                .createApi(GameHelperApi.class)
                .getInfoBundleDetail(request)
                .enqueue(new NetCallback<InfoBundleDetail>() {
                    @Override
                    public void onFail(int errCode) {

                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        b.b(TAG, "InfoBundleDetail returnCode:%d, msg:%s", errCode, errMsg);
                        DataResource<InfoBundleDetail> dataResource = DataResource.error(errMsg, null);
                        liveData.postValue(dataResource);
                    }

                    @Override
                    public void onSuccessful(@NonNull Result<InfoBundleDetail> result) {
                        InfoBundleDetail infoBundleDetail = result.getData();
                        DataResource<InfoBundleDetail> dataResource;
                        if (infoBundleDetail == null) {
                            dataResource = DataResource.nothing(null);
                        } else {
                            dataResource = DataResource.success(infoBundleDetail);
                        }
                        liveData.postValue(dataResource);
                    }
                });

        return liveData;
    }

    public MutableLiveData<DataResource<ColumnInfo>> getColumnInfo(long columnId) {
        // On success the parsed column is posted and then stored in ColumnInfoStorage. A failed
        // call or missing data posts no value.
        MutableLiveData<DataResource<ColumnInfo>> dataResourceLiveData = new MutableLiveData<>();
        BaseNetScene scene = new GameInfoColumnDetailScene(columnId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                if (errorType == 0 && errCode == 0 && responseJson != null) {
                    JSONObject data = responseJson.optJSONObject("data");
                    if (data != null) {
                        ColumnInfo columnInfo = ColumnInfo.parseColumnInfo(data,
                                AccountMgr.getInstance().getCurrentGameId(),
                                false,
                                0);

                        // Cleared before both the post and the storage write, so both see it as
                        // false.
                        columnInfo.shouldUpdate = false;
                        dataResourceLiveData.postValue(DataResource.success(columnInfo));

                        ColumnInfoStorage.getInstance().addOrUpdate(columnInfo);
                    }
                }
            }
        });

        SceneCenter.getInstance().doScene(scene);
        return dataResourceLiveData;
    }

    /**
     * 视频落地页 加好友功能
     */
    public MutableLiveData<DataResource> followUser(String userId) {
        // If the ADD_FRIEND authority check fails, the empty LiveData is returned and no request
        // is sent.
        MutableLiveData<DataResource> dataResourceLiveData = new MutableLiveData<>();

        if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
            return dataResourceLiveData;
        }
        BaseNetScene scene = new AddFriendScene(userId, 0L, 0L, -1L);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errCode, final String errMsg, JSONObject responseJson, Object callerData) {
                if (errorType == 0 && errCode == 0) {
                    dataResourceLiveData.postValue(DataResource.success(null));
                } else {
                    dataResourceLiveData.postValue(DataResource.error("" + errMsg, null));
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return dataResourceLiveData;
    }

    /**
     * 获取主播是否开播
     *
     * @param userId
     */
    public MutableLiveData<DataResource<String>> getAuthorLiveState(long userId) {
        // Only a successful response posts a value, the "anchorOnlineInfo" string from the contact
        // data; failures post nothing.
        MutableLiveData<DataResource<String>> liveState = new MutableLiveData<>();
        AppContactManager.getInstance().requestAppContact(userId, (errorType, errCode, errMsg, responseJson, callerData) -> {
            if (errorType == 0 && errCode == 0 && responseJson != null) {
                JSONObject dataJson = responseJson.optJSONObject("data");
                liveState.postValue(DataResource.success(dataJson.optString("anchorOnlineInfo")));
            }
        });
        return liveState;
    }

    /**
     * 根据页面来源获取上报的扩展参数
     */
    public String getReportExt1() {
        // Maps the page source to the extra report value that most list requests send along with
        // mPageSourceId.
        String nReportExt1 = "";
        try {
            // A page source that is not a number, including the initial empty string, makes
            // parseInt throw, and the method returns "".
            switch (Integer.parseInt(mPageSourceId)) {
                case 101002:
                case 101008:
                case 101022:
                case 114011:
                    // These page sources report columnId, which handleColumnListData may have
                    // updated from the first column page.
                    nReportExt1 = Long.toString(columnId);
                    break;
                case 101004:
                    nReportExt1 = docId;
                    break;
                case 101009:
                    nReportExt1 = Integer.toString(InfoTopicView.LAST_ENTER_ALBUMID);
                    break;
                case 101013:
                    nReportExt1 = InfoActivity.INFO_TAG_TITLE;
                    break;
                case 105001:
                    nReportExt1 = Long.toString(userId);
                    break;
                case 113003:
                case 113004:
                    nReportExt1 = PGProtocol.getSearchProtocol().getSearchKeyword();
                    break;
                default:
                    break;
            }
            return nReportExt1;
        } catch (Exception e) {
            // Any exception, including one from the search keyword lookup, is logged and becomes
            // an empty extension.
            b.d(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * Should be set before the first load, since each request reads it while building its report
     * parameters.
     */
    public void setPageSourceId(String pageSourceId) {
        this.mPageSourceId = pageSourceId;
    }

    /**
     * Read at parse time, so a change affects only responses parsed afterwards.
     */
    public void setPreview(int previewVal) {
        this.preview = previewVal;
    }

    /**
     * Read by later bundle page requests and reversed for bundle premise requests.
     */
    public void setBundleOrder(int order) {
        bundleOrder = order;
    }

}
