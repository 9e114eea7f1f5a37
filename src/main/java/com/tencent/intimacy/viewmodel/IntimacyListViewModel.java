/*
 * Loads a user's intimacy relation list and sends requests that change or show a relation,
 * exposing each outcome through its own LiveData. queryList posts loading, runs
 * IntimacyRelaListScene through SceneCenter, and on success handleList turns the response into
 * IntimacyUserInfo entries through parseUser and posts them with the unread count.
 * requestPublicIntimacy and requestIntimacy each run one scene and, on success, echo the caller's
 * user object back and write a statistics report. Results are delivered with postValue, which may
 * be called from any thread, so the network callbacks can publish directly.
 */
package com.tencent.intimacy.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.friendinvite.ApplyPublicRelaScene;
import com.tencent.friendinvite.IntimacyRelaListScene;
import com.tencent.friendinvite.IntimacyRelaShowScene;
import com.tencent.intimacy.model.IntimacyUserInfo;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.username.UserInfoUIManager;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntimacyListViewModel extends AndroidViewModel {
    /**
     * Goes loading, then nothing, success or error for each queryList call.
     */
    private MutableLiveData<DataResource<IntimacyListData>> listResult = new MutableLiveData<>();
    private MutableLiveData<DataResource<IntimacyUserInfo>> publicResult = new MutableLiveData<>();
    private MutableLiveData<DataResource<IntimacyUserInfo>> intimacyResult = new MutableLiveData<>();
    /**
     * Replaced by each non-empty parsed list; the same instance is handed out as
     * IntimacyListData.items.
     */
    private ArrayList<IntimacyUserInfo> list = new ArrayList<>();

    public IntimacyListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Expects the response root with a "data" object holding "unreadNews" and an "intimacyDetail"
     * array; a missing root, missing data or an empty array all post nothing instead of an empty
     * success.
     */
    private void handleList(JSONObject _jsonObject)
    {
        if (_jsonObject == null) {
            com.tencent.tlog.b.a("IntimacyListViewModel", "handleIntimacyList error, data is null");
            listResult.postValue(DataResource.nothing(null));
            return;
        }
        JSONObject data = _jsonObject.optJSONObject("data");
        if(data==null)
        {
            listResult.postValue(DataResource.nothing(null));
            return;
        }
        // A missing unreadNews counts as 0.
        int unreadCount = data.optInt("unreadNews", 0);
        JSONArray intimacyDetail = data.optJSONArray("intimacyDetail");
        if (intimacyDetail == null || intimacyDetail.length() == 0) {
            com.tencent.tlog.b.a("IntimacyListViewModel", "handleIntimacyList error, array length is null");
            listResult.postValue(DataResource.nothing(null));
            return;
        }
        ArrayList<IntimacyUserInfo> _list = new ArrayList<>();
        for (int i = 0; i < intimacyDetail.length(); i++) {
            JSONObject jsonObject = intimacyDetail.optJSONObject(i);
            // Non-object array elements are skipped, so the result can be shorter than the array.
            if (jsonObject == null) {
                continue;
            }
            IntimacyUserInfo detail = parseUser(jsonObject);
            detail.listType = 2;
            if (detail != null) {
                _list.add(detail);
            }
        }
        // Only a non-empty result replaces the cached list and posts success.
        if (_list.size() != 0) {
            list = _list;
            IntimacyListData listData = new IntimacyListData();
            listData.unreadCount = unreadCount;
            listData.items = list;
            listResult.postValue(DataResource.success(listData));
        }
    }

    /**
     * Both "userInfo" and "intimacyRela" are optional; with neither present the entry keeps
     * default zeros and nulls apart from relaState, which may still come from the top-level
     * "state".
     */
    private IntimacyUserInfo parseUser(@NonNull JSONObject jsonObject) {
        if(jsonObject==null)
        {
            return null;
        }
        IntimacyUserInfo detail = new IntimacyUserInfo();
        JSONObject userInfo = jsonObject.optJSONObject("userInfo");
        if (userInfo != null) {
            detail.userId = userInfo.optLong("userId", 0);
            detail.roleId = userInfo.optLong("roleId", 0);
            // A userId of 0 gets a fixed placeholder nickname and no avatar, and
            // toCommonHeaderItem later substitutes roleIcon for the missing avatar.
            if (detail.userId == 0) {
                detail.nickName = "已注销";
            } else {
                detail.nickName = userInfo.optString("nickname");
                detail.avatar = userInfo.optString("icon");
            }
            detail.ladder = userInfo.optString("ladder");
            detail.vipTip = userInfo.optString("certDesc");
            detail.sex = userInfo.optInt("sex");
            detail.hideSex = userInfo.optInt("hideSex");
            detail.roleName = userInfo.optString("roleName");
            detail.roleIcon = userInfo.optString("roleIcon");
            detail.online = userInfo.optInt("online");
            detail.isPcOnline = userInfo.optInt("isPcOnline");
            // The raw userInfo object is also passed to the shared UserInfoUIManager parser.
            UserInfoUIManager.INSTANCE.userInfoParser(userInfo);
        }
        JSONObject intimacyRela = jsonObject.optJSONObject("intimacyRela");
        if (intimacyRela != null) {
            detail.intimacy = intimacyRela.optInt("intimacy");
            detail.relation = intimacyRela.optInt("relation");
            // relationDesc defaults to an empty string rather than optString's plain default.
            detail.relationDesc = intimacyRela.optString("relationDesc", "");
            intimacyRela.optString("icon");
            detail.relaState = intimacyRela.optInt("state");
            detail.smallIcon = intimacyRela.optString("smallIcon");
            detail.textColor = intimacyRela.optString("textColor");
        }
        // A top-level "state" overrides the one inside intimacyRela: intimacyRela state 1 with
        // top-level state 3 gives relaState 3, while a missing top-level state keeps 1.
        detail.relaState = jsonObject.optInt("state", detail.relaState);
        return detail;
    }

    /**
     * 请求亲密关系列表
     */
    public void queryList(long roleId) {
        // Loading is posted before the request so observers can show progress until the callback
        // posts a final state.
        listResult.postValue(DataResource.loading(null));
        BaseNetScene scene = new IntimacyRelaListScene(roleId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject responseData, Object business) {
                // Success needs both the transport result and the server returnCode to be 0;
                // anything else is an error.
                if (result == 0 && returnCode == 0) {
                    handleList(responseData);
                } else {
                    // Concatenating with an empty string turns a null returnMsg into the text
                    // "null" instead of passing null.
                    listResult.postValue(DataResource.error("" + returnMsg, null));
                    com.tencent.tlog.b.b("IntimacyListViewModel", "queryIntimacyList fail: result:%s, returnCode:%d, returnMsg:%s", result, returnCode, returnMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    public MutableLiveData<DataResource<IntimacyUserInfo>> getPublicResult() {
        return publicResult;
    }

    public MutableLiveData<DataResource<IntimacyListData>> getListResult() {
        return listResult;
    }

    public MutableLiveData<DataResource<IntimacyUserInfo>> getIntimacyResult() {
        return intimacyResult;
    }

    /**
     * The success value is the caller's user object, not parsed from the response, so observers
     * get back exactly what they passed in.
     */
    public void requestPublicIntimacy(long roleId, long friendRoleId, int state, int reportExt2, IntimacyUserInfo user) {

        BaseNetScene scene = new ApplyPublicRelaScene(roleId, friendRoleId, state);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject responseData, Object business) {
                if (result == 0 && returnCode == 0) {
                    publicResult.postValue(DataResource.success(user));
                    // The report runs only when the sent state is 2, and it reads user.userId, so
                    // user must be non-null for that state.
                    if (state == 2) {
                        Map<String, String> reportInfo = new HashMap<>();
                        reportInfo.put("ext2", String.valueOf(reportExt2));
                        reportInfo.put("ext6", String.valueOf(user.userId));
                        DataReportManager.reportModuleLogData(
                                106026,
                                400030,
                                4,
                                6,
                                33,
                                reportInfo);
                    }
                } else {
                    publicResult.postValue(DataResource.error("" + returnMsg, null));
                    com.tencent.tlog.b.b("IntimacyListViewModel", "requestPublicIntimacy fail: result:%s, returnCode:%d, returnMsg:%s", result, returnCode, returnMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * On every success a report is sent whose event id is chosen by state: 1 picks one id, any
     * other value the other.
     */
    public void requestIntimacy(long roleId, long friendRoleId, int state, int reportExt2, IntimacyUserInfo user) {

        BaseNetScene scene = new IntimacyRelaShowScene(roleId, friendRoleId, state);
        scene.setCallback(new INetSceneCallback() {

            @Override
            public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject responseData, Object business) {
                if (result == 0 && returnCode == 0) {
                    Map<String, String> reportInfo = new HashMap<>();
                    reportInfo.put("ext2", String.valueOf(reportExt2));
                    DataReportManager.reportModuleLogData(
                            106026,
                            state == 1 ? 400031 : 400032,
                            4,
                            6,
                            33,
                            reportInfo);
                    // Success is posted after the report, again carrying the caller's user object.
                    intimacyResult.postValue(DataResource.success(user));
                } else {
                    intimacyResult.postValue(DataResource.error("" + returnMsg, null));
                    com.tencent.tlog.b.b("IntimacyListViewModel", "requestPublicIntimacy fail: result:%s, returnCode:%d, returnMsg:%s", result, returnCode, returnMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Bundles the parsed entries with the unread count read from "unreadNews".
     */
    public static class IntimacyListData {
        public int unreadCount;
        public ArrayList<IntimacyUserInfo> items;
    }
}
