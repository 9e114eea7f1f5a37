/*
 * Loads the data behind a user's homepage and carries out friendship actions on it by sending
 * network scenes through SceneCenter and turning each response into fragment calls, stored config
 * flags or EventCenter events. The shared model supplies the ids for each request. Its startTime
 * or endTime is also compared with the value tagged on a scene, so a response that no longer
 * matches the shown page is dropped. Follow, blacklist and delete actions end in requestStranger,
 * whose callback posts the friendship-change event. refreshUserInfo is the main refresh entry:
 * avatar and photo wall on every call, then user info at most once per two seconds.
 */
package com.tencent.g4p.minepage;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.intimacy.model.RelaApplyInfo;
import com.tencent.friendinvite.IntimacyRelaHomepageScene;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.AddBlackListScene;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DelFollowerScene;
import com.tencent.gamehelper.netscene.DeleteBlackListScene;
import com.tencent.gamehelper.netscene.DeleteFriendScene;
import com.tencent.gamehelper.netscene.GetAllRoleListWithIconScene;
import com.tencent.gamehelper.netscene.GetPhotoWallScene;
import com.tencent.gamehelper.netscene.HomeRoleSceneV3;
import com.tencent.gamehelper.netscene.SendProposeFriendScene;
import com.tencent.gamehelper.netscene.UserStrangerScene;
import com.tencent.gamehelper.ui.personhomepage.AvatarNetwork;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no UI itself: every visible change goes through the fragment or through EventCenter events
 * that other listeners handle.
 */
public class MinePagePresenter {
    /**
     * Receives page updates and supplies the host activity; the callbacks call into it without
     * further checks on most paths.
     */
    private MinePageFragment fragment;
    /**
     * Shared with the fragment: startTime and endTime are read when building requests and again in
     * callbacks to discard results for a page that has since changed.
     */
    private RoleListInfo model;

    //用户信息请求计时，用于限制请求频率
    private long lastContactRequestTime = 0;

    //buttons
    private String buttons = "";

    /**
     * Both references are kept for the presenter's lifetime; nothing here replaces or clears them.
     */
    public MinePagePresenter(MinePageFragment fragment, RoleListInfo model) {
        this.fragment = fragment;
        this.model = model;
    }

    /**
     * Routes logging through the fragment so all page logs share one sink.
     */
    private void log(String tag, String msg) {
        fragment.log(tag, msg);
    }

