/*
 * Backs a friend ranking screen. It keeps the selected rank type, an optional date key and the
 * list of rank entries, and loads the ranked list for that type into curRankDataLiveData. initData
 * must run first: it sets the type and date key, starts the first load and registers for
 * switch-update events, which onDestroy later removes. Every list response replaces the cached
 * entry list and the current type with what the server returns, and attaches the matching entry. A
 * response for a type that is no longer current is dropped. Likes and switch changes each return a
 * fresh LiveData per call. The no-argument getRankInfo only posts entries to rankInfoListLiveData
 * and leaves the cache unchanged.
 */
package com.tencent.gamehelper.ui.chat.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.chat.model.FriendRank;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.List;

public class FriendRankViewModel extends AndroidViewModel implements IEventHandler {

    public static final int CODE_EXPIRED = -39531;

    /**
     * Set only by initData and sent with every list request. When it is empty, isShowLike returns
     * true.
     */
    private String dateKey;
    /**
     * Changed by initData, by setRankType and by each accepted list response. List callbacks
     * compare against it to drop stale replies.
     */
    private int curRankType;//当前类型

    public final MutableLiveData<DataResource<FriendRank.ListResp>> curRankDataLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResource<List<FriendRank.RankInfo>>> rankInfoListLiveData = new MutableLiveData<>();

    /**
     * Replaced as a whole by each accepted list response. getRankInfo(int) searches it, and
     * eventProc changes its entries in place.
     */
    private List<FriendRank.RankInfo> rankInfoList;//排行入口信息
    private EventRegProxy eventRegProxy;

    public FriendRankViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A linear scan that returns the first entry with a matching type. It returns null when the
     * list is null, empty or has no match.
     */
    private FriendRank.RankInfo getRankInfo(int rankType) {
        FriendRank.RankInfo info = null;
        if (rankInfoList != null && !rankInfoList.isEmpty()) {
            for (FriendRank.RankInfo rankInfo : rankInfoList) {
                if (rankInfo.type == rankType) {
                    info = rankInfo;
                    break;
                }
            }
        }
        return info;
    }

    //刷新排行榜列表
    private void getRankList(int rankType, String dateKey) {
        FriendRank.ListReq req = new FriendRank.ListReq();
        req.roleId = AccountMgr.getInstance().getCurrentRoleId();
        req.rankType = rankType;
        // An empty or null dateKey is not set, so the request keeps the default value of ListReq.
        if (!TextUtils.isEmpty(dateKey)) {
            req.dateKey = dateKey;
        }
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .getFriendRankList(req)
                .enqueue(new NetCallback<FriendRank.ListResp>() {
                    @Override
                    public void onSuccessful(@NonNull Result<FriendRank.ListResp> result) {
                        // The callback reads curRankType when it runs, not when the request was
                        // sent. If the user moves from type 1 to type 2 before type 1 answers,
                        // then 1 != 2 and that answer is dropped.
                        if (rankType != curRankType) {
                            //跟当前选择不一致
                            return;
                        }
                        FriendRank.ListResp data = result.getData();
                        if (data != null) {
                            //设置排行信息
                            setRankInfo(data.rankInfoList, data.rankType);
                            //获取最新的排行信息
                            data.rankInfo = getRankInfo(data.rankType);
                            curRankDataLiveData.postValue(DataResource.success(data));
                        } else {
                            // A response with no data is treated as an error that carries the
                            // server's return message.
                            curRankDataLiveData.postValue(DataResource.error(result.getReturnMsg(), null));
                        }
                    }

                    @Override
                    public void onFail(int status, String errorMsg) {
                        if (rankType != curRankType) {
                            //跟当前选择不一致
                            return;
                        }
                        curRankDataLiveData.postValue(DataResource.error(errorMsg, null));
                    }

                    @Override
                    public void onFail(int errCode) {
                    }
                });
    }

