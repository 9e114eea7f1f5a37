/*
 * Drives a nearby-contacts screen: it reports the device location, pages through nearby users of a
 * selected type, and exposes the results and UI flags through LiveData. A type change goes through
 * setCurrentPortion, which reloads page one and updates the title, while loadNextPage continues
 * from the last requested page. Each response is handled in a callback that drops replies for a
 * type no longer selected, removes users already shown by id, and posts a success, empty or error
 * state. setNearbyOpen keeps the open flag and the title status in step, with -1 meaning closed.
 */
package com.tencent.gamehelper.ui.contact;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.AddLocationScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DelLocationScene;
import com.tencent.gamehelper.netscene.GetNearByScene;
import com.tencent.gamehelper.utils.LocationHelper;
import com.tencent.gamehelper.utils.OnlineStatusManager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import permissions.dispatcher.PermissionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyContactViewModel extends AndroidViewModel {

    /**
     * Posts true or false when a pull-to-refresh ends; false is also posted when a refresh is
     * refused.
     */
    public MutableLiveData<Boolean> refreshLiveData = new MutableLiveData<>();

    /**
     * Carries the selected type, or -1 while nearby is closed.
     */
    public MutableLiveData<Integer> titleStatusLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> nearbyOpenLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> progressLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> locationSettingLiveData = new MutableLiveData<>();

    public MutableLiveData<DataResource<List<AppContact>>> nearbyListLiveData = new MutableLiveData<>();

    /**
     * User ids already posted since the last page-one response, so later pages never repeat a
     * user.
     */
    public Set<Long> dataCache = new HashSet<>();

    /**
     * Selected list type; sent with each request and compared in the callback to discard stale
     * replies.
     */
    private int currentPortion = 0;

    /**
     * Last page requested; stepped back when that page fails.
     */
    private int currentPage = 0;

    private boolean nearbyOpen;

    public NearbyContactViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Location permission decides whether nearby opens; with it the location is reported silently
     * and type 0 is reloaded even if it is already selected.
     */
    public void initData(Context context) {
        if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            addLocation(context, false);
            setCurrentPortion(0, true);
            setNearbyOpen(true);
        } else {
            setNearbyOpen(false);
        }
    }

    /**
     * Only a non-refresh load posts a loading state; a refresh reports its end through
     * refreshLiveData instead.
     */
    public void loadFirstPage(boolean isRefresh) {
        if (!isRefresh){
            nearbyListLiveData.postValue(DataResource.loading(null));
        }
        currentPage = 1;
        loadData(1, currentPortion, isRefresh);
    }

    /**
     * Pre-increments, so the first call after loadFirstPage requests page 2.
     */
    public void loadNextPage() {
        loadData(++currentPage, currentPortion, false);
    }

    private void loadData(int page, int type, boolean isRefresh) {
        BaseNetScene getNearByScene = new GetNearByScene(page, type);
        getNearByScene.setCallback((errType, errCode, errMsg, reqSceneData, responseSceneData) -> {
            // The type is captured at request time; if the user switched type meanwhile, the reply
            // is dropped so it cannot overwrite the new list.
            if (type != currentPortion){
                return;
            }
            // Page one clears the id cache before parsing, so a refresh can show every user again.
            if (page == 1) {
                dataCache.clear();
            }
            if (errType == 0 && errCode == 0) {
                List<AppContact> result = null;
                JSONObject data = reqSceneData.optJSONObject("data");
                boolean hasMore = false;
                if (null != data){
                    hasMore = data.optBoolean("hasMore");
                    result = parseAndFilterData(data, dataCache);
                }
                // Emptiness is judged after filtering: if page 2 holds only users already on page
                // 1, the result is empty and paging ends with hasMore false even when the server
                // said more.
                if (null != result && !result.isEmpty()){
                    if (page == 1){
                        nearbyListLiveData.postValue(DataResource.success(result, hasMore));
                    } else {
                        nearbyListLiveData.postValue(DataResource.moreSucceed(result, hasMore));
                    }
                    // Online and follow status are updated only for the newly added contacts.
                    OnlineStatusManager.getInstance().update(result);
                    FollowManager.getInstance().updateFollowStatus(result);
                } else {
                    if (page == 1){
                        nearbyListLiveData.postValue(DataResource.nothing(null));
                    } else {
                        nearbyListLiveData.postValue(DataResource.moreSucceed(null, false));
                    }
                }
                if (isRefresh) {
                    refreshLiveData.postValue(true);
                }
            } else {
                if (page == 1){
                    nearbyListLiveData.postValue(DataResource.error(errMsg, null));
                } else {
                    // Rolls back only if no later page was requested since; if page 3 fails while
                    // currentPage is 3, it becomes 2 and the next loadNextPage asks for page 3
                    // again.
                    if (currentPage == page) {
                        currentPage = page - 1;
                    }
                    nearbyListLiveData.postValue(DataResource.moreError(errMsg, null));
                }
                if (isRefresh) {
                    refreshLiveData.postValue(false);
                }
            }
        });
        SceneCenter.getInstance().doScene(getNearByScene);
    }

    /**
     * Mutates the given cache as it goes, so duplicates within one response are also dropped; null
     * entries are skipped and a missing list yields an empty result.
     */
    private List<AppContact> parseAndFilterData(JSONObject data, Set<Long> dataCache) {
        List<AppContact> result = new ArrayList<>();
        JSONArray list = data.optJSONArray("list");
        if (null == list) {
            return result;
        }
        for (int i = 0, size = list.length(); i < size; i++) {
            AppContact contact = AppContact.initAppContactFromJson(list.optJSONObject(i));
            if (null == contact || dataCache.contains(contact.f_userId)){
                continue;
            }
            dataCache.add(contact.f_userId);
            result.add(contact);
        }
        return result;
    }

    /**
     * Refresh is refused with false while nearby is closed or the network is down, the latter also
     * showing a toast.
     */
    public void refreshData() {
        if (!nearbyOpen){
            refreshLiveData.postValue(false);
            return;
        }
        if (!NetTools.getInstance().isConnected()) {
            refreshLiveData.postValue(false);
            TGTToast.showToast("网络不可用，请检查网络");
        } else {
            loadFirstPage(true);
        }
    }

    /**
     * Sends the delete request without a callback and closes nearby at once, whatever the
     * request's outcome.
     */
    public void clearLocation() {
        DelLocationScene delLocationScene = new DelLocationScene();
        SceneCenter.getInstance().doScene(delLocationScene);
        setNearbyOpen(false);
    }

    /**
     * needProgress marks a user-triggered report: only then is a spinner shown and a callback
     * attached that reloads type 0 and opens nearby on success; the silent path only uploads.
     */
    public void addLocation(Context context, boolean needProgress) {
        if (needProgress){
            progressLiveData.postValue(true);
        }
        LocationHelper locationHelper = new LocationHelper(context);
        locationHelper.addLocation(new LocationHelper.IDataBackEvent() {
            @Override
            public void locationSuccess(double lat, double lon) {
                //--上报位置
                BaseNetScene addLocationScene = new AddLocationScene(lat, lon);
                if (needProgress){
                    progressLiveData.postValue(false);
                    addLocationScene.setCallback((errType, errCode, errMsg, reqSceneData, responseSceneData) -> {
                        if (errType == 0 && errCode == 0) {
                            setCurrentPortion(0, true);
                            setNearbyOpen(true);
                        } else {
                            TGTToast.showToast(errMsg);
                        }
                    });
                }
                SceneCenter.getInstance().doScene(addLocationScene);
            }

            @Override
            public void locationFail(String msg) {
                if (needProgress){
                    progressLiveData.postValue(false);
                    // A failure with location off asks the UI to open location settings, otherwise
                    // a toast is shown; silent failures show nothing.
                    if (!isLocationServiceEnable(context)) {
                        locationSettingLiveData.postValue(true);
                    } else {
                        TGTToast.showToast("获取地理位置失败，请稍候再试！");
                    }
                }
            }
        });
    }

    /**
     * Only the GPS provider is checked; other providers are not consulted.
     */
    private boolean isLocationServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //gps定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

    public void setCurrentPortion(int currentPortion) {
        setCurrentPortion(currentPortion, false);
    }

    /**
     * forceCover reloads even when the type is unchanged: with currentPortion 0,
     * setCurrentPortion(0) does nothing while setCurrentPortion(0, true) reloads page one.
     */
    public void setCurrentPortion(int currentPortion, boolean forceCover) {
        if (this.currentPortion != currentPortion || forceCover){
            this.currentPortion = currentPortion;
            loadFirstPage(false);
            titleStatusLiveData.postValue(currentPortion);
        }
    }

    private void setNearbyOpen(boolean open) {
        this.nearbyOpen = open;
        nearbyOpenLiveData.postValue(nearbyOpen);
        titleStatusLiveData.postValue(nearbyOpen ? currentPortion : -1);
    }
}