    /**
     * 主页用户信息返回
     */
    private final INetSceneCallback userInfoCallback = new INetSceneCallback() {
        // Handles user info from refreshUserInfo and requestContactInfo, which both tag the scene
        // with model.startTime. A success always returns early. Error types -30407 and -39003 post
        // a finish of the activity and then still fall through to showEmptyState. Error type
        // -75001 only marks the page blacked. Any other failure shows the empty state.
        @Override
        public void onNetEnd(int errCode, int errType, String errMsg, JSONObject retJsonObj, Object object) {
            //测速点获取主页面数据结束
            TimeCountUtil.markPoint("getuserinfo req end");

            log("voken", "getUserInfo callback data = " + retJsonObj);
            // Both codes must be zero; errCode 0 with a non-zero errType takes the error branches.
            if (errCode == 0 && errType == 0) {
                // The tag set by the requester; unboxing assumes it was set as a Long, as both
                // requesters do.
                final long edition = (Long)object;
                // If model.startTime changed while the request was in flight, the reply is ignored
                // silently and the success path still returns below without showing the empty
                // state.
                if (model.startTime == edition && retJsonObj != null){//数据没过期

                    // A successful reply clears any earlier blacked state set by the -75001
                    // branch.
                    fragment.setBlacked(false);
                    JSONObject dataObj = retJsonObj.optJSONObject("data");
                    if (dataObj == null) {
                        return;
                    }
                    // accurateOptLong is used rather than optLong to read the id at full
                    // precision.
                    long userId = DataUtil.accurateOptLong(dataObj, "userId");
                    String buts = dataObj.optString("buttons");

                    // The buttons are cached only for the signed-in user's own page, so
                    // refreshUserInfo can replay them with cached data later.
                    if (AccountMgr.getInstance().getMyselfUserId() == userId) {
                        buttons = buts;
                    }

                    log("voken", "notify UserInfo change");
                    // TRUE marks this as fresh network data, unlike the FALSE notifications sent
                    // from cache in refreshUserInfo.
                    EventCenter.getInstance().nofityEvent(EventId.ON_MINEPAGE_USERINFOCHANGE, userId, Boolean.TRUE,buts);
                    fragment.setCurrentUser(userId);

                    // redPoint
                    // 活动红点
                    // 升级红点
                    if (dataObj != null) {
                        // When redPoint is present, each flag takes its value or false when its
                        // key is missing, whichever user the page shows. When redPoint is absent,
                        // both flags are cleared only on the user's own page; another user's page
                        // leaves them untouched.
                        if (dataObj.has("redPoint")) {
                            JSONObject redPointObj = dataObj.optJSONObject("redPoint");
                            // 活动红点
                            if (redPointObj.has("activity")) {
                                ConfigManager.getInstance().putBooleanConfig("MINE_ACTIVITY_RED_POINT", redPointObj.optBoolean("activity"));
                            } else {
                                ConfigManager.getInstance().putBooleanConfig("MINE_ACTIVITY_RED_POINT", false);
                            }
                            // 升级红点
                            if (redPointObj.has("level")) {
                                ConfigManager.getInstance().putBooleanConfig("MINE_LEVEL_RED_POINT", redPointObj.optBoolean("level"));
                            } else {
                                ConfigManager.getInstance().putBooleanConfig("MINE_LEVEL_RED_POINT", false);
                            }
                        } else if (userId == AccountMgr.getInstance().getMyselfUserId()) {
                            // The own page sent no red point data, so both stored flags are reset
                            // rather than left from an earlier reply.
                            ConfigManager.getInstance().putBooleanConfig("MINE_ACTIVITY_RED_POINT", false);
                            ConfigManager.getInstance().putBooleanConfig("MINE_LEVEL_RED_POINT", false);
                        }
                    }
                }
                // Ends the success path so the error handling below never runs for errCode 0 and
                // errType 0.
                return;
            } else if (errType == -30407 || errType == -39003) {
                // Finishing the activity and showing the toast are posted to the GameTools handler
                // and run there later. Execution continues at once into the checks below.
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment == null) {
                            return;
                        }

                        // Closes the whole page and then shows the server's message.
                        fragment.getActivity().finish();
                        TGTToast.showToast(errMsg);
                    }
                });
            }
            // The activity is checked as not destroyed or finishing before the blacked state is
            // applied.
            if (errType == -75001) {//-75001为被拉黑情况下直接访问
                if (fragment == null) {
                    return;
                }

                final Activity activity = fragment.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    fragment.setBlacked(true);
                }
                return;
            }

            // Reached for every failure except -75001, including the two types that already
            // scheduled a finish.
            fragment.showEmptyState(true);
        }
    };//获取用户信息返回end

    /**
     * 获取照片牆返回
     */
    private final INetSceneCallback photoWallCallback = new INetSceneCallback() {
        // Passes the reply's data object to the fragment on success only; optJSONObject yields
        // null when data is absent, and failures leave the page data unchanged.
        @Override
        public void onNetEnd(int errCode, int errType, String errMsg, JSONObject retJsonObj, Object object) {
            //测速点获取主页面数据结束
            TimeCountUtil.markPoint("get photo wall req end");

            log("voken", "getPhotoWall callback");
            if (errCode == 0 && errType == 0) {
                JSONObject data = retJsonObj.optJSONObject("data");

                fragment.setPageData(data);
            }
        }
    };

    /**
     * 角色列表返回
     */
    private final INetSceneCallback roleListCallback = new INetSceneCallback() {
        // Rebuilds the role list from data under the key 20004. The list is empty when the request
        // fails or the key is missing, and it is stored in the model and announced in every case.
        @Override
        public void onNetEnd(final int errCode, final int errType, final String errMsg, JSONObject retJsonObj, Object object) {
            final List<Role> roles = new ArrayList<>();
            if (errCode == 0 && errType == 0) {
                if (null != retJsonObj && retJsonObj.optJSONObject("data") != null) {
                    // Any missing level of the JSON leaves roles empty instead of throwing.
                    JSONArray jsonArray = retJsonObj.optJSONObject("data").optJSONArray("20004");
                    if (null != jsonArray) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject roleObj = jsonArray.optJSONObject(i);
                            if (null != roleObj) {
                                RoleModel roleModel = RoleModel.getRoleModelFromContact(roleObj);
                                // Only the entry at index 0 is flagged as main role. If that entry
                                // is null, no role gets the flag.
                                if (i == 0) {
                                    roleModel.f_isMainRole = true;
                                }
                                JSONArray textArray = roleObj.optJSONArray("roleText");
                                List<String> texts = new ArrayList<>();
                                // Starts as a zero-length array so entries without roleText still
                                // get a non-null, empty array.
                                roleModel.roleTextArray = new String[0];
                                if (textArray != null) {
                                    for (int j = 0; j < textArray.length(); ++j) {
                                        texts.add(textArray.optString(j));
                                    }

                                }
                                // toArray with the zero-length array allocates a new String array
                                // of exactly texts.size(); for example, two texts give a
                                // two-element array.
                                roleModel.roleTextArray = texts.toArray(roleModel.roleTextArray);
                                roles.add(roleModel);
                            }
                        }
                    }
                }
            } else {
                // The server message is toasted only while the network is connected, which avoids
                // extra toasts when offline.
                if(NetTools.getInstance().isConnected()) {
                    TGTToast.showToast(errMsg, Toast.LENGTH_SHORT);
                }
            }

            // Replaces the old list even on failure, so a failed request leaves the model with no
            // roles.
            model.roles = roles;

            // The event carries the startTime tag set in requestRoleList, so listeners can match
            // it to their page.
            EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_ROLELISTCHANGE, object);
        }
    };

    /**
     * 亲密关系回调
     */
    private INetSceneCallback intimacyCallback = new INetSceneCallback() {
        // Picks one intimacy relation to announce and posts ON_MINEPAGE_INTIMACY at most once per
        // reply. An empty list posts null. The first entry with a non-empty relationDesc wins.
        // Otherwise the entry whose roleId equals model.endTime is chosen, and failing that the
        // first collected entry. Failed requests post nothing.
        @Override
        public void onNetEnd(int errCode, int errType, String errMsg, JSONObject retJsonObj, Object object) {
            if (errCode == 0 && errType == 0) {
                if (retJsonObj == null) {
                    return;
                }

                JSONObject dataObj = retJsonObj.optJSONObject("data");
                if (dataObj == null) {
                    return;
                }

                JSONArray relationDescList = dataObj.optJSONArray("intimacyRela");
                // A null event lets listeners clear the relation display when the server returns
                // none.
                if(relationDescList == null || relationDescList.length() == 0) {
                    EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_INTIMACY, null);
                    return;
                }

                //如果返回列表长度大于1才为true
                boolean visible = relationDescList.length() > 1;
                // Defaults to 1 when the server omits clicked; the value is copied into the type
                // of whichever entry gets posted.
                int clicked = dataObj.optInt("clicked", 1);
                ArrayList<RelaApplyInfo> list = new ArrayList<>();
                for(int i=0; relationDescList != null && i<relationDescList.length(); i++) {
                    JSONObject relaObj = relationDescList.optJSONObject(i);
                    if (relaObj == null) {
                        continue;
                    }

                    RelaApplyInfo info = new RelaApplyInfo();
                    // Fields are filled from differently named keys: timestamp from roleId,
                    // content from relationDesc, title from icon, description from textColor, icon
                    // from bgColor.
                    info.timestamp = relaObj.optLong("roleId", 0);
                    info.content = relaObj.optString("relationDesc");
                    info.title = relaObj.optString("icon");
                    info.description = relaObj.optString("textColor");
                    info.icon = relaObj.optString("bgColor");

                    // True only when the server sent more than one entry, for example two entries
                    // give true and one gives false.
                    info.visible = visible;

                    //通知获取单条亲密关系描述
                    if(!TextUtils.isEmpty(info.content)) {
                        // Stops at the first entry with text; later entries are neither built nor
                        // posted.
                        info.type = clicked;
                        EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_INTIMACY, info);
                        return;
                    }

                    list.add(info);
                }

                // Empty only if every entry was null; nothing is posted then.
                if(list.isEmpty()) {
                    return;
                }

                if(model != null) {
                    for(RelaApplyInfo relaApplyInfo : list) {
                        // Matching on timestamp, which holds roleId. For example, entries with
                        // roleId 5 and 7 and model.endTime 7 post the second entry.
                        if(relaApplyInfo != null && relaApplyInfo.timestamp == model.endTime) {
                            relaApplyInfo.type = clicked;
                            EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_INTIMACY, relaApplyInfo);
                            return;
                        }
                    }
                }

                //通知获取亲密关系描述列表
                RelaApplyInfo applyInfo = list.get(0);
                // list holds only non-null entries, so this falls back to the first one built.
                if (applyInfo != null) {
                    applyInfo.type = clicked;
                }
                // The chosen fallback is posted with visible and type already set.
                EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_INTIMACY, applyInfo);
            }
        }
    };

    /**
     * 关注返回
     */
    private final INetSceneCallback addFriendCallback = new INetSceneCallback() {

        // Handles the follow result: success shows the server tip or a default text and posts a
        // friendship change; failure hides the progress indicator and toasts the error.
        @Override
        public void onNetEnd(int errCode, int errType, String errMsg, JSONObject retJsonObj, Object object) {
            if (errCode == 0 && errType == 0) {
                String tipString = null;
                if (retJsonObj != null && retJsonObj.optJSONObject("data") != null) {
                    JSONObject reJson = retJsonObj.optJSONObject("data");
                    tipString = reJson.optString("tips");
                }

                // An empty or missing tips value falls back to the built-in success text.
                TGTToast.showCenterPicToast(TextUtils.isEmpty(tipString) ? "关注成功" : tipString);

                EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_FRIENDSHIPCHANGE, null);
            } else {
                // Only the failure path posts HIDEPROGRESS here; on success the friendship-change
                // event is posted instead.
                EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_HIDEPROGRESS, null);
                TGTToast.showToast(errMsg, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 加好友返回
     */
    private final INetSceneCallback proposeFriendCallback = new INetSceneCallback() {
        // Same flow as the follow callback, but it reads the tip key and uses a different default
        // text.
        @Override
        public void onNetEnd(final int errCode, final int errType, final String errMsg, JSONObject retJsonObj, Object object) {
            if (errCode == 0 && errType == 0) {
                String text = null;
                if (retJsonObj != null && retJsonObj.optJSONObject("data") != null) {
                    text = retJsonObj.optJSONObject("data").optString("tip");
                }
                // Shown for a missing data object or an empty tip.
                TGTToast.showCenterPicToast(TextUtils.isEmpty(text) ? "游戏好友已发送申请" : text);

                EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_FRIENDSHIPCHANGE, null);
            } else {
                EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_HIDEPROGRESS, null);
                TGTToast.showToast(errMsg, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 拉黑/删除好友返回
     */
    private final INetSceneCallback friendOpCallback = new INetSceneCallback() {
        // Shared by blacklist add and remove and by friend deletion. Success re-queries the
        // relation through requestStranger instead of posting an event directly. Failure only
        // hides the progress indicator.
        @Override
        public void onNetEnd(final int errCode, final int errType, final String errMsg,
                             JSONObject retJsonObj, Object object) {
            if (errCode == 0 && errType == 0) {
                // Uses the model's current startTime, so the later check in
                // friendshipChangeCallback compares against the page shown when the action
                // finished.
                requestStranger(model.startTime);
            } else {
                EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_HIDEPROGRESS, null);
            }
        }
    };

    /**
     * Posts a friendship change for the stranger query only when its tag still equals
     * model.startTime. The error codes are not checked, so a failed query posts the event as well.
     */
    private final INetSceneCallback friendshipChangeCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(final int errCode, final int errType, final String errMsg,
                             JSONObject retJsonObj, Object object) {
            // Unboxes the startTime tag set in requestStranger.
            long timestamp = (long) object;
            if (timestamp == model.startTime) {
                EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_FRIENDSHIPCHANGE, object);
            }
        }
    };

    /**
     * Sends the blacklist request. The result goes through friendOpCallback, so a success leads to
     * a refreshed relation via requestStranger.
     */
    public void addBlackList(long startTime) {
        AddBlackListScene addBlackListScene = new AddBlackListScene(startTime);
        addBlackListScene.setCallback(friendOpCallback);
        // showToast is set on the scene before it is sent.
        addBlackListScene.showToast();
        SceneCenter.getInstance().doScene(addBlackListScene);
    }

    private final INetSceneCallback removeFanCallback = new INetSceneCallback() {
        // After removing a fan, both the relation and the user info are refreshed before the
        // confirmation toast appears.
        @Override
        public void onNetEnd(int errCode, int errType, String errMsg, JSONObject retJsonObj, Object object) {
            if (errCode == 0 && errType == 0) {
                // requestContactInfo skips the two second throttle in refreshUserInfo and leaves
                // lastContactRequestTime unchanged.
                requestStranger(model.startTime);
                requestContactInfo();
                TGTToast.showToast("已移除粉丝", Toast.LENGTH_SHORT);
            } else {
                TGTToast.showToast(errMsg, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Sends the same homepage contact request as refreshUserInfo but without its throttle or
     * cached-data notification.
     */
    private void requestContactInfo() {
        BaseNetScene scene = new AppContactInfoScene(model.startTime, 20004);
        ((AppContactInfoScene) scene).setHomePage(true);
        scene.setCallback(userInfoCallback);
        // The tag is what userInfoCallback compares with model.startTime to drop stale replies.
        scene.setObject(model.startTime);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Follows the page's user, passing model.startTime as a string with model.endTime and the
     * current role id.
     */
    public void addFriend() {
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        BaseNetScene addFriendScene = new AddFriendScene("" + model.startTime, model.endTime, roleId, -1L);
        addFriendScene.setCallback(addFriendCallback);
        // The TRUE tag is attached only when both ids are positive; addFriendCallback does not
        // read it.
        if (model.endTime > 0 && roleId > 0) {
            addFriendScene.setObject(Boolean.TRUE);
        }
        SceneCenter.getInstance().doScene(addFriendScene);
    }

    /**
     * Sends a game friend proposal with the current role id and model.endTime; the result goes to
     * proposeFriendCallback.
     */
    public void proposeFriend() {
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        BaseNetScene addFriendScene = new SendProposeFriendScene(20004, roleId, model.endTime, 3);
        addFriendScene.setCallback(proposeFriendCallback);
        SceneCenter.getInstance().doScene(addFriendScene);
    }

    /**
     * The caller's callback is optional and runs after the shared handling.
     */
    public void deleteBlackList(long startTime, INetSceneCallback callback) {
        DeleteBlackListScene deleteBlackListScene = new DeleteBlackListScene(startTime);
        deleteBlackListScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject retJsonObj, Object object) {
                // Runs the shared handling first, so requestStranger or the progress hide is
                // triggered before the caller sees the result.
                friendOpCallback.onNetEnd(errCode, errType, errMsg, retJsonObj, object);
                if (callback != null) {
                    callback.onNetEnd(errCode, errType, errMsg, retJsonObj, object);
                }
            }
        });
        deleteBlackListScene.showToast();
        SceneCenter.getInstance().doScene(deleteBlackListScene);
    }

    /**
     * Removes the given follower; removeFanCallback refreshes the page on success.
     */
    public void removeFan(long startTime) {
        BaseNetScene scene = new DelFollowerScene(startTime);
        scene.setCallback(removeFanCallback);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * isGame is passed to setIncludeSpecial; the result goes through friendOpCallback like
     * blacklist changes.
     */
    public void deleteFriend(long startTime, boolean isGame) {
        DeleteFriendScene deleteFriendScene = new DeleteFriendScene(startTime);
        deleteFriendScene.setIncludeSpecial(isGame);
        deleteFriendScene.setCallback(friendOpCallback);
        deleteFriendScene.showToast();
        SceneCenter.getInstance().doScene(deleteFriendScene);
    }

    /**
     * Starts the relation query that ends in ON_MINEPAGE_FRIENDSHIPCHANGE when the page still
     * matches.
     */
    public void requestStranger(long startTime) {
        UserStrangerScene scene = new UserStrangerScene(false);
        scene.setCallback(friendshipChangeCallback);
        // Tagged so friendshipChangeCallback can ignore replies for a page that has changed.
        scene.setObject(startTime);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 角色卡返回
     */
    public Map<Long, Long> roleRequestTimes = new HashMap<>();
    /**
     * Announces the role card for the current page. The reply is accepted only when both codes are
     * zero and the tag, or the data's roleId when untagged, equals model.endTime and is non-zero.
     */
    private final INetSceneCallback roleCardCallback = new INetSceneCallback() {

        @Override
        public void onNetEnd(int errCode, int errType, String errMsg, JSONObject retJsonObj, Object object) {
            //测速点获取用户角色数据结束
            TimeCountUtil.markPoint("get role req end");

            log("voken", "getFirstRoleDataFromNet callback");
            if (errType != 0 || errCode != 0) {
                return;
            }

            long roleId;
            // requestFirstRole always tags the scene with its startTime argument, so the data
            // fallback applies only to untagged scenes.
            if (object != null) {
                roleId = (long) object;
            } else {
                JSONObject roldObj = retJsonObj.optJSONObject("data");
                roleId = DataUtil.accurateOptLong(roldObj, "roleId");
            }

            // A nonzero tag equal to model.endTime passes. For example, a tag of 12 with
            // model.endTime 12 is accepted, and model.endTime 0 rejects every reply.
            if (roleId != model.endTime) {
                return;
            }

            if (roleId == 0) {
                return;
            }

            JSONObject dataObj = retJsonObj.optJSONObject("data");
            if (dataObj == null) {
                return;
            }

            JSONObject roleCardObj = dataObj.optJSONObject("roleCard");
            // The card's own roleId is sent with model.startTime to event listeners.
            long cardRoleId = DataUtil.accurateOptLong(roleCardObj, "roleId");
            EventCenter.getInstance().nofityEvent(EventId.ON_MINEPAGE_ROLECARDCHANGE, model.startTime, cardRoleId);
        }
    };


    /**
     * Throttles per startTime argument. For example, a call at 10,000 ms is stored, a repeat at
     * 10,500 ms is skipped since 500 < 1000, and a repeat at 11,200 ms goes through and overwrites
     * the time.
     */
    public void requestFirstRole(long startTime, long endTime, int gameId) {
        //测速点获取用户角色数据开始
        TimeCountUtil.markPoint("get role req start");

        //1秒内不重复请求同一个key
        if (roleRequestTimes.containsKey(startTime)) {
            if (System.currentTimeMillis() - roleRequestTimes.get(startTime) < 1000) {
                return;
            }
        }
        // The time is recorded before the request is sent, so a repeat within one second is
        // skipped even if the first request later fails.
        roleRequestTimes.put(startTime, System.currentTimeMillis());
        // Once more than 512 keys are held, the whole map is cleared, including the entry just
        // stored, so throttling restarts for every key.
        if (roleRequestTimes.size() > 512) {
            roleRequestTimes.clear();
        }
        log("voken", "getFirstRoleDataFromNet");
        // The user id comes from the model while the startTime and endTime arguments pick the
        // role; the startTime argument is then set as the tag checked in roleCardCallback.
        BaseNetScene firRoleScene = new HomeRoleSceneV3(model.startTime, 20004, startTime, endTime, "gamecard");
        firRoleScene.setObject(startTime);
        firRoleScene.setCallback(roleCardCallback);
        SceneCenter.getInstance().doScene(firRoleScene);
    }

    /*
     *请求亲密关系描述
     */
    public void requestIntimacy(long startTime) {
        // Has no throttle or tag; intimacyCallback picks the entry to post using model.endTime at
        // reply time.
        BaseNetScene relaIntimacyScene = new IntimacyRelaHomepageScene(startTime);
        relaIntimacyScene.setCallback(intimacyCallback);
        SceneCenter.getInstance().doScene(relaIntimacyScene);
    }

    /**
     * Runs on every refreshUserInfo call, before the throttled user info request.
     */
    public void requestPhotoWall(long userId) {
        //获取照片牆开始
        TimeCountUtil.markPoint("get photo wall req start");
        GetPhotoWallScene scene = new GetPhotoWallScene(userId);
        // The tag is set, but photoWallCallback does not check it.
        scene.setObject(userId);
        scene.setCallback(photoWallCallback);
        SceneCenter.getInstance().doScene(scene);
    }

    /*
     *请求角色列表
     */
    public void requestRoleList(long startTime) {
        // The id goes over as a string, and the numeric startTime is tagged so the role list event
        // can carry it.
        GetAllRoleListWithIconScene scene = new GetAllRoleListWithIconScene("" + startTime);
        scene.setCallback(roleListCallback);
        scene.setObject(startTime);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Avatar and photo wall are requested on every call. The user info request is throttled to
     * once per two seconds. lastContactRequestTime starts at 0, so the first call always passes.
     */
    public void refreshUserInfo() {
        //主页面刷新用户信息开始
        TimeCountUtil.markPoint("getuserinfo req start");

        //先请求头像
        AvatarNetwork avatarNetwork = new AvatarNetwork("" + model.startTime);
        // Started before the throttle check, so rapid refreshes still reload the avatar.
        avatarNetwork.getAvatar();

        requestPhotoWall(model.startTime);

        //请求间隔小于2秒时，不再请求用户信息
        if (System.currentTimeMillis() - lastContactRequestTime < 2000) {
            // For example, with the last request at 5,000 ms, a call at 6,500 ms returns here
            // since 1,500 < 2,000.
            return;
        }

        // When the contact is cached, listeners are told to redraw with it at once, and fresh data
        // follows from userInfoCallback.
        if (AppContactManager.getInstance().getAppContact(model.startTime) != null) {//缓存还在
            //先通知使用旧数据进行刷新界面
            if (AccountMgr.getInstance().getMyselfUserId() == model.startTime) {
                // Only the own page includes the buttons cached by userInfoCallback; FALSE marks
                // the data as cached.
                EventCenter.getInstance().nofityEvent(EventId.ON_MINEPAGE_USERINFOCHANGE, model.startTime, Boolean.FALSE, buttons);
            } else {
                EventCenter.getInstance().nofityEvent(EventId.ON_MINEPAGE_USERINFOCHANGE, model.startTime, Boolean.FALSE);
            }
        }

        // Same request as requestContactInfo; its reply is dropped if model.startTime changes
        // before it arrives.
        BaseNetScene roleSence = new AppContactInfoScene(model.startTime, 20004);
        ((AppContactInfoScene) roleSence).setHomePage(true);
        roleSence.setCallback(userInfoCallback);
        roleSence.setObject(model.startTime);
        SceneCenter.getInstance().doScene(roleSence);

        // Stored after the request is sent, so the two second window counts from the last request
        // issued.
        lastContactRequestTime = System.currentTimeMillis();
    }
}
