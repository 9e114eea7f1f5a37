/*
 * Fetches the game setting list for a user over the network and publishes each outcome through one
 * LiveData held for the ViewModel's lifetime.
 */
package com.tencent.g4p.gamesetting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.gamesetting.net.GameSettingList;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

public class GetGameSettingListModelView extends AndroidViewModel {
    private MutableLiveData<DataResource<GameSettingList.Response>> gameSettingList = new MutableLiveData<>();

    public GetGameSettingListModelView(@NonNull Application application) {
        super(application);
    }

    /**
     * Each call enqueues a new request and returns the same gameSettingList instance, so an
     * observer attached once receives every later result. postValue hands the value to the main
     * thread, so the callback may run on any thread. A failure posts an error resource with an
     * empty message and null data, and the error code is not passed on.
     */
    public MutableLiveData<DataResource<GameSettingList.Response>> getGameSettingList(long userId) {
        GameSettingList.Request request = new GameSettingList.Request(userId);
        DataApiService.INSTANCE.createApi(GameHelperApi.class).getGameSettingList(request).enqueue(new NetCallback<GameSettingList.Response>() {
            @Override
            public void onFail(int error) {
                gameSettingList.postValue(DataResource.error("", null));
            }

            @Override
            public void onSuccessful(@NonNull Result<GameSettingList.Response> result) {
                gameSettingList.postValue(DataResource.success(result.getData()));
            }
        });
        return gameSettingList;
    }
}
