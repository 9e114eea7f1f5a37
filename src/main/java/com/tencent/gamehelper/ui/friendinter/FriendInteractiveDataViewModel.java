/*
 * Fetches friend interaction stats for a user/role pair and a friend user/role pair through the
 * ExternallyApi service. The outcome is published as a DataResource on one LiveData that lives as
 * long as the view model. Each call enqueues a new request but returns that same LiveData
 * instance, so observers see the results of every call in the order they arrive.
 */
package com.tencent.gamehelper.ui.friendinter;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.net.ExternallyApi;
import com.tencent.gamehelper.ui.friendinter.bean.GetFriendInteractiveDataRequest;
import com.tencent.gamehelper.ui.friendinter.bean.GetFriendInteractiveDataResponse;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;

public class FriendInteractiveDataViewModel extends AndroidViewModel {
    /**
     * This is the single shared holder; it is never replaced, so every caller observes the same
     * stream.
     */
    private MutableLiveData<DataResource<GetFriendInteractiveDataResponse>> interactiveData = new MutableLiveData<>();

    public FriendInteractiveDataViewModel(Application application) {
        super(application);
    }

    /**
     * Returns at once, before the request completes. The value lands later through postValue,
     * which hands it to main-thread observers from whatever thread the callback runs on.
     */
    public MutableLiveData<DataResource<GetFriendInteractiveDataResponse>> getFriendInteractiveData(long userId,long roleId, long friendUserId, long friendRoleId) {
        GetFriendInteractiveDataRequest request = new GetFriendInteractiveDataRequest(userId, roleId, friendUserId, friendRoleId);
        DataApiService.INSTANCE.createApi(ExternallyApi.class).getFriendInteractiveData(request).enqueue(new NetCallback<GetFriendInteractiveDataResponse>() {

            @Override
            public void onFail(int errorCode) {
                String errMsg = getApplication().getString(R.string.neterror_tip);
                // Only this one error code gets its own message; every other failure keeps the
                // generic network tip.
                if(errorCode == -20011){ //不是游戏好友
                    errMsg = getApplication().getString(R.string.friend_interactive_not_game_friend);
                }
                // Error results carry the message and no payload.
                interactiveData.postValue(DataResource.error(errMsg,null));
            }

            @Override
            public void onSuccessful(Result<GetFriendInteractiveDataResponse> result) {
                interactiveData.postValue(DataResource.success(result.getData()));
            }
        });
        return interactiveData;
    }

}
