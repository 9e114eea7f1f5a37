/*
 * Drives a paged list of contacts for one user's fans or follows page and publishes titles, list
 * states and action results through LiveData. initData must run first, since it sets the page
 * kind, the page owner, the sort type and the signed-in id that every request and check reads.
 * loadFirstPage resets the paging cursor and loadNextPage continues from it. Both go through
 * loadData, whose network callback parses the reply, moves the cursor and posts a DataResource.
 * Follow, unfollow and special-attention actions run as separate requests, and only removing a
 * follower feeds back into the shared cursor.
 */
package com.tencent.gamehelper.ui.personhomepage.viewmodel;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.friend.scene.DelSpecialAttentionScene;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DelFollowerScene;
import com.tencent.gamehelper.netscene.DeleteFriendScene;
import com.tencent.gamehelper.netscene.GetVisitHistoryScene;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.OnlineStatusManager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 粉丝/关注列表ViewModel
 */
public class VisitHistoryViewModel extends AndroidViewModel {
    /**
     * Paging cursor sent with every list request. It is 0 for the first page, then the lastIndex
     * of the latest non-empty reply, and a 0 from the server means there is nothing more to load.
     */
    private int lastIndex = 0;
    /**
     * Page number of the last successful reply. A failed request leaves it alone, so the next
     * loadNextPage asks for the same page again.
     */
    private int currentPage = 0;
    /**
     * 0 selects the fans page and 1 the follows page, as getTitle shows; any other value gets a
     * generic title.
     */
    private int pageAttr;
    /**
     * Signed-in user id, read in initData. When it equals userId, the page is the viewer's own.
     */
    private long myUserId;
    private long userId;
    /**
     * Passed to each list request. Changing it through updateSortType reloads from the first page.
     */
    private int sortType;

    public MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    /**
     * Receives a drawable id, posted only on the viewer's own follows page.
     */
    public MutableLiveData<Integer> rightButtonLiveData = new MutableLiveData<>();
    /**
     * Receives a contact only after the server confirms its removal as a follower.
     */
    public MutableLiveData<AppContact> delFollowerLiveData = new MutableLiveData<>();
    /**
     * Result of a refresh: false when offline or when the request fails, true otherwise, including
     * empty replies.
     */
    public MutableLiveData<Boolean> refreshLiveData = new MutableLiveData<>();
    /**
     * Posted only for the viewer's own follows page, after a non-empty first page.
     */
    public MutableLiveData<Boolean> headerLiveData = new MutableLiveData<>();

    /**
     * Page 1 uses the loading, nothing, success and error states. Later pages use moreSucceed and
     * moreError, where a hasMore of false ends paging.
     */
    public MutableLiveData<DataResource<List<AppContact>>> visitRetLiveData = new MutableLiveData<>();

    public VisitHistoryViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Needs a non-empty list, which loadData guarantees by calling it only after its empty check.
     * The header shows only when the first contact is a special concern whose relation is neither
     * 1 nor 2. For example, relation 3 gives true, relation 1 gives false, and a first contact
     * that is not a special concern gives false.
     */
    private void checkShowHeaderView(List<AppContact> list) {
        if (pageAttr == 1 && myUserId == userId) {
            // 只有自己的关注页面才需要判断是否显示头部
            boolean isShow = false;
            AppContact curContact = list.get(0);
            if (curContact.isSpecialConcern) {
                // 首位是特别关注的人时，按关系类型判断是否显示头部
                int relationType = curContact.f_relation;
                if (relationType == 1 || relationType == 2) {
                    isShow = false;
                } else {
                    isShow = true;
                }
            }
            headerLiveData.postValue(isShow);
        }
    }

    /**
     * Compares against the signed-in id read fresh from AccountMgr, then picks the own or
     * other-user wording for fans (0) or follows (1).
     */
    private String getTitle(int pageAttr, long userId) {
        long mine = AccountMgr.getInstance().getMyselfUserId();
        if (pageAttr == 0) {
            if (userId == mine) {
                return "我的粉丝";
            } else {
                return "TA的粉丝";
            }
        } else if (pageAttr == 1) {
            if (userId == mine) {
                return "我的关注";
            } else {
                return "TA的关注";
            }
        } else {
            return "列表";
        }
    }

