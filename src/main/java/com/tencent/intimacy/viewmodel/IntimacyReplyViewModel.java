/*
 * Pages through pending relation applications and lets the user answer or delete one, each outcome
 * published on its own LiveData. Paging is driven by a lastApplyTime cursor: 0 asks for the first
 * page, and after each handled response it moves to the applyTime of the last parsed item. reload
 * optionally resets the cursor and calls requestReplyList, whose callback sends the response to
 * handleReplyList, which builds IntimacyReplyItem objects through parseReplyItem. replyApplication
 * and deleteApplication each run one scene and post back the same item object they were given.
 */
package com.tencent.intimacy.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.friendinvite.DelRelaApplicationScene;
import com.tencent.friendinvite.ReplyPublicRelaListScene;
import com.tencent.friendinvite.ReplyPublicRelaScene;
import com.tencent.intimacy.model.IntimacyReplyItem;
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

public class IntimacyReplyViewModel extends AndroidViewModel {

    /**
     * Sent as the paging cursor; 0 means first page and also picks the success or nothing branches
     * in handleReplyList instead of the moreSucceed ones.
     */
    private long lastApplyTime = 0;
    /**
     * A page of exactly this many parsed items is taken as a sign that more may follow.
     */
    private int pageSize = 15;
    /**
     * Set to false when a later page comes back empty, otherwise to whether the last page was
     * full; reload does not reset it.
     */
    private boolean hasMore = true;
    /**
     * Recorded by reload; requestReplyList uses its own argument instead.
     */
    private long roleId;

    private MutableLiveData<DataResource<ArrayList<IntimacyReplyItem>>> listResult = new MutableLiveData<>();
    private MutableLiveData<DataResource<IntimacyReplyItem>> replyResult = new MutableLiveData<>();
    private MutableLiveData<DataResource<IntimacyReplyItem>> deleteResult = new MutableLiveData<>();

    private ArrayList<IntimacyReplyItem> list = new ArrayList<>();

    public IntimacyReplyViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Posts one of three outcomes: nothing for an empty first page, moreSucceed with no items and
     * no more for an empty later page, or the parsed items with a has-more flag.
     */
    private void handleReplyList(JSONObject jsonObj)
    {
        if (jsonObj == null) {
            com.tencent.tlog.b.a("IntimacyReplyViewModel", "handleReplyIntimacyList error, data is null");
            // A non-zero cursor means earlier pages were shown, so an empty reply ends paging
            // rather than showing an empty screen.
            if (lastApplyTime != 0) {
                hasMore = false;
                listResult.postValue(DataResource.moreSucceed(null, false));
            } else {
                listResult.postValue(DataResource.nothing(null));
            }
            return;
        }
        JSONArray intimacyDetail = jsonObj.optJSONArray("data");
        // An empty "data" array is handled like a missing response.
        if (intimacyDetail == null || intimacyDetail.length() == 0) {
            if (lastApplyTime != 0) {
                hasMore = false;
                listResult.postValue(DataResource.moreSucceed(null, false));
            } else {
                listResult.postValue(DataResource.nothing(null));
            }
            com.tencent.tlog.b.a("IntimacyReplyViewModel", "handleIntimacyList error, array length is null");
            return;
        }
        ArrayList<IntimacyReplyItem> items = new ArrayList<>();
        // Starts at the current cursor so a page whose elements are all skipped leaves the cursor
        // where it was.
        long nextApplyTime = lastApplyTime;
        for (int i = 0; i < intimacyDetail.length(); i++) {
            JSONObject jsonObject = intimacyDetail.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            IntimacyReplyItem item = parseReplyItem(jsonObject);
            if (item != null) {
                items.add(item);
                // Only the last parsed element moves the cursor, so the server's ordering decides
                // which time is used.
                nextApplyTime = item.applyTime;
            }
        }
        // Example with pageSize 15: 15 parsed items gives true, 9 gives false; skipped non-object
        // elements lower the count.
        hasMore = items.size() == pageSize;
        // The first page and later pages use different result types so observers can replace or
        // append.
        if (lastApplyTime == 0) {
            listResult.postValue(DataResource.success(items, items.size() == pageSize));
        } else {
            listResult.postValue(DataResource.moreSucceed(items, items.size() == pageSize));
        }
        // The cursor advances only here, after posting, so an error response leaves it unchanged
        // and the same page can be requested again.
        lastApplyTime = nextApplyTime;
    }

