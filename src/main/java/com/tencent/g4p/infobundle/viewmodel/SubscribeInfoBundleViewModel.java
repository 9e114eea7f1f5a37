/*
 * Lists the bundles the user has subscribed to, page by page, and inserts a date header entry
 * wherever the subscribe date changes. loadFirstPage resets the page counter and the last header
 * date; loadNextPage continues from the last page that loaded successfully. Each successful page
 * passes through insertDateSection before being posted, and lastSectionTime carries the last
 * header date across pages so that a date is not repeated at a page boundary.
 */
package com.tencent.g4p.infobundle.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.infobundle.model.GetSubInfoBundles;
import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.tlog.b;

import java.util.List;

// 我订阅的合集
public class SubscribeInfoBundleViewModel extends AndroidViewModel {

    public MutableLiveData<DataResource<List<InfoBundle>>> bundleListData = new MutableLiveData<>();

    private int currentPage;
    /**
     * The subTime, in seconds, of the most recent header inserted; it is carried from one page to
     * the next.
     */
    private long lastSectionTime;

    public SubscribeInfoBundleViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadFirstPage(boolean refresh) {
        currentPage = 1;
        // 重制时间戳
        lastSectionTime = 0;
        // A refresh keeps the current content on screen; only a first load posts a loading state.
        if (!refresh) {
            bundleListData.postValue(DataResource.loading(null));
        }
        loadData(currentPage);
    }

    public void loadNextPage() {
        loadData(currentPage + 1);
    }

    private void loadData(final int page) {
        GetSubInfoBundles.Request request = new GetSubInfoBundles.Request();
        request.page = page;
        // The page size is fixed at 10 items.
        request.pageSize = 10;

        DataApiService.INSTANCE.createApi(GameHelperApi.class).getSubInfoBundles(request)
                .enqueue(new NetCallback<GetSubInfoBundles.Response>() {

                    @Override
                    public void onFail(int returnCode) {
                    }

                    // 如果获取到的数据为空，那么错误码还是要根据page是否等于1来决定
                    private void postResult(List<InfoBundle> result, int getPage, boolean hasNextPage) {
                        if (getPage == 1) {
                            if (result == null || result.isEmpty()) {
                                bundleListData.postValue(DataResource.nothing(null));
                            } else {
                                bundleListData.postValue(DataResource.success(result, hasNextPage));
                            }
                        } else {
                            bundleListData.postValue(DataResource.moreSucceed(result, hasNextPage));
                        }
                    }

                    @Override
                    public void onFail(int returnCode, String errorMsg) {
                        b.b("SubscribeInfoBundleViewModel", "GetSubInfoBundles errorCode:%d, errorMsg:%s",
                                returnCode, errorMsg);
                        if (page == 1) {
                            bundleListData.postValue(DataResource.error(errorMsg, null));
                        } else {
                            bundleListData.postValue(DataResource.moreError(errorMsg, null));
                        }

                    }

                    @Override
                    public void onSuccessful(@NonNull Result<GetSubInfoBundles.Response> result) {
                        // currentPage is updated only on success, so a failed next page is
                        // requested again with the same number.
                        currentPage = page;
                        GetSubInfoBundles.Response response = result.getData();
                        if (response == null) {
                            postResult(null, page, false);
                            return;
                        }
                        // An empty or null list is posted with hasNextPage false, which stops
                        // paging.
                        if (response.list == null || response.list.isEmpty()) {
                            postResult(response.list, page, false);
                        } else {
                            // Headers are inserted into response.list in place before posting, so
                            // the posted list already contains the header entries.
                            lastSectionTime = insertDateSection(response.list, lastSectionTime);
                            postResult(response.list, page, response.hasMore);
                        }
                    }

                });
    }

    // 插入时间段数据
    private long insertDateSection(List<InfoBundle> infoBundles, long lastTimeStamp) {
        if (infoBundles == null) {
            return lastTimeStamp;
        }

        // A list of subTime values on days A, A, B, starting from a different day, becomes
        // [headerA, A, A, headerB, B].
        long timeStamp = lastTimeStamp;
        int size = infoBundles.size();
        for (int i = 0; i < size; i++) {
            InfoBundle infoBundle = infoBundles.get(i);
            timeStamp = infoBundle.subTime;
            // 外面的数据全转换成毫秒
            if (!DateUtil.isSameDate(timeStamp * 1000L, lastTimeStamp * 1000L)) {
                InfoBundle section = new InfoBundle();
                // 时间分段条目
                section.type = 1;
                section.subTime = timeStamp;
                // The header goes in before the item, with type 1 and the item's subTime. The
                // insert shifts the item to i + 1.
                infoBundles.add(i, section);
                lastTimeStamp = timeStamp;
                // size grows with every insert so that the loop still reaches the last item.
                size++;
                // Together with the loop's own increment this skips the shifted item, moving on to
                // the next unvisited one.
                i++;
            }
        }
        return lastTimeStamp;
    }

    public void refreshData() {
        // When offline it posts an error with the network tip and sends no request.
        if (!NetTools.getInstance().isConnected()) {
            String errorTip = getApplication().getString(R.string.error_net_tip);
            bundleListData.postValue(DataResource.error(errorTip, null));
            return;
        }
        loadFirstPage(true);
    }

}
