/*
 * Loads the info bundles that one given user has made available, in a single request for page 1.
 * setFriendUserId must be called before loadData or refreshData; refreshData also checks
 * connectivity first. The callback posts either nothing or success to bundleListData. It also sets
 * hasMore, which the caller reads through isHasMore, from how many bundles the server reports in
 * total.
 */
package com.tencent.g4p.infobundle.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.infobundle.model.GetUserInfoBundles;
import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.g4p.infobundle.util.BundleConfig;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.tlog.b;

import java.util.List;

// 指定用户的资讯集合
public class UserInfoBundleViewModel extends AndroidViewModel {

    public MutableLiveData<DataResource<List<InfoBundle>>> bundleListData = new MutableLiveData<>();

    // 网络数据定义
    private long friendUserId;
    /**
     * Set only by a successful response; a failure leaves the earlier value in place.
     */
    private boolean hasMore;

    public UserInfoBundleViewModel(@NonNull Application application) {
        super(application);
    }

    public void setFriendUserId(long friendUserId) {
        this.friendUserId = friendUserId;
    }

    /**
     * The same BundleConfig value is both the request's page size and the cutoff that decides
     * hasMore.
     */
    public int getPageSize() {
        return BundleConfig.getMaxBundleCount();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Unlike refreshData, this does not check connectivity before sending the request.
     */
    public void loadData() {
        loadUserBundles(friendUserId);
    }

    public void refreshData() {
        if (!NetTools.getInstance().isConnected()) {
            String errorTip = getApplication().getString(R.string.error_net_tip);
            bundleListData.postValue(DataResource.error(errorTip, null));
            return;
        }
        loadUserBundles(friendUserId);
    }

    // 请求指定用户开放的资讯集合
    private void loadUserBundles(long userId) {

        GetUserInfoBundles.Request request = new GetUserInfoBundles.Request();
        request.friendUserId = userId;
        // Only the first page is ever requested; there is no next-page call.
        request.page = 1;
        request.pageSize = getPageSize();

        DataApiService.INSTANCE.createApi(GameHelperApi.class).getUserInfoBundles(request)
                .enqueue(new NetCallback<GetUserInfoBundles.Response>() {

                    @Override
                    public void onFail(int returnCode) {
                    }

                    // A null or empty list posts nothing; otherwise success is posted without a
                    // more-pages flag.
                    private void postResult(List<InfoBundle> result) {
                        if (result == null || result.isEmpty()) {
                            bundleListData.postValue(DataResource.nothing(null));
                        } else {
                            bundleListData.postValue(DataResource.success(result));
                        }
                    }

                    @Override
                    public void onFail(int returnCode, String errorMsg) {
                        b.b("UserInfoBundleViewModel", "GetUserInfoBundles errorCode:%d, errorMsg:%s",
                                returnCode, errorMsg);
                        bundleListData.postValue(DataResource.error(errorMsg, null));
                    }

                    @Override
                    public void onSuccessful(@NonNull Result<GetUserInfoBundles.Response> result) {
                        GetUserInfoBundles.Response response = result.getData();
                        // A null response, a null list and an empty list are all shown as the same
                        // empty state.
                        if (response == null || response.list == null || response.list.isEmpty()) {
                            postResult(null);
                        } else {
                            postResult(response.list);
                        }

                        if (response != null) {
                            // hasMore is true when the total reaches the page size. For example,
                            // with a page size of 20, totalNums 20 or more gives true and 19 gives
                            // false.
                            hasMore = response.totalNums >= getPageSize();
                        } else {
                            hasMore = false;
                        }
                    }

                });
    }

}
