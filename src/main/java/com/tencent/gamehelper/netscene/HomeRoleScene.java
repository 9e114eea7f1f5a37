/*
 * Requests a role card from /game/rolecard and, when caching is on, stores the reply locally and
 * refreshes the role icon. Every constructor funnels into the seven-argument one, which fills the
 * parameter map from the platform account and the current role. It also records gameId, roleId and
 * the caching flag for onNetEnd to use. isUpdateRoleIcon sets a flag that onNetEnd reads, so it
 * must be called before the response arrives.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.storage.viewmodelstore.RoleCardModel;
import com.tencent.tlog.a;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HomeRoleScene extends BaseNetScene {
    private int mGameId;
    private boolean mIsUpdateIcon;
    private long mRoleId;
    /**
     * The constructors without a shouldCache argument pass true here.
     */
    private boolean mShouldCache;
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/game/rolecard";
    }

    public HomeRoleScene(int gameId, long roleId, int apiVersion) {
        // Chains through the four- and five-argument forms with myRoleId 0, so the current role
        // fills myRoleId and caching is on.
        this(gameId, roleId, 0L, apiVersion);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    /**
     * The flag is passed inverted to updateRoleIcon. It defaults to false, so true is passed
     * unless this is called.
     */
    public void isUpdateRoleIcon(boolean isUpdateIcon) {
        this.mIsUpdateIcon = isUpdateIcon;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        // Without caching, nothing is stored and the method just returns 0.
        if (this.mShouldCache) {
            a.d("voken", "rolecard = " + data);
            if (result == 0 && returnCode == 0 && data != null) {
                RoleCard roleCard = new RoleCard();
                // A positive roleId in the reply replaces the constructor's value, otherwise the
                // constructor's value is kept. For example, a scene built with roleId 0 (so no
                // roleId is sent) whose reply holds 123 stores the card under 123.
                long accurateOptLong = DataUtil.accurateOptLong(data.optJSONObject("data"), "roleId");
                if (accurateOptLong > 0) {
                    this.mRoleId = accurateOptLong;
                }
                roleCard.f_roleId = this.mRoleId;
                roleCard.f_gameId = this.mGameId;
                // The whole response object, not just its data field, is kept as the card's JSON.
                roleCard.f_jsonData = data.toString();
                RoleCardModel.Companion.get().addOrUpdate(roleCard);
                // getJSONObject throws when data is absent, and the catch stops that from escaping
                // onNetEnd after the card has already been saved.
                try {
                    JSONObject dataObject = data.getJSONObject("data");
                    RoleManager.getInstance().updateRoleIcon(this.mRoleId, dataObject.optString("roleIcon"), !this.mIsUpdateIcon);
                } catch (Exception e) {
                    a.d("HomeRoleScene", e.getMessage());
                }
            }
        }
        return 0;
    }

    /**
     * roleAreaId comes before apiVersion here but after it in the seven-argument form. This
     * overload fixes friendUserId to 0 and caching to true.
     */
    public HomeRoleScene(int gameId, long roleId, long myRoleId, long roleAreaId, int apiVersion) {
        this(gameId, roleId, myRoleId, apiVersion, roleAreaId, 0L, true);
    }

    public HomeRoleScene(int gameId, long roleId, long myRoleId, int apiVersion) {
        this(gameId, roleId, myRoleId, 0L, apiVersion);
    }

    public HomeRoleScene(int gameId, long roleId, int apiVersion, boolean shouldCache) {
        this(gameId, roleId, 0L, apiVersion, shouldCache);
    }

    public HomeRoleScene(int gameId, long roleId, long myRoleId, int apiVersion, boolean shouldCache) {
        this(gameId, roleId, myRoleId, apiVersion, 0L, 0L, shouldCache);
    }

    public HomeRoleScene(int gameId, long roleId, long myRoleId, int apiVersion, long friendUserId, boolean shouldCache) {
        this(gameId, roleId, myRoleId, apiVersion, 0L, friendUserId, shouldCache);
    }

    public HomeRoleScene(int gameId, long roleId, long myRoleId, int apiVersion, long roleAreaId, long friendUserId, boolean shouldCache) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        this.params.put("userId", platformAccountInfo.userId);
        this.params.put("token", platformAccountInfo.token);
        this.params.put("gameId", Integer.valueOf(gameId));
        // A non-positive role id is left out of the request but is still recorded in mRoleId.
        if (roleId > 0) {
            this.params.put("roleId", Long.valueOf(roleId));
        }
        this.mGameId = gameId;
        this.mRoleId = roleId;
        this.mShouldCache = shouldCache;
        // myRoleId falls back to the current role's id and is omitted only when neither is
        // available.
        if (myRoleId > 0) {
            this.params.put("myRoleId", Long.valueOf(myRoleId));
        } else if (AccountMgr.getInstance().getCurrentRole() != null) {
            this.params.put("myRoleId", Long.valueOf(AccountMgr.getInstance().getCurrentRole().f_roleId));
        }
        // Versions 0 and 1 are not sent.
        if (apiVersion >= 2) {
            this.params.put("apiVersion", Integer.valueOf(apiVersion));
        }
        // friendUserId is always present: a positive value goes as a Long, otherwise it is an
        // Integer 0.
        if (friendUserId > 0) {
            this.params.put("friendUserId", Long.valueOf(friendUserId));
        } else {
            this.params.put("friendUserId", Integer.valueOf(0));
        }
        // roleAreaId is sent even when it is 0.
        this.params.put("roleAreaId", Long.valueOf(roleAreaId));
    }
}
