/*
 * Fetches the lucky-star friend list for a role and hands it to LuckyStarManager. The constructor
 * fixes the game id and role id as parameters. On success, onNetEnd reads the response's data
 * object, extracts a version number and a list of friends, and stores both together. The base
 * class's onNetEnd then runs on both success and failure.
 */
package com.tencent.g4p.friend.scene;

import com.tencent.g4p.friend.luckystar.LuckyStarManager;
import com.tencent.gamehelper.model.LuckyStarFriend;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckyStarFriendsScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public LuckyStarFriendsScene(long roleId) {
        params.put("gameId", 20004);
        params.put("roleId", roleId);
    }

    private List<LuckyStarFriend> parseLuckyStarFriends(JSONObject jsonObject){
        List<LuckyStarFriend> friends = new ArrayList<>();
        // A missing data object or a missing luckyStarList array both yield an empty list instead
        // of null, so the manager then receives an empty list.
        JSONArray array = jsonObject == null ? null : jsonObject.optJSONArray("luckyStarList");
        if(array == null){
            return friends;
        }
        int size = array.length();
        for (int i = 0; i < size; i++) {
            // Each array element is parsed in order, and whatever initFromJson returns is added
            // without a null check.
            LuckyStarFriend friend = LuckyStarFriend.initFromJson(array.optJSONObject(i));
            friends.add(friend);
        }
        return friends;
    }

    private int parseVersion(JSONObject jsonObject){
        // When data is absent the version is 0; optInt also returns 0 when the key is missing.
        if(jsonObject == null) return 0;
        return jsonObject.optInt("version");
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int netErrorCode, int serverResultCode, String errorMsg, JSONObject response) {
        if(netErrorCode == 0 && serverResultCode == 0){
            // On success, only the data object is passed on, and both parsers accept a null data
            // object.
            JSONObject responseData = response.optJSONObject("data");
            int version = parseVersion(responseData);
            List<LuckyStarFriend> friends = parseLuckyStarFriends(responseData);
            LuckyStarManager.getInstance().setFriends(version, friends);
        }
        // Delegates on both branches, so failure handling stays with the base scene.
        return super.onNetEnd(netErrorCode, serverResultCode, errorMsg, response);
    }

    @Override
    public String getSceneCmd() {
        return "/yoyogo/game/luckystar";
    }
}