    /**
     * Sends one request with the current cursor, so callers must set lastIndex first. page only
     * labels the reply and becomes currentPage on success; time is passed through unchanged.
     */
    private void loadData(int page, String time, boolean isRefresh) {
        BaseNetScene scene = new GetVisitHistoryScene(lastIndex, myUserId, userId, pageAttr, sortType, time);
        scene.setCallback((errorType, errorCode, errorMessage, jsonResponse, requestJson) -> {
            // Success needs both a zero error type and a zero error code; anything else takes the
            // error branch.
            boolean isSuccess = errorType == 0 && errorCode == 0;
            if (isSuccess) {
                // Set even for empty replies, so an empty later page still advances currentPage.
                currentPage = page;
                JSONObject jsonObject = jsonResponse.optJSONObject("data");

                // A reply without a data object is handled the same way as an empty list.
                if (jsonObject == null) {
                    if (page == 1) {
                        visitRetLiveData.postValue(DataResource.nothing(null));
                    } else {
                        visitRetLiveData.postValue(DataResource.moreSucceed(null, false));
                    }
                    // This branch returns before the shared refresh post at the end, so it posts
                    // the refresh result itself.
                    if (isRefresh) {
                        refreshLiveData.postValue(true);
                    }
                    return;
                }

                // 解析列表
                List<AppContact> data = parseAppContactList(jsonObject);

                // The list can be empty even when the server sent entries, because the parser
                // drops rows whose userId reads as 0.
                if (data.isEmpty()) {
                    if (page == 1) {
                        visitRetLiveData.postValue(DataResource.nothing(null));
                    } else {
                        visitRetLiveData.postValue(DataResource.moreSucceed(null, false));
                    }
                    if (isRefresh) {
                        refreshLiveData.postValue(true);
                    }
                    return;
                }

                // hasMore
                lastIndex = jsonObject.optInt("lastIndex");
                // optInt gives 0 when the key is missing, so a reply without lastIndex ends
                // paging. A reply with lastIndex 20 sends 20 on the next request and reports
                // hasMore true.
                boolean hasMore = lastIndex != 0;

                if (page == 1) {
                    // 第一页，检查是否需要显示头部
                    checkShowHeaderView(data);

                    visitRetLiveData.postValue(DataResource.success(data, hasMore));
                } else {
                    visitRetLiveData.postValue(DataResource.moreSucceed(data, hasMore));
                }

                // 更新在线及关注状态
                OnlineStatusManager.getInstance().update(data);
                // Both managers receive the same list object that was just posted.
                FollowManager.getInstance().updateFollowStatus(data);
            } else {
                // On failure lastIndex stays as it was, so a retry repeats the same cursor.
                if (page == 1) {
                    visitRetLiveData.postValue(DataResource.error(errorMessage, null));
                } else {
                    visitRetLiveData.postValue(DataResource.moreError(errorMessage, null));
                }
            }

            // Reached by the success path with data and by the failure path. isSuccess makes a
            // failed refresh post false.
            if (isRefresh) {
                refreshLiveData.postValue(isSuccess);
            }
        });
        // The callback runs when the reply arrives. postValue lets it publish from a non-main
        // thread.
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Returns an empty list when the list array is missing, and skips entries whose userId reads
     * as 0. Each contact is first built by AppContact.initAppContactFromJson, or is a new
     * AppContact if that returns null. The assignments below then overwrite its fields.
     */
    private List<AppContact> parseAppContactList(JSONObject jsonObject) {
        List<AppContact> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("list");

        if (array == null) {
            return list;
        }

        int length = array.length();
        JSONObject jsonContact;
        AppContact appContact;
        for (int i = 0; i < length; i++) {
            jsonContact = array.optJSONObject(i);
            if (DataUtil.accurateOptLong(jsonContact, "userId") == 0) {
                continue;
            }

            appContact = AppContact.initAppContactFromJson(jsonContact);
            if (appContact == null) {
                appContact = new AppContact();
            }

            appContact.f_userId = DataUtil.accurateOptLong(jsonContact, "userId");
            appContact.f_nickname = jsonContact.optString("nickname");
            appContact.f_sex = jsonContact.optInt("sex");
            appContact.f_avatar = jsonContact.optString("avatar");
            appContact.f_dist = jsonContact.optString("dist");
            appContact.f_roleText = jsonContact.optString("roleText");
            appContact.f_onlineStatus = jsonContact.optInt("online");
            appContact.f_isPcOnline = jsonContact.optInt("isPcOnline");
            appContact.f_offlineTimeStr = jsonContact.optString("offlineTime");
            // These boolean flags default to false when absent and are stored as 1 or 0.
            appContact.f_canWatch = jsonContact.optBoolean("watch", false) ? 1 : 0;
            appContact.f_canBattle = jsonContact.optBoolean("battle", false) ? 1 : 0;
            appContact.f_relation = jsonContact.optInt("relation");
            // This runs after the offlineTime assignment, so f_offlineTimeStr ends up holding
            // timeDesc.
            appContact.f_offlineTimeStr = jsonContact.optString("timeDesc");
            appContact.timeDesc = jsonContact.optString("timeDesc");
            // Any positive value counts as a special concern; 0 or a missing key gives false.
            appContact.isSpecialConcern = jsonContact.optInt("isSpecialConcern") > 0 ? true : false;

            list.add(appContact);
        }
        return list;
    }

    /**
     * An id of 0 shows a notice and sends nothing. The level authority check can also stop the
     * request. The outcome appears only as a toast.
     */
    public void addFriend(long friendId) {
        if (friendId == 0) {
            TGTToast.showToast("该用户已注销");
            return;
        }
        if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
            return;
        }
        BaseNetScene scene = new AddFriendScene(String.valueOf(friendId), -1);
        scene.setCallback((errorType, errorCode, errorMessage, responseDictionary, requestJson) -> {
            if (errorType == 0 && errorCode == 0) {
                TGTToast.showToast("关注成功");
            } else {
                TGTToast.showToast(errorMessage);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * On success, posts the contact to delFollowerLiveData. Unless the contact's visit time falls
     * on today, it also moves lastIndex back by one, never below 0: 20 becomes 19, and 0 stays 0.
     */
    public void delFollower(AppContact appContact) {
        BaseNetScene scene = new DelFollowerScene(appContact.f_userId);
        scene.setCallback((errorType, errorCode, errorMessage, responseDictionary, requestJson) -> {
            if (errorType == 0 && errorCode == 0) {
                TGTToast.showToast("已移除粉丝", Toast.LENGTH_SHORT);
                delFollowerLiveData.postValue(appContact);
                // f_visitTime is read as seconds and scaled to milliseconds for the date check.
                if (!DateUtil.isCurrentDate(DataUtil.optLong(appContact.f_visitTime) * 1000L)) {
                    if (lastIndex >= 1) {
                        lastIndex -= 1;
                    }
                }
            } else {
                TGTToast.showToast(errorMessage, Toast.LENGTH_SHORT);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * No callback is set, so nothing here reacts to the result. includeSpecial is passed to the
     * scene before it is sent.
     */
    public void deleteFriend(long userId, boolean includeSpecial) {
        DeleteFriendScene scene = new DeleteFriendScene(userId);
        scene.setIncludeSpecial(includeSpecial);
        scene.showToast();
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 取消特殊关心
     */
    public void deleteSpecialAttention(long userId) {
        // Sent without a callback, so no LiveData changes when it completes.
        DelSpecialAttentionScene scene = new DelSpecialAttentionScene(userId);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Must run before any load, since loadData reads every field set here.
     */
    public void initData(int pageAttr, long userId, int sortType) {
        myUserId = AccountMgr.getInstance().getMyselfUserId();
        this.pageAttr = pageAttr;
        this.userId = userId;
        this.sortType = sortType;
        titleLiveData.postValue(getTitle(pageAttr, userId));
        // Only the viewer's own follows page gets the sort button.
        if (pageAttr == 1 && userId == myUserId) {
            // 当前是自己的关注页面，显示右侧排序按钮
            rightButtonLiveData.postValue(R.drawable.cg_icon_sort);
        }
    }

    public void loadFirstPage(boolean isRefresh) {
        // A refresh posts no loading state; its outcome arrives through refreshLiveData instead.
        if (!isRefresh) {
            visitRetLiveData.postValue(DataResource.loading(null));
        }
        // Resetting the cursor before the request makes the list start again from the top.
        lastIndex = 0;
        currentPage = 1;
        loadData(1, "", isRefresh);
    }

    /**
     * Continues from the cursor left by the previous reply. time is sent as given, while the first
     * page always sends an empty string.
     */
    public void loadNextPage(String time) {
        loadData(currentPage + 1, time, false);
    }

    public void refreshData() {
        // When offline, reports a failed refresh at once and sends no request.
        if (!NetTools.getInstance().isConnected()) {
            refreshLiveData.postValue(false);
            TGTToast.showToast("网络不可用，请检查网络");
        } else {
            loadFirstPage(true);
        }
    }

    /**
     * The new value is stored even when the refresh cannot run, for example offline. Going from 0
     * to 1 refreshes; going from 1 to 1 does nothing.
     */
    public void updateSortType(int sortType) {
        int last = this.sortType;
        this.sortType = sortType;
        if (sortType != last) {
            // 排序方式发生了变化，刷新列表
            refreshData();
        }
    }
}
