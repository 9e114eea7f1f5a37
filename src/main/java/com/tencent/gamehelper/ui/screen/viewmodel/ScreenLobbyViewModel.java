/*
 * Fetches the lobby tab in one request and splits the response into three LiveData lists (banners,
 * subscriptions and content cards), with the status in a separate loading field. A null body or a
 * failed call posts LOAD_ERROR and leaves the three lists at their previous values; a success
 * replaces all three.
 */
package com.tencent.gamehelper.ui.screen.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.ui.screen.model.ScreenColumnBrief;
import com.tencent.gamehelper.ui.screen.model.ScreenGetLobbyTab;
import com.tencent.gamehelper.ui.screen.model.ScreenLobbyBanner;
import com.tencent.gamehelper.ui.screen.model.ScreenLobbyCard;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.ArrayList;

/**
 * 「大厅」Tab 的 ViewModel：负责加载 banner、订阅和内容卡片三块数据。
 */
public class ScreenLobbyViewModel extends ViewModel {

    public static final int LOADING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_ERROR = 2;

    /**
     * Carries status only; the data arrives through the three list fields below.
     */
    public MutableLiveData<Integer> loading = new MutableLiveData<>();
    public MutableLiveData<ArrayList<ScreenLobbyBanner>> bannerList = new MutableLiveData<>();
    public MutableLiveData<ArrayList<ScreenColumnBrief>> subscriptions = new MutableLiveData<>();
    public MutableLiveData<ArrayList<ScreenLobbyCard>> contentCards = new MutableLiveData<>();

    public void loadLobbyTab() {
        loading.postValue(LOADING);

        // The request carries the user id, platform token and app version; the token is read
        // straight from getPlatformAccountInfo, which must therefore be non-null.
        AccountMgr.PlatformAccountInfo pfInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        ScreenGetLobbyTab.Request request = new ScreenGetLobbyTab.Request();
        request.userId = AccountMgr.getInstance().getMyselfUserId();
        request.token = pfInfo.token;
        request.versionCode = String.valueOf(

                TGTServer.getInstance().getVersionCode());
        request.system = 1;

        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .screenGetLobbyTab(request)
                .enqueue(new NetCallback<ScreenGetLobbyTab.Response>() {
                    @Override
                    public void onSuccessful(@NonNull Result<ScreenGetLobbyTab.Response> result) {
                        ScreenGetLobbyTab.Response data = result.getData();
                        if (data == null) {
                            loading.postValue(LOAD_ERROR);
                            return;
                        }

                        // Success is posted before the lists, and each postValue dispatches
                        // separately, so an observer of loading cannot assume the lists have
                        // already arrived.
                        loading.postValue(LOAD_SUCCESS);
                        // Null sections become empty lists, so list observers only ever receive
                        // non-null values from this method.
                        bannerList.postValue(data.bannerList == null ? new ArrayList<>() : data.bannerList);
                        subscriptions.postValue(data.subscriptions == null ? new ArrayList<>() : data.subscriptions);
                        contentCards.postValue(data.contentCards == null ? new ArrayList<>() : data.contentCards);
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        // The code and message are dropped; both failure callbacks report the same
                        // bare LOAD_ERROR.
                        loading.postValue(LOAD_ERROR);
                    }

                    @Override
                    public void onFail(int code) {
                        loading.postValue(LOAD_ERROR);
                    }
                });
    }
}
