/*
 * Drives the screen for one info bundle: it loads the bundle's detail, then its item list page by
 * page, and tracks the subscribe state. The caller sets the bundle id, then calls loadPageData; a
 * successful detail response records the owner, isSelf and subscribe flags and then starts page 1
 * of the list. detailData, infoListData, sortTypeData, subscribedData and isSelfData carry each
 * result to observers as DataResource states. currentPage, sortType and isSelf are shared between
 * the detail callback and every list request.
 */
package com.tencent.g4p.infobundle.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.infobundle.model.GetInfoBundleDetail;
import com.tencent.g4p.infobundle.model.GetListInfoOfBundle;
import com.tencent.g4p.infobundle.model.InfoBundleDetail;
import com.tencent.g4p.infobundle.util.BundleConfig;
import com.tencent.g4p.infobundle.util.InfoBundleNetUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class InfoBundleDetailViewModel extends AndroidViewModel {

    /**
     * Receives loading, refreshError, nothing, error or success states from loadPageData and the
     * detail callback.
     */
    public MutableLiveData<DataResource<InfoBundleDetail>> detailData = new MutableLiveData<>();
    public MutableLiveData<DataResource<List<InformationBean>>> infoListData = new MutableLiveData<>();
    /**
     * Mirrors sortType for observers; it is written with setValue, so it must be updated from the
     * main thread.
     */
    public MutableLiveData<Integer> sortTypeData = new MutableLiveData<>();
    /**
     * Fed both by postValue from the detail response and by each result source that subscribe()
     * adds.
     */
    public MediatorLiveData<Boolean> subscribedData = new MediatorLiveData<>();// 订阅状态
    public MutableLiveData<Boolean> isSelfData = new MutableLiveData<>();// 是不是自己创建的

    // 网络数据定义
    private long userId;
    private long bundleId;
    private int sortType;
    /**
     * Page number of the last list page that loaded successfully; loadNextPage requests the page
     * after it.
     */
    private int currentPage;
    /**
     * Decides the list page size, so it must be set by the detail response before any list
     * request.
     */
    private boolean isSelf;
    private boolean isSubscribed;
    private InfoBundleDetail detail;


    public InfoBundleDetailViewModel(@NonNull Application application) {
        super(application);
    }

    // 根据bundleId加载资讯集合的详情和内容列表
    public void loadPageData(boolean isRefresh) {
        // A refresh checks connectivity first and stops with refreshError and a toast. A first
        // load skips that check and only posts a loading state.
        if (isRefresh) {
            if (!NetTools.getInstance().isConnected()) {
                detailData.postValue(DataResource.refreshError(null, null));
                TGTToast.showToast(getApplication().getString(R.string.error_net_tip));
                return;
            }
        } else {
            // Only the first-load path shows a loading state; a refresh keeps the current content
            // visible.
            detailData.postValue(DataResource.loading(null));
        }
        // The list is not requested here; it starts from the detail success callback once isSelf
        // is known.
        loadBundleDetail();
    }

    public void setBundleId(long bundleId) {
        this.bundleId = bundleId;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        sortTypeData.setValue(sortType);
    }

    public boolean isSelf() {
        return isSelf;
    }

    public boolean isSubscribed() { return isSubscribed; }

    public long getUserId() {
        return userId;
    }

    public InfoBundleDetail getDetail() {
        return detail;
    }

    public void updateSortType(int sortType) {
        // The same sort type does nothing, so there is no repeated reload. A new one is published
        // and the list restarts from page 1.
        if (sortType != this.sortType) {
            setSortType(sortType);
            resetAndLoad();
        }
    }

    /**
     * Passes the item to InfoBundleNetUtil.removeInfoFromBundle and returns its LiveData for the
     * caller to observe.
     */
    public MutableLiveData<DataResource<String>> shareInformation(InformationBean informationBean) {
        return InfoBundleNetUtil.removeInfoFromBundle(informationBean);
    }

    /**
     * Passes the current bundleId to InfoBundleNetUtil.disbandBundle and returns its LiveData for
     * the caller to observe.
     */
    public MutableLiveData<DataResource<String>> shareBundle () {
        return InfoBundleNetUtil.disbandBundle(bundleId);
    }


    // 获取资讯集合详情信息
    public void loadBundleDetail() {
        // Only bundleId is sent, so setBundleId must be called before loading.
        GetInfoBundleDetail.Request request = new GetInfoBundleDetail.Request();
        request.bundleId = bundleId;

        DataApiService.INSTANCE.createApi(GameHelperApi.class).getInfoBundleDetail(request)
                .enqueue(new NetCallback<InfoBundleDetail>() {

                    @Override
                    public void onFail(int returnCode) {

                    }

                    @Override
                    public void onFail(int returnCode, String errorMsg) {
                        b.b("InfoBundleDetailViewModel", "InfoBundleDetail returnCode:%d, errorMsg:%s",
                                returnCode, errorMsg);
                        // This one return code is shown as an empty "collection does not exist"
                        // state; any other failure posts a plain error with the server's message.
                        if (returnCode == -39701) {
                            detailData.postValue(DataResource.nothing(null, "该合集不存在"));
                        } else {
                            detailData.postValue(DataResource.error(errorMsg, null));
                        }
                    }

                    @Override
                    public void onSuccessful(@NonNull Result<InfoBundleDetail> result) {
                        // The detail is stored before the null check, so getDetail() returns null
                        // after an empty response.
                        detail = result.getData();
                        if (detail == null) {
                            detailData.postValue(DataResource.nothing(null));
                        } else {
                            detailData.postValue(DataResource.success(detail));
                            userId = detail.userId;
                            // The bundle belongs to the viewer when its userId matches the
                            // logged-in account's id.
                            isSelf = userId == AccountMgr.getInstance().getMyselfUserId();
                            isSelfData.postValue(isSelf);
                            // Any positive isSub counts as subscribed.
                            isSubscribed = detail.isSub > 0;
                            subscribedData.postValue(isSubscribed);

                            // Reloading the list only after isSelf is set makes page 1 use the
                            // owner's page size. With no detail, no list is requested at all.
                            resetAndLoad();
                        }
                    }
                });
    }

    // 订阅或取消订阅
    public void subscribe(boolean subscribe) {
        MutableLiveData<DataResource<Integer>> subscribeData = InfoBundleNetUtil.subscribeBundle(bundleId, subscribe);
        // Each call adds a new source whose result updates both the local flag and subscribedData.
        subscribedData.addSource(subscribeData, (stringDataResource) -> {
            // Only a status equal to 30000 updates the state; any other status shows the
            // resource's message as a toast.
            if (stringDataResource.status == 30000) {
                isSubscribed = subscribe;
                subscribedData.postValue(subscribe);
                // The success toast appears only when subscribing, not when unsubscribing.
                if (isSubscribed) {
                    TGTToast.showToast("订阅成功");
                }
            } else {
                TGTToast.showToast(stringDataResource.message);
            }
        });
    }

    public void resetAndLoad() {
        // Puts currentPage back to 1 before the request, so a reload always starts from the first
        // page.
        currentPage = 1;
        loadInfoList(currentPage);
    }

    public void loadNextPage() {
        loadInfoList(currentPage + 1);
    }

    // 获取指定资讯集合内容列表
    private void loadInfoList(final int page) {
        GetListInfoOfBundle.Request request = new GetListInfoOfBundle.Request();
        request.bundleId = bundleId;
        request.page = page;
        // The owner sees up to BundleConfig.getMaxInfoCount() items per page; everyone else gets
        // pages of 10.
        request.pageSize = isSelf ? BundleConfig.getMaxInfoCount() : 10;
        request.ascOrder = sortType;

        DataApiService.INSTANCE.createApi(GameHelperApi.class).getListInfoOfBundle(request)
                .enqueue(new NetCallback<GetListInfoOfBundle.Response>() {

                    @Override
                    public void onFail(int returnCode) {
                    }

                    // 如果获取到的数据为空，那么错误码还是要根据page是否等于1来决定
                    private void postResult(List<InformationBean> result, int getPage, boolean hasNextPage) {
                        // Page 1 separates an empty result (nothing) from content (success). Later
                        // pages always post moreSucceed, even when empty, so the list keeps what
                        // it already shows.
                        if (getPage == 1) {
                            if (result == null || result.isEmpty()) {
                                infoListData.postValue(DataResource.nothing(null));
                            } else {
                                infoListData.postValue(DataResource.success(result, hasNextPage));
                            }
                        } else {
                            infoListData.postValue(DataResource.moreSucceed(result, hasNextPage));
                        }
                    }

                    @Override
                    public void onFail(int returnCode, String errorMsg) {
                        b.b("InfoBundleDetailViewModel", "GetListInfoOfBundle errorCode:%d, errorMsg:%s",
                                returnCode, errorMsg);
                        // A failure on page 1 replaces the list with an error; a failure on a
                        // later page posts moreError and keeps the loaded items.
                        if (page == 1) {
                            infoListData.postValue(DataResource.error(errorMsg, null));
                        } else {
                            infoListData.postValue(DataResource.moreError(errorMsg, null));
                        }

                    }

                    @Override
                    public void onSuccessful(@NonNull Result<GetListInfoOfBundle.Response> result) {
                        // currentPage moves forward only on success, so a failed next page is
                        // asked for again with the same number.
                        currentPage = page;
                        GetListInfoOfBundle.Response response = result.getData();
                        if (response == null) {
                            postResult(null, page, false);
                            return;
                        }

                        List<InformationBean> informationBeans = toInformationBeans(response.list);
                        // An empty page forces hasNextPage to false whatever response.hasMore
                        // says, which stops further paging.
                        if (informationBeans.isEmpty()) {
                            postResult(informationBeans, page, false);
                        } else {
                            postResult(informationBeans, page, response.hasMore);
                        }
                    }

                });
    }

    /**
     * Wraps each raw map as a JSONObject and builds an InformationBean from it. A null or empty
     * list yields an empty list, never null.
     */
    private List<InformationBean> toInformationBeans(List<HashMap<String, Object>> list) {
        List<InformationBean> informationBeans = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (HashMap<String, Object> hashMap : list) {
                JSONObject jsonObject = new JSONObject(hashMap);
                informationBeans.add(new InformationBean(jsonObject));
            }
        }
        return informationBeans;
    }

}
