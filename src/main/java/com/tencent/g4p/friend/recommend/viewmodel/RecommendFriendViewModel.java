/*
 * Loads recommended friends page by page and publishes each outcome as a DataResource on
 * friendsLiveData. setup stores the list type and start cursor and triggers the first page.
 * loadNextPage reuses the cursor returned by the last non-empty response. A generation counter,
 * bumped on every first-page load, makes callbacks from earlier requests drop their results.
 */
package com.tencent.g4p.friend.recommend.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.friend.recommend.netscene.RecommendListNetScene;
import com.tencent.g4p.friend.recommend.model.RecommendFriend;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.List;

import org.json.JSONObject;

public class RecommendFriendViewModel extends AndroidViewModel {
    public final MutableLiveData<DataResource<List<RecommendFriend>>> friendsLiveData = new MutableLiveData<>();
    /**
     * Next cursor to request. It is reset to firstCursor on a first-page load and set to the
     * server's cursor after each non-empty success.
     */
    private int cursor;
    private int firstCursor;
    private int type = 1;
    /**
     * Lets a callback tell whether a newer first-page load has started since its request was sent.
     */
    private int generation;

    public RecommendFriendViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadFirstPage() {
        cursor = firstCursor;
        generation++;
        // Loading is posted before the request goes out, so observers see the reload begin.
        friendsLiveData.postValue(DataResource.<List<RecommendFriend>>loading(null));
        loadData();
    }

    public void loadNextPage() {
        loadData();
    }

    public void setup(int type, int firstCursor) {
        this.type = type;
        this.firstCursor = firstCursor;
        loadFirstPage();
    }

    private void loadData() {
        // Requests 10 items per page with the current cursor and type.
        BaseNetScene scene = new RecommendListNetScene(cursor, 10, type);
        final int requestGeneration = generation;
        scene.setCallback((errCode, errSubCode, errMsg, response, scene1) -> {
            // A stale callback returns before touching cursor or the LiveData, so it cannot
            // overwrite the reloaded list.
            if (requestGeneration != generation) {
                return;
            }
            if (errCode == 0 && errSubCode == 0) {
                JSONObject data = response.optJSONObject("data");
                List<RecommendFriend> friends = RecommendFriend.parseList(data);
                if (data != null && !friends.isEmpty()) {
                    boolean hasMore = data.optBoolean("hasMore");
                    // The check reads cursor when the response arrives, before it is advanced
                    // below. A request sent at firstCursor is posted with the first-page variants
                    // (success, nothing, error), and later pages with the "more" variants.
                    if (cursor == firstCursor) {
                        friendsLiveData.postValue(DataResource.success(friends, hasMore));
                    } else {
                        friendsLiveData.postValue(DataResource.moreSucceed(friends, hasMore));
                    }
                    // Advanced only here, so an empty or failed response leaves the cursor
                    // unchanged and the next call asks for the same page.
                    cursor = data.optInt("cursor");
                } else {
                    if (cursor == firstCursor) {
                        friendsLiveData.postValue(DataResource.<List<RecommendFriend>>nothing(null));
                    } else {
                        // An empty later page ends paging by reporting hasMore as false.
                        friendsLiveData.postValue(DataResource.<List<RecommendFriend>>moreSucceed(null, false));
                    }
                }
            } else {
                if (cursor == firstCursor) {
                    friendsLiveData.postValue(DataResource.<List<RecommendFriend>>error(errMsg, null));
                } else {
                    friendsLiveData.postValue(DataResource.<List<RecommendFriend>>moreError(errMsg, null));
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }
}
