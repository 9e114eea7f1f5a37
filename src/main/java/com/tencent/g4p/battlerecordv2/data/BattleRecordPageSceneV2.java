/*
 * Requests a role card for a user, role and game, and caches the reply only when it belongs to the
 * newest season. The first constructor always counts as newest and sends no seasonId; the second
 * compares seasonId with newestSeasonId. onNetEnd stores the whole data object as a RoleCard in
 * RoleCardModel, then passes icon, highest segment level, view permissions and display types to
 * RoleManager.
 */
package com.tencent.g4p.battlerecordv2.data;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.storage.viewmodelstore.RoleCardModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BattleRecordPageSceneV2 extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private long mRoleId;
    private int mGameId;
    private boolean isNewestSeason = false;

    public BattleRecordPageSceneV2(long userId, long roleId, int gameId, int count, int debug) {
        super();
        params.put("friendUserId", userId);
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        params.put("count", count);
        params.put("debug", debug);
        mRoleId = roleId;
        mGameId = gameId;
        isNewestSeason = true;
    }

    public BattleRecordPageSceneV2(long userId, long roleId, int gameId, int count, int seasonId, int debug, int newestSeasonId) {
        super();
        params.put("friendUserId", userId);
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        params.put("count", count);
        params.put("seasonId", seasonId);
        params.put("debug", debug);
        mRoleId = roleId;
        mGameId = gameId;
        isNewestSeason = seasonId == newestSeasonId;
    }

    @Override
    public String getSceneCmd() {
        return "/game/rolecard3";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int errCode, String s, JSONObject jsonObject) {
        // Replies for older seasons are not cached, so they cannot overwrite the newest card; e.g.
        // seasonId 5 with newestSeasonId 6 skips all the work below.
        if (!isNewestSeason) {
            //只记录最新赛季的数据
            return 0;
        }
        if (errCode == 0 && i == 0) {
            if (jsonObject != null) {
                RoleCard roleCard = new RoleCard();
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    JSONObject roleCardObj = data.optJSONObject("roleCard");
                    long curRoleId = DataUtil.accurateOptLong(roleCardObj, "roleId");
                    // The role id in the reply wins when it is positive; e.g. a request with
                    // roleId 0 whose reply holds 123 is cached and reported under 123.
                    if (curRoleId > 0) {
                        mRoleId = curRoleId;
                    }
                    // The card is saved before roleCardObj is checked, so a data object without
                    // roleCard is still cached, but RoleManager is then not updated.
                    roleCard.f_roleId = mRoleId;
                    roleCard.f_gameId = mGameId;
                    roleCard.f_jsonData = data.toString();
                    RoleCardModel.Companion.get().addOrUpdate(roleCard);
                    if (roleCardObj == null) {
                        return 0;
                    }
                    String icon = DataUtil.accurateOptString(roleCardObj, "icon", "");
                    int segmentLevel = roleCardObj.optInt("hisMaxSegmentLevel");

                    boolean canViewClassicBrief = roleCardObj.optBoolean("canViewClassicSeasonRecordBrief");
                    boolean canViewSubwayBrief = roleCardObj.optBoolean("canViewEscapeSeasonRecordBrief");
                    boolean canViewDadBrief = roleCardObj.optBoolean("canViewDadSeasonRecordBrief");
                    boolean canViewVS = roleCardObj.optBoolean("canViewVSTeamSeasonRecordBrief");
                    String displayType = roleCardObj.optString("displayType");
                    String curSeasonType = roleCardObj.optString("recentPlayType");
                    RoleManager.getInstance().updateRoleInfo(mRoleId, icon, segmentLevel, canViewClassicBrief, canViewSubwayBrief, canViewDadBrief, canViewVS, displayType, curSeasonType);
                }
            }
        }
        // The result is 0 on every path, including failed replies.
        return 0;
    }
}
