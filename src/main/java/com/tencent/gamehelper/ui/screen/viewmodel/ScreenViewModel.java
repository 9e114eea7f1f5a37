/*
 * Loads the top-level tab buttons on each loadMainPage call and publishes them through uiState as
 * LOADING, then as LOAD_SUCCESS with the tabs or as LOAD_ERROR. The request is sent with no fields
 * set, unlike the tab view models, which attach user id, token and version.
 */
package com.tencent.gamehelper.ui.screen.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.gamehelper.ui.screen.model.ScreenGetMainPage;
import com.tencent.gamehelper.ui.screen.model.ScreenTabButton;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.List;

public class ScreenViewModel extends ViewModel {

    public static final int LOADING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_ERROR = 2;

    /**
     * tabs is non-null and non-empty only with LOAD_SUCCESS; the other states carry null.
     */
    public static class UiState {
        public final int state;
        public final List<ScreenTabButton> tabs;

        public UiState(int state, List<ScreenTabButton> tabs) {
            this.state = state;
            this.tabs = tabs;
        }
    }

    // Tab 数据状态
    public MutableLiveData<UiState> uiState = new MutableLiveData<>();

    public void loadMainPage() {
        uiState.postValue(new UiState(LOADING, null));

        ScreenGetMainPage.Request request = new ScreenGetMainPage.Request();

        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .screenGetMainPage(request)
                .enqueue(new NetCallback<ScreenGetMainPage.Response>() {
                    @Override
                    public void onSuccessful(@NonNull Result<ScreenGetMainPage.Response> result) {
                        ScreenGetMainPage.Response data = result.getData();

                        // A response with zero tabs is reported as LOAD_ERROR, the same as a
                        // missing one.
                        if (data == null || data.tabs == null || data.tabs.isEmpty()) {
                            uiState.postValue(new UiState(LOAD_ERROR, null));
                            return;
                        }

                        uiState.postValue(new UiState(LOAD_SUCCESS, data.tabs));
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        // The error code and message are not passed on; observers receive only
                        // LOAD_ERROR.
                        uiState.postValue(new UiState(LOAD_ERROR, null));
                    }

                    @Override
                    public void onFail(int code) {
                    }
                });
    }
}
