/*
 * Sends like, collect and uncollect requests for an info article and reports each outcome through
 * a new LiveData. Each method builds a network scene, attaches a callback and hands the scene to
 * the shared SceneCenter. It then returns the LiveData at once; the result is posted later from
 * the callback. All three share the same rule: success only when both error values are zero,
 * otherwise an error carrying the message.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.InfoDetailAddLikeScene;
import com.tencent.gamehelper.netscene.UserAddCollectionScene;
import com.tencent.gamehelper.netscene.UserDelCollectionScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

/**
 * 资讯详情viewmodel
 */
public class InformationDetailBaseViewModel extends AndroidViewModel {

    public InformationDetailBaseViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * 资讯点赞
     */
    public MutableLiveData<DataResource> addInformationLike(long infoId, int upDown) {
        // A new LiveData is made per call, so results of separate requests never mix.
        MutableLiveData dataResource = new MutableLiveData<DataResource>();
        // upDown is passed to the scene unchanged.
        BaseNetScene baseNetScene = new InfoDetailAddLikeScene(infoId, upDown);
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject resp, Object extra) {
                // Both errType and errCode must be 0 to count as success. For example, errType 0
                // with errCode 5 is still reported as an error.
                if (errType == 0 && errCode == 0) {
                    // postValue can be called from any thread, so the callback may run off the
                    // main thread.
                    dataResource.postValue(DataResource.success(null));
                } else {
                    // Appending "" turns a null errMsg into the text "null" rather than passing
                    // null on.
                    dataResource.postValue(DataResource.error(errMsg + "", null));
                }
            }
        });
        // The callback is attached before the scene is queued. The method returns without waiting
        // for the request to finish.
        SceneCenter.getInstance().doScene(baseNetScene);
        return dataResource;
    }

    /**
     * 收藏文章
     */
    public MutableLiveData<DataResource> collectInformation(long infoId) {
        MutableLiveData dataResource = new MutableLiveData<DataResource>();
        // Same flow as the like request, but with an add-collection scene keyed only by infoId.
        BaseNetScene baseNetScene = new UserAddCollectionScene(infoId);
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject resp, Object extra) {
                if (errType == 0 && errCode == 0) {
                    dataResource.postValue(DataResource.success(null));
                } else {
                    dataResource.postValue(DataResource.error(errMsg + "", null));
                }
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
        return dataResource;
    }

    /**
     * 取消收藏文章
     */
    public MutableLiveData<DataResource> delCollectionInformation(long infoId) {
        MutableLiveData dataResource = new MutableLiveData<DataResource>();
        // Mirror of collectInformation, using a delete-collection scene.
        BaseNetScene baseNetScene = new UserDelCollectionScene(infoId);
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject resp, Object extra) {
                if (errType == 0 && errCode == 0) {
                    dataResource.postValue(DataResource.success(null));
                } else {
                    dataResource.postValue(DataResource.error(errMsg + "", null));
                }
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
        return dataResource;
    }
}
