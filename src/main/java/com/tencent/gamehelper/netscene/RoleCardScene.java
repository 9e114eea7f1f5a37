/*
 * Fetches a role card with the base card command and, unless told not to, caches the full reply.
 * The three shorter constructors all funnel into the seven-argument one, filling missing ids with
 * 0 and setting handleResult to true. onNetEnd stores the reply under the role and game ids, then
 * refreshes the icon on a locally known role, either with a plain store or with an icon-update
 * event, depending on notifyIconUpdate.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.storage.RoleCardStorage;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleCardScene
        extends BaseNetScene
{
    private long roleId;
    private int gameId;
    private Map<String, Object> params = new HashMap();
    /**
     * When false, onNetEnd ignores the reply entirely.
     */
    private boolean handleResult;
    /**
     * Chooses between storing the icon with an event broadcast and storing it with a plain write.
     */
    private boolean notifyIconUpdate;

    public RoleCardScene(int gameId, long roleId, int apiVersion)
    {
        // Chains through the four-argument constructor with myRoleId 0, which leads to the current
        // role being used.
        this(gameId, roleId, 0L, apiVersion);
    }

    public RoleCardScene(int gameId, long roleId, long myRoleId, long roleAreaId, int apiVersion)
    {
        // The argument order changes here: apiVersion comes before roleAreaId in the full
        // constructor, and friendUserId is 0.
        this(gameId, roleId, myRoleId, apiVersion, roleAreaId, 0L, true);
    }

    public RoleCardScene(int gameId, long roleId, long myRoleId, int apiVersion)
    {
        // Passes roleAreaId 0, which is still sent because roleAreaId is always added.
        this(gameId, roleId, myRoleId, 0L, apiVersion);
    }

    public RoleCardScene(int gameId, long roleId, long myRoleId, int apiVersion, long roleAreaId, long friendUserId, boolean handleResult)
    {
        // Precondition: platform account info is non-null, since its fields are read directly.
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        this.params.put("userId", info.userId);
        this.params.put("token", info.token);
        this.params.put("gameId", Integer.valueOf(gameId));
        if (roleId > 0L) {
            this.params.put("roleId", Long.valueOf(roleId));
        }
        this.gameId = gameId;
        this.roleId = roleId;
        this.handleResult = handleResult;
        if (myRoleId > 0L) {
            this.params.put("myRoleId", Long.valueOf(myRoleId));
        } else if (AccountMgr.getInstance().getCurrentRole() != null) {
            this.params.put("myRoleId", Long.valueOf(AccountMgr.getInstance().getCurrentRole().f_roleId));
        }
        // apiVersion is sent only from 2 upward; 0 or 1 leave it out.
        if (apiVersion >= 2) {
            this.params.put("apiVersion", Integer.valueOf(apiVersion));
        }
        if (friendUserId > 0L) {
            this.params.put("friendUserId", Long.valueOf(friendUserId));
        }
        // roleAreaId is sent even when it is 0, unlike the other optional ids.
        this.params.put("roleAreaId", Long.valueOf(roleAreaId));
    }

    public String getSceneCmd()
    {
        return "/game/rolecard";
    }

    protected Map<String, Object> getRequestParams()
    {
        return this.params;
    }

    protected int onNetEnd(int errCode, int errSubCode, String msg, JSONObject data)
    {
        if (this.handleResult)
        {
            // Logs the raw reply before any check, so failed replies are logged too.
            TLog.e("voken", "rolecard = " + data);
            if ((errCode == 0) && (errSubCode == 0) && (data != null))
            {
                RoleCard localRole = new RoleCard();
                // Unlike RoleCard3Scene, this reads roleId directly from the data object rather
                // than from a nested card.
                long roleId = JsonUtil.optLong(data.optJSONObject("data"), "roleId");
                if (roleId > 0L) {
                    this.roleId = roleId;
                }
                localRole.f_roleId = this.roleId;
                localRole.f_gameId = this.gameId;
                // Caches the whole response object, including the outer wrapper around data.
                localRole.f_jsonData = data.toString();
                RoleCardStorage.getInstance().addOrUpdate(localRole);
                Role localRoleData = RoleManager.getInstance().getRoleByRoleId(this.roleId);
                if (localRoleData != null) {
                    try
                    {
                        // getJSONObject throws JSONException when the data key is missing; the
                        // catch below only prints it, and the card has already been stored by
                        // then.
                        localRoleData.f_roleIcon = data.getJSONObject("data").optString("roleIcon");
                        if (this.notifyIconUpdate)
                        {
                            // Stores the role and broadcasts the full response text with the
                            // icon-update event.
                            RoleStorage.getInstance().addOrUpdate(localRoleData, false);
                            EventDispatcher.getInstance().sendEvent(EventId.ON_COMMON_ROLE_ICON_UPDATE, data.toString());
                        }
                        else
                        {
                            RoleStorage.getInstance().addOrUpdate(localRoleData);
                        }
                    }
                    catch (JSONException localJSONException)
                    {
                        localJSONException.printStackTrace();
                    }
                }
            }
        }
        // Returns 0 whether or not the reply was handled.
        return 0;
    }
}