    private void regEvent() {
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.FRIEND_RANK_SWITCH_UPDATE, this);
    }

    private void setRankInfo(List<FriendRank.RankInfo> rankInfoList, int curRankType) {
        this.rankInfoList = rankInfoList;
        this.curRankType = curRankType;
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // All handling is moved to the UI thread through MainLooper, so the cached entries are
        // read and changed there.
        MainLooper.runOnUiThread(() -> {
            if (id == EventId.FRIEND_RANK_SWITCH_UPDATE) {
                // The event parameter is assumed to be a RankInfo. Its type selects the cached
                // entry to update.
                FriendRank.RankInfo rankInfo = (FriendRank.RankInfo) param;
                FriendRank.RankInfo curRankInfo = getRankInfo(rankInfo.type);
                if (curRankInfo != null) {
                    // Nothing happens unless the enabled flag actually changed. The cached entry
                    // is updated in place, and the list reloads only when that entry is the type
                    // on screen. For example, turning off type 3 while type 2 is shown updates the
                    // cache without a reload.
                    if (curRankInfo.enabled != rankInfo.enabled) {
                        curRankInfo.enabled = rankInfo.enabled;
                        if (curRankInfo.type == curRankType) {
                            getRankList(curRankType, dateKey);
                        }
                    }
                }
            }
        });
    }

    public int getCurRankType() {
        return curRankType;
    }

    public List<FriendRank.RankInfo> getRankInfoList() {
        return rankInfoList;
    }

    /**
     * This is true only after a list response has delivered a non-empty entry list.
     */
    public boolean hasData() {
        return rankInfoList != null && !rankInfoList.isEmpty();
    }

    /**
     * Both fields are set before the request, so the response passes the current-type check. The
     * event listener is registered after the first request is sent.
     */
    public void initData(int rankType, String dateKey) {
        this.curRankType = rankType;
        this.dateKey = dateKey;//设置dateKey
        getRankList(curRankType, dateKey);//获取排行列表信息
        regEvent();
    }

    public boolean isShowLike() {
        return TextUtils.isEmpty(dateKey);
    }

    /**
     * The class does not override onCleared, so the owner must call this to unregister the event
     * listener.
     */
    public void onDestroy() {
        if (eventRegProxy != null) {
            eventRegProxy.unRegAll();
        }
    }

    /**
     * Each call gets its own LiveData. Both success and error carry rankType, so the caller knows
     * which rank the result is for. The boolean is sent as 1 or 0.
     */
    public MutableLiveData<DataResource<Integer>> rankLike(int rankType, long friendId, boolean isLike) {
        MutableLiveData<DataResource<Integer>> retLiveData = new MutableLiveData<>();

        FriendRank.LikeReq req = new FriendRank.LikeReq();
        req.roleId = AccountMgr.getInstance().getCurrentRoleId();
        req.rankType = rankType;
        req.friendId = friendId;
        req.isLike = isLike ? 1 : 0;
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .friendRankLike(req)
                .enqueue(new NetCallback<FriendRank.LikeResp>() {
                    @Override
                    public void onSuccessful(@NonNull Result<FriendRank.LikeResp> result) {
                        retLiveData.postValue(DataResource.success(rankType));
                    }

                    @Override
                    public void onFail(int status, String errorMsg) {
                        retLiveData.postValue(DataResource.error(errorMsg, rankType));
                    }

                    @Override
                    public void onFail(int errCode) {
                    }
                });

        return retLiveData;
    }

    /**
     * enable is sent unchanged, and each call returns a new LiveData keyed by rankType. The cached
     * rank entries are not changed here.
     */
    public MutableLiveData<DataResource<Integer>> setRankSwitch(int rankType, int enable) {
        MutableLiveData<DataResource<Integer>> retLiveData = new MutableLiveData<>();
        FriendRank.SwitchReq req = new FriendRank.SwitchReq();
        req.roleId = AccountMgr.getInstance().getCurrentRoleId();
        req.rankType = rankType;
        req.enabled = enable;
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .friendRankSwitch(req)
                .enqueue(new NetCallback<FriendRank.SwitchResp>() {
                    @Override
                    public void onSuccessful(@NonNull Result<FriendRank.SwitchResp> result) {
                        retLiveData.postValue(DataResource.success(rankType));
                    }

                    @Override
                    public void onFail(int status, String errorMsg) {
                        retLiveData.postValue(DataResource.error(errorMsg, rankType));
                    }

                    @Override
                    public void onFail(int errCode) {
                    }
                });
        return retLiveData;
    }

    //动态设置排行类型
    public void setRankType(int newRankType) {
        // Selecting the current type does nothing. So does a type missing from the cached list,
        // including before the first list response arrives. For example, setRankType(5) is ignored
        // when no cached entry has type 5.
        if (curRankType == newRankType) {
            return;
        }
        FriendRank.RankInfo rankInfo = getRankInfo(newRankType);
        if (rankInfo == null) {
            return;
        }
        // The field is updated before the request so the response passes the current-type check in
        // getRankList.
        curRankType = newRankType;
        getRankList(curRankType, dateKey);
    }

    /**
     * Unlike getRankInfo(int), this makes a network request. It posts the server's entry list,
     * which may be null inside a success, without storing it in rankInfoList.
     */
    public void getRankInfo() {
        FriendRank.InfoReq req = new FriendRank.InfoReq();
        req.roleId = AccountMgr.getInstance().getCurrentRoleId();
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .getFriendRankInfo(req)
                .enqueue(new NetCallback<FriendRank.InfoResp>() {
                    @Override
                    public void onSuccessful(@NonNull Result<FriendRank.InfoResp> result) {
                        FriendRank.InfoResp resp = result.getData();
                        if (resp != null) {
                            rankInfoListLiveData.postValue(DataResource.success(resp.rankInfoList));
                        } else {
                            rankInfoListLiveData.postValue(DataResource.error(result.getReturnMsg(), null));
                        }
                    }

                    @Override
                    public void onFail(int status, String errorMsg) {
                        rankInfoListLiveData.postValue(DataResource.error(errorMsg, null));
                    }

                    @Override
                    public void onFail(int errCode) {
                    }
                });
    }

}
