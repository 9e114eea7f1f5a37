/*
 * Keeps an in-memory map from user ID to relation code and answers follow queries from it.
 * Callback-style queries run at once if the full list has been loaded by updateFollowList;
 * otherwise they are queued and run in order when it arrives. A logout event clears the map and
 * returns to the not-ready state. updateFollowStatus posts events when a relation or the follow
 * state changes. The class also sends add-friend requests and a follow-back invite through
 * PGSimpleAccess command 4104.
 */
package com.tencent.gamehelper.manager;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FollowInfo;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class FollowManager implements IEventHandler {

    private static volatile FollowManager sInstance;

    /**
     * Invite return code that sendFollowBackInvite handles by recording relation 1 for the target
     * user.
     */
    private static final int IM_FOLLOW_BACK_ALREADY_MUTUAL_FOLLOWED = -4046;

    public static FollowManager getInstance() {
        if (sInstance == null) {
            synchronized (FollowManager.class) {
                if (sInstance == null) {
                    sInstance = new FollowManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Registers for logout in the constructor, so the singleton listens from the first getInstance
     * call.
     */
    private FollowManager() {
        EventCenter.getInstance().regEventProc(EventId.ON_CAMP_LOGOUT, this);
    }

    /**
     * Relation codes as this class reads them: 1 and 2 count as following, 1 and 3 as fan, and an
     * absent entry reads as 5 through getRelation.
     */
    private final HashMap<Long, Integer> followMap = new HashMap<>();

    /**
     * False until updateFollowList runs, and reset by clear.
     */
    private boolean isReady;
    private final List<Runnable> callbackTask = new ArrayList<>();

    public void isFollow(long userId, ICallback<Long, Boolean> callback) {
        // The follow state is read when the runnable runs, so a queued query sees the data from
        // the first full load, not the data at queue time.
        handleTask(() -> callback.onCallback(userId, isFollow(userId)));
    }

    public void getRelation(long userId, ICallback<Long, Integer> callback) {
        handleTask(() -> callback.onCallback(userId, getRelation(userId)));
    }

    private void handleTask(Runnable runnable) {
        if (isReady) {
            runnable.run();
        } else {
            callbackTask.add(runnable);
        }
    }

    /**
     * Adds or overwrites entries without clearing first, so users missing from the list keep their
     * old relation. No relation events are posted here, unlike updateFollowStatus.
     */
    public void updateFollowList(List<AppContact> list) {
        for (AppContact contact : list) {
            followMap.put(contact.f_userId, contact.f_relation);
        }
        isReady = true;
        notifyDataReady();
    }

    public void updateFollowStatus(List<AppContact> list) {
        for (AppContact contact : list) {
            updateFollowStatus(contact.f_userId, contact.f_relation);
        }
    }

    public void updateFollowStatus(long userId, int relation) {
        Integer preRelation = followMap.get(userId);
        followMap.put(userId, relation);
        // The null case is tested first because comparing a null Integer with an int would unbox
        // it and throw.
        if (preRelation == null || preRelation != relation) {
            EventCenter.getInstance().postEvent(EventId.ON_USER_RELATION_CHANGE, new FollowInfo(userId, isFollowStatus(relation) ? 1 : 0, relation));
        }
        // A second event fires only when the follow state flips. For example, 2→1 posts only the
        // relation event, 3→1 posts both, and a new user at 3 posts only the relation event.
        if (isFollowStatus(preRelation) != isFollowStatus(relation)) {
            EventCenter.getInstance().postEvent(EventId.ON_INFO_FOLLOW_USER_CHANGE, new FollowInfo(userId, isFollowStatus(relation) ? 1 : 0, relation));
        }
    }

    private boolean isFollowStatus(Integer integer) {
        return integer != null && (integer == 1 || integer == 2);
    }

    public boolean isFollow(long userId) {
        return isFollowStatus(followMap.get(userId));
    }

    /**
     * 是否是粉丝
     *
     * @param userId userId
     * @return true: 是粉丝
     */
    public boolean isFans(long userId) {
        Integer integer = followMap.get(userId);
        return integer != null && (integer == 1 || integer == 3);
    }

    public int getRelation(long userId) {
        Integer relation = followMap.get(userId);
        // Unknown users report 5, so 5 also stands for "no entry".
        return relation == null ? 5 : relation;
    }

    /**
     * Later isFollow and getRelation callbacks queue again until the next updateFollowList; tasks
     * already queued stay queued.
     */
    public void clear() {
        followMap.clear();
        isReady = false;
    }

    private void notifyDataReady() {
        // Each task is removed only after it runs; if one throws, it and every later task stay
        // queued for the next updateFollowList.
        Iterator<Runnable> iterator = callbackTask.iterator();
        while (iterator.hasNext()) {
            iterator.next().run();
            iterator.remove();
        }
    }

    public void addFriend(long userId, INetSceneCallback callback) {
        String userIds = String.valueOf(userId);
        BaseNetScene scene = new AddFriendScene(userIds, 0, 0L);
        scene.setCallback(callback);
        SceneCenter.getInstance().doScene(scene);
    }

    public void addFriendAndSendFollowBackInvite(
            long toUserId, long roleId,
            INetSceneCallback callback,
            FollowBackInviteCallback followBackInviteCallback) {
        // The caller's callback always runs first, and the invite is sent only when both result
        // and returnCode are 0. The invite's own outcome goes to followBackInviteCallback.
        addFriend(toUserId, (result, returnCode, errMsg, jsonObj, data) -> {
            if (callback != null) {
                callback.onNetEnd(result, returnCode, errMsg, jsonObj, data);
            }
            if (result == 0 && returnCode == 0) {
                sendFollowBackInvite(toUserId, roleId, followBackInviteCallback);
            }
        });
    }

    public void sendFollowBackInvite(long toUserId, long toRoleId, final FollowBackInviteCallback callback) {
        IMSendFollowBackInviteReq req = new IMSendFollowBackInviteReq();
        req.fromUserId = AccountMgr.getInstance().getMyselfUserId();
        req.toUserId = toUserId;
        req.fromRoleId = AccountMgr.getInstance().getCurrentRoleId();
        req.toRoleId = toRoleId;
        String bodyString = JsonUtils.toJson(req);

        new PGSimpleAccess(4104) {
            @Override
            public void onRecvMsg(int ret, String retMsg, JSONObject voData) {
                // Records relation 1 through updateFollowStatus, which posts the change events;
                // the callback still receives this return code.
                if (ret == IM_FOLLOW_BACK_ALREADY_MUTUAL_FOLLOWED) {
                    FollowManager.this.updateFollowStatus(req.toUserId, 1);
                }
                if (callback != null) {
                    callback.onRecvMsg(ret, retMsg);
                }
            }
        }.sendMessage(bodyString);
    }

    public interface FollowBackInviteCallback {
        void onRecvMsg(int ret, String retMsg);
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // clear runs on the UI thread.
        MainLooper.runOnUiThread(() -> {
            if (id == EventId.ON_CAMP_LOGOUT) {
                clear();
            }
        });
    }

    /**
     * Request body for the follow-back invite, converted to JSON by JsonUtils in
     * sendFollowBackInvite.
     */
    private static class IMSendFollowBackInviteReq {
        public long fromUserId;
        public long toUserId;
        public long fromRoleId;
        public long toRoleId;
    }

    public interface ICallback<T1, T2> {

        void onCallback(T1 t1, T2 t2);
    }

}
