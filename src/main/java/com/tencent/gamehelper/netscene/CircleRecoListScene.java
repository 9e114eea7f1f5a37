/*
 * Syncs the current user's recommended circles with the server list for the current game. On
 * success it stores the "more" URL in preferences and upserts each returned circle with its type-1
 * membership row, which carries the server score. It then deletes local type-1 rows whose circle
 * ids are not in the reply. An error code or a missing payload instead clears the stored URL.
 * onNetEnd returns 0 in every case.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleShipManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.CircleShip;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.storage.CircleShipStorage;
import com.tencent.gamehelper.storage.CircleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleRecoListScene extends BaseNetScene {

    private Map<String, Object> requestParams = new HashMap<>();

    public CircleRecoListScene() {
        // The game id is read once here, and onNetEnd reads it again to build the preference key,
        // so a game switch in between uses different ids.
        requestParams.put("gameId", AccountMgr.getInstance().getCurrentGameId());
    }

    @Override
    public String getSceneCmd() {
        return "/circle/recolist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject obj) {

        //更新本地数据：删除本地已不在推荐列表中的数据
        boolean isFail = errType != 0 || errCode != 0;

        if (!isFail) {
            //本地数据
            List<CircleShip> localCircleShips = CircleShipManager.getInstance().getCircleShips(AccountMgr.getInstance().getMyselfUserId(), 1);
            List<Long> newCircleShips = new ArrayList<>();

            if (obj != null) {
                JSONObject data = obj.optJSONObject("data");
                if (data != null) {
                    int gameId = AccountMgr.getInstance().getCurrentGameId();
                    // The key is per game, for example "CIRCLE_MORE_URL" + 5. optString gives an
                    // empty string when moreUrl is absent, and that empty string is still stored.
                    AppPrefsCache.getInstance().putString2("CIRCLE_MORE_URL" + gameId, data.optString("moreUrl"));
                    JSONArray array = data.optJSONArray("list");
                    if (array != null && array.length() > 0) {
                        long myUserId = AccountMgr.getInstance().getMyselfUserId();
                        List<Circle> circles = new ArrayList<>();
                        List<CircleShip> circleShips = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject subItem = array.optJSONObject(i);
                            Circle circle = Circle.parse(subItem);
                            circles.add(circle);
                            CircleShip circleShip = CircleShip.getShip(circle, myUserId, 1);
                            circleShip.f_score = subItem.optInt("score");
                            circleShips.add(circleShip);
                            // These ids drive the pruning step: local {1, 2, 3} against returned
                            // {2, 3} removes the row for 1.
                            newCircleShips.add(circle.f_circleId);
                        }
                        CircleStorage.getInstance().addOrUpdateList(circles);
                        CircleShipStorage.getInstance().addOrUpdateList(circleShips);
                    }
                } else {
                    isFail = true;
                }
            } else {
                isFail = true;
            }

            List<CircleShip> delCircleShips = new ArrayList<>();
            // A successful reply with an empty or absent list leaves newCircleShips empty, so
            // every local row is deleted.
            if (!isFail && localCircleShips != null && localCircleShips.size() > 0) {
                for (CircleShip circleShip : localCircleShips) {
                    if (!newCircleShips.contains(circleShip.f_circleId)) {
                        delCircleShips.add(circleShip);
                    }
                }
                if (delCircleShips.size() > 0) {
                    CircleShipStorage.getInstance().delList(delCircleShips);
                }
            }
        }
        // This also covers a reply without a data object or without a body, and in that case no
        // local rows are pruned.
        if (isFail) {
            int gameId = AccountMgr.getInstance().getCurrentGameId();
            AppPrefsCache.getInstance().remove2("CIRCLE_MORE_URL" + gameId);
        }
        return 0;
    }
}