    /**
     * Never returns null, so every object element in the array becomes an item; missing fields
     * keep 0, false or null.
     */
    private IntimacyReplyItem parseReplyItem(@NonNull JSONObject jsonObject) {

        IntimacyReplyItem item = new IntimacyReplyItem();
        IntimacyUserInfo user = new IntimacyUserInfo();
        JSONObject userInfo = jsonObject.optJSONObject("userInfo");
        if (userInfo != null) {
            user.userId = userInfo.optLong("userId", 0);
            user.roleId = userInfo.optLong("roleId", 0);
            // A userId of 0 gets a fixed placeholder nickname and an empty roleName, and no
            // avatar.
            if (user.userId == 0) {
                user.nickName = "已注销";
                user.roleName = "";
            } else {
                user.nickName = userInfo.optString("nickname");
                user.avatar = userInfo.optString("icon");
                user.roleName = userInfo.optString("roleName");
            }
            user.ladder = userInfo.optString("ladder");
            // This parser reads "cert", whereas IntimacyListViewModel reads "certDesc" for the
            // same field.
            user.vipTip = userInfo.optString("cert");
            user.sex = userInfo.optInt("sex");
            user.hideSex = userInfo.optInt("hideSex");
            user.online = userInfo.optInt("online");
            user.isPcOnline = userInfo.optInt("isPcOnline");
            UserInfoUIManager.INSTANCE.userInfoParser(userInfo);
        }
        JSONObject intimacyRela = jsonObject.optJSONObject("intimacyRela");
        if (intimacyRela != null) {
            user.intimacy = intimacyRela.optInt("intimacy");
            user.relation = intimacyRela.optInt("relation");
            intimacyRela.optString("icon");
            user.relaState = intimacyRela.optInt("state");
            user.relationDesc = intimacyRela.optString("relationDesc", "");
        }
        item.user = user;
        // Top-level fields default to 0 or false when absent; applyTime feeds the paging cursor.
        item.applyEventId = jsonObject.optInt("applyEventId");
        item.applyTime = jsonObject.optLong("applyTime");
        item.state = jsonObject.optInt("state");
        item.selfRoleId = jsonObject.optLong("selfRoleId");
        item.auth = jsonObject.optBoolean("auth");
        return item;
    }

    /**
     * With force true the cursor returns to 0 and the first page is fetched again; with false the
     * request continues from the current cursor.
     */
    public void reload(long roleId, boolean force) {
        if(force){
            lastApplyTime = 0;
        }
        this.roleId = roleId;
        requestReplyList(roleId);
    }

    public void requestReplyList(long roleId) {
        // The cursor is read when the scene is built, so call again only after the previous page's
        // callback has run, or both requests ask for the same page.
        BaseNetScene scene = new ReplyPublicRelaListScene(roleId, lastApplyTime, pageSize);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject responseData, Object business) {
                if (result == 0 && returnCode == 0) {
                    handleReplyList(responseData);
                } else {
                    // The error message turns a null returnMsg into the text "null".
                    listResult.postValue(DataResource.error("" + returnMsg, null));
                    com.tencent.tlog.b.b("IntimacyReplyViewModel", "requestReplyIntimacyList fail: result:%s, returnCode:%d, returnMsg:%s", result, returnCode, returnMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    public MutableLiveData<DataResource<IntimacyReplyItem>> getReplyResult() {
        return replyResult;
    }

    public MutableLiveData<DataResource<ArrayList<IntimacyReplyItem>>> getListResult() {
        return listResult;
    }

    public MutableLiveData<DataResource<IntimacyReplyItem>> getDeleteResult() {
        return deleteResult;
    }

    public void replyApplication(long roleId, long friendRoleId, int state, int applyEventId, IntimacyReplyItem item) {
        BaseNetScene scene = new ReplyPublicRelaScene(roleId, friendRoleId, state, applyEventId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject responseData, Object business) {
                if (result == 0 && returnCode == 0) {
                    // The reply state is written into the caller's item before posting, so any
                    // holder of that object sees the new state.
                    item.state = state;
                    // Reports only for state 1 and reads item.user; items from parseReplyItem
                    // always have a user.
                    if (state == 1) {
                        Map<String, String> reportInfo = new HashMap<>();
                        reportInfo.put("ext2", String.valueOf(item.user.relation));
                        reportInfo.put("ext6", String.valueOf(item.user.userId));
                        DataReportManager.reportModuleLogData(
                                106027,
                                400029,
                                4,
                                6,
                                33,
                                reportInfo);
                    }
                    replyResult.postValue(DataResource.success(item));
                } else {
                    // Errors post null data without logging, so observers cannot tell which item
                    // failed.
                    replyResult.postValue(DataResource.error("" + returnMsg, null));
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * item must be non-null; on success the same object is posted back so the caller can remove it
     * from its list.
     */
    public void deleteApplication(IntimacyReplyItem item) {
        BaseNetScene scene = new DelRelaApplicationScene(item.applyEventId);
        scene.setCallback((result, returnCode, returnMsg, responseData, business) -> {
            if (result == 0 && returnCode == 0) {
                deleteResult.postValue(DataResource.success(item));
            } else {
                // Unlike the other error paths, returnMsg is passed as-is and may be null.
                deleteResult.postValue(DataResource.error(returnMsg, null));
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }
}
