/*
 * Loads a role card for a user's role in a game, caches the raw response, and passes selected
 * fields to the role manager. The constructors build the request and record the game and role ids.
 * On success, onNetEnd stores the whole data object as a RoleCard keyed by role and game, then
 * reads the icon, segment level, season-visibility flags and display types from data.roleCard to
 * update RoleManager. mRoleId is shared state: the constructor sets it and the response may
 * replace it.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.storage.viewmodelstore.RoleCardModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HomeRoleSceneV3 extends BaseNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();
    /**
     * The game id saved for keying the cached card.
     */
    private int mGameId;
    /**
     * Starts as the requested role id and is replaced by a positive roleId from the response, so a
     * request made with roleId 0 is still cached under the returned id.
     */
    private long mRoleId;

    public HomeRoleSceneV3(final long userId, final int gameId, long roleId, final long myRoleId) {
        this(userId, gameId, roleId, myRoleId, null);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject rsp) {
        if (errType == 0 && errCode == 0) {
            if(rsp != null) {
                RoleCard roleCard = new RoleCard();
                JSONObject data = rsp.optJSONObject("data");
                if(data != null) {
                    JSONObject jsonRoleCard = data.optJSONObject("roleCard");
                    // Only a positive result replaces mRoleId; zero or a negative value keeps the
                    // requested id.
                    long roleId = DataUtil.accurateOptLong(jsonRoleCard,"roleId");
                    if(roleId > 0) {
                        mRoleId = roleId;
                    }
                    roleCard.f_roleId = mRoleId;
                    roleCard.f_gameId = mGameId;
                    roleCard.f_jsonData = data.toString();
                    // The cache is written before the roleCard null check, so data is saved even
                    // when the response has no roleCard object.
                    RoleCardModel.Companion.get().addOrUpdate(roleCard);
                    // Without roleCard, RoleManager is not updated.
                    if (jsonRoleCard == null) {
                        return 0;
                    }

                    String avatar = DataUtil.accurateOptString(jsonRoleCard, "icon", "");
                    int hisMaxSegmentLevel = jsonRoleCard.optInt("hisMaxSegmentLevel");
                    boolean canViewClassicSeasonRecordBrief = jsonRoleCard.optBoolean("canViewClassicSeasonRecordBrief");
                    boolean canViewEscapeSeasonRecordBrief = jsonRoleCard.optBoolean("canViewEscapeSeasonRecordBrief");
                    boolean canViewDadSeasonRecordBrief = jsonRoleCard.optBoolean("canViewDadSeasonRecordBrief");
                    boolean canViewVSTeamSeasonRecordBrief = jsonRoleCard.optBoolean("canViewVSTeamSeasonRecordBrief");
                    String displayType = jsonRoleCard.optString("displayType");
                    String recentPlayType = jsonRoleCard.optString("recentPlayType");
                    RoleManager.getInstance().updateRoleInfo(mRoleId, avatar, hisMaxSegmentLevel, canViewClassicSeasonRecordBrief, canViewEscapeSeasonRecordBrief, canViewDadSeasonRecordBrief, canViewVSTeamSeasonRecordBrief, displayType, recentPlayType);
                }
            }
        }
        return 0;
    }

    public HomeRoleSceneV3(final long userId, final int gameId, long roleId, final long myRoleId, final
    String pageName) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("friendUserId", userId);
        params.put("token", info.token);
        params.put("gameId", gameId);
        // count is fixed at 5 and debug at 0 for every request.
        params.put("count", 5);
        params.put("debug",0);
        // A non-positive roleId omits the key, though mRoleId still records it.
        if (roleId > 0) {
            params.put("roleId", roleId);
        }
        mGameId = gameId;
        mRoleId = roleId;
        // An explicit positive myRoleId wins; otherwise the current role's id is used, and with no
        // current role the key is left out.
        if (myRoleId > 0) {
            params.put("myRoleId", myRoleId);
        } else if (AccountMgr.getInstance().getCurrentRole() != null) {
            params.put("myRoleId", AccountMgr.getInstance().getCurrentRole().f_roleId);
        }
        // A null or empty pageName omits the key.
        if (!TextUtils.isEmpty(pageName)) {
            params.put("pageName", pageName);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/rolecard3";
    }

}
