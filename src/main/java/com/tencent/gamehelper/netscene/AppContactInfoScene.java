/*
 * Fetches one user's profile from /user/getuserinfo and, on success, writes it into local state:
 * the contact store, the app friendship record, the follow status and a per-user
 * stranger-notification count. The constructors fill the parameter map, and onNetEnd reads
 * friendUserId back from that same map as the fallback id. The sendEvent flag is true unless the
 * boolean constructor sets it, and it is passed to each store update.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.viewmodelstore.AppContactModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取用户信息
 *
 */
public class AppContactInfoScene extends BaseNetScene {

    private static final String TAG = "AppContactInfoScene";

    private Map<String, Object> params = new HashMap<String, Object>();

    private boolean sendEvent = true;

    public AppContactInfoScene(long friendUserId){
        this(friendUserId,0);
    }

    public void setHomePage(boolean homePage){
        // Takes effect only if called before the request parameters are read, because
        // getRequestParams returns this map itself.
        params.put("homePage", homePage);
    }

    public AppContactInfoScene(long friendUserId, boolean sendEvent){
        this(friendUserId,0);
        this.sendEvent = sendEvent;
    }

    public AppContactInfoScene(long friendUserId, int gameId){
        params.put("friendUserId", friendUserId);
        // A gameId of 0 leaves the key out of the request, which is how the other two constructors
        // call this one.
        if (gameId != 0) {
            params.put("gameId", gameId);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/user/getuserinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int error, int errCode, String errMsg, JSONObject response) {
        if (error == 0 && errCode == 0) {
            if (response == null) {
                return 0;
            }
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                // The requested id is only the fallback; a userId in the reply replaces it, so
                // everything below is keyed by the id the server returned.
                long userId = (long)params.get("friendUserId");
                if(data.has("userId")){
                    userId = DataUtil.accurateOptLong(data, "userId");
                }
                AppContact contact = AppContact.initFromJson(userId, data, sendEvent);
                long myUserId = AccountMgr.getInstance().getMyselfUserId();
                if (userId != myUserId){/// 如果是自己的话不用 加关系
                    // The blacklist check runs first and wins even when initFromJson returned no
                    // contact; only otherwise does f_canAdd choose between the stranger and
                    // app-friend relationship.
                    if(AppFriendShipManager.getInstance().isAppBlacklist(userId,myUserId)){
                        ///处于被拉黑状态
                        AppFriendShipManager.getInstance().setUserAppFriendShip(userId,myUserId, AppFriendShipManager.PossessAppFriendShipType.AddBlackList,sendEvent);
                    }else if (contact != null) {
                        if (contact.f_canAdd){/// 只能加为陌生人
                            AppFriendShipManager.getInstance().setUserAppFriendShip(userId,myUserId, AppFriendShipManager.PossessAppFriendShipType.AddStranger,sendEvent);
                        }else {/// 只能加为悄悄关注
                            AppFriendShipManager.getInstance().setUserAppFriendShip(userId,myUserId, AppFriendShipManager.PossessAppFriendShipType.AddAppFriend,sendEvent);
                        }
                    }
                    // 关注状态
                    if (contact != null) {
                        FollowManager.getInstance().updateFollowStatus(userId, contact.f_relation);
                    }
                }
                if (contact != null) {
                    // The resolved id is stamped on the contact before saving so the stored record
                    // matches the keys used above.
                    contact.f_userId = userId;
                    AppContactModel.Companion.get().addOrUpdate(contact,sendEvent);
                }

                /// 陌生人通知消息 免打扰设置
                if(data.has("strangerMsgCount")) {
                    // Because has() was checked first, the default 60 applies only when the key is
                    // present but its value is not a number.
                    int count = data.optInt("strangerMsgCount", 60);
                    ConfigManager.getInstance().putIntConfig("KEY_STRANGER_NOTIFY_MGS_COUNT" + userId, count);
                }
            }
        } else if (errCode == -39003) {
            // 取关状态
            long userId = (long)params.get("friendUserId");
            // On this code there is no data to read, so the requested friendUserId is used.
            FollowManager.getInstance().updateFollowStatus(userId, 5);
        }
        return 0;
    }
}
