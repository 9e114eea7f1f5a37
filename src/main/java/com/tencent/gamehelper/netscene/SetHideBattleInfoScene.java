/*
 * Updates profile visibility flags for a user at /play/setsmobaassists. Each of the six show
 * arguments is optional: a negative value leaves that flag out of the request, so one call can
 * send a single flag while the others are not sent.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetHideBattleInfoScene extends BaseNetScene {

    private Map<String, Object> params;

    public SetHideBattleInfoScene(int gameId, String uin, int showBattle, int showPrivacy,
                                  int showSkill, int showIntro, int showQueue, int showEquip) {
        params = new HashMap<>();
        params.put("gameId",gameId);
        // The uin argument is sent under the key userId.
        params.put("userId",uin);
        // E.g. showBattle 1 sends isShowBattle=1, 0 sends 0, and -1 omits the key; the same rule
        // holds for each flag below.
        if (showBattle >= 0) {
            params.put("isShowBattle",showBattle);
        }
        if (showPrivacy >= 0) {
            params.put("isShowPrivacy",showPrivacy);
        }
        if (showSkill >= 0) {
            params.put("isShowSkill", showSkill);
        }
        if (showIntro >= 0) {
            params.put("isShowIntro", showIntro);
        }
        if (showQueue >= 0) {
            params.put("isShowQueue", showQueue);
        }
        if (showEquip >= 0) {
            params.put("isShowEquip", showEquip);
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/setsmobaassists";
    }


    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
