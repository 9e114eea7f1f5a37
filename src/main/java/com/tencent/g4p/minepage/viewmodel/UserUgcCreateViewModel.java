/*
 * Pages through a role's UGC creations, ten per request, and publishes each page to one shared
 * LiveData. loadCreateList first posts a loading state. On refresh it resets to page 1; on
 * load-more it runs on the GameTools handler and advances page when hasMore allows.
 * loadCreateListFromNet treats page 1 as a refresh. On success, parseCreateList builds the item
 * beans and updates hasMore, and postCreateList then chooses between nothing, success and
 * moreSucceed. A failed load-more steps page back, so the next load-more asks for the same page
 * again.
 */
package com.tencent.g4p.minepage.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.UgcCreateItemBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.UserUgcCreateListScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserUgcCreateViewModel extends AndroidViewModel {

    /**
     * Every loadCreateList call returns this same instance, so observers see loading, result and
     * error states in sequence.
     */
    private MutableLiveData<DataResource<List<UgcCreateItemBean>>> createList = new MutableLiveData<>();
    /**
     * Starts true so the first load-more issues a request; each successful response overwrites it.
     */
    private boolean hasMore = true;
    /**
     * Advanced on the load-more path and stepped back when that request fails. Refresh resets
     * it to 1.
     */
    private volatile int page = 1;

    public UserUgcCreateViewModel(@NonNull Application application) {
        super(application);
    }

    private void parseCreateList(boolean refresh, JSONObject data, long roleId) {
        JSONArray list = data.optJSONArray("list");
        List<UgcCreateItemBean> userList = new ArrayList<>();
        if (list != null && list.length() > 0) {
            int length = list.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = list.optJSONObject(i);
                userList.add(new UgcCreateItemBean(object));
            }
        }
        // Set even when the list is empty. Any value other than 1, including a missing field,
        // stops further paging.
        hasMore = data.optInt("hasMore") == 1;
        postCreateList(refresh, userList, roleId);
    }


    private void postCreateList(boolean refresh, List<UgcCreateItemBean> list, long roleId) {
        // An empty page posts nothing(null) on both refresh and load-more, so a load-more past the
        // end reports no data instead of appending.
        if (list.size() <= 0) {
            DataResource dataResource = DataResource.nothing(null);
            createList.postValue(dataResource);
            return;
        }
        if (refresh) {
            DataResource dataResource = DataResource.success(list, hasMore);
            createList.postValue(dataResource);
        } else {
            DataResource dataResource = DataResource.moreSucceed(list, hasMore);
            createList.postValue(dataResource);
        }
    }

    private void loadCreateListFromNet(long roleId, int page) {
        // The page number alone decides the mode: page 1 replaces the list via success, any later
        // page appends via moreSucceed.
        boolean refresh = page == 1;
        // The last argument is the page size; it matches the ten items per page used by the list
        // view model.
        BaseNetScene netScene = new UserUgcCreateListScene(roleId, page, 10);
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int error, String errMsg, JSONObject response, Object userData) {
                if ((result == 0) && (error == 0)) {
                    if (response != null && response.optJSONObject("data") != null) {
                        JSONObject json = response.optJSONObject("data");

                        parseCreateList(refresh, json, roleId);
                    } else {
                        DataResource dataResource = DataResource.nothing(null);
                        createList.postValue(dataResource);
                        b.a("UserUgcViewModel", "loadUserUgcDataFromNet success, but no data");
                    }
                } else {
                    // Example: page was 2, load-more raised it to 3 and the request failed, so
                    // page goes back to 2 and the next load-more asks for 3 again. A failed
                    // refresh leaves page at 1.
                    if (!refresh) {
                        // Uses the captured page argument, not the field, so the value restored is
                        // one below the page actually requested.
                        UserUgcCreateViewModel.this.page = page - 1;
                    }
                    DataResource dataResource = DataResource.error("" + errMsg, null);
                    createList.postValue(dataResource);
                    b.b("UserUgcViewModel",
                            "loadUserUgcDataFromNet fail: result:%s, returnCode:%d, returnMsg:%s",
                            result, error, errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    public MutableLiveData<DataResource<List<UgcCreateItemBean>>> loadCreateList(long roleId, boolean refresh) {
        DataResource dataResource = DataResource.loading(null);
        createList.postValue(dataResource);
        if (refresh) {
            // The reset happens on the calling thread before the request. hasMore is not reset
            // here; it changes only when the response arrives.
            page = 1;
            loadCreateListFromNet(roleId, 1);
        } else {
            // The hasMore check and page++ run later on the GameTools handler, after the loading
            // state has already been posted.
            GameTools.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (hasMore) {
                        page++;
                        loadCreateListFromNet(roleId, page);
                    } else {
                        // With no more pages, the empty list makes postCreateList post
                        // nothing(null).
                        List<UgcCreateItemBean> list = new ArrayList<>();
                        postCreateList(false, list, roleId);
                    }
                }
            });
        }
        return createList;
    }
}
