/*
 * Parses a recommendation response into RecommendFriend items. Each item holds a contact, a reason
 * text and id, and an exposure flag that the adapter uses. parseList reads the "data" array and
 * builds one item per element. It then fills in online and follow status for the whole batch
 * before returning.
 */
package com.tencent.g4p.friend.recommend.model;

import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.utils.OnlineStatusManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendFriend {
    public AppContact appContact;
    public String reason;
    public int reasonId;
    public boolean isExposed;

    /**
     * Returns an empty mutable list, never null, when data is null or has no "data" array, and
     * skips the status sync in that case.
     */
    public static List<RecommendFriend> parseList(JSONObject data) {
        List<RecommendFriend> friendDtoList = new ArrayList<>();
        JSONArray array = data == null ? null : data.optJSONArray("data");
        if (array == null) {
            return friendDtoList;
        }
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject obj = array.optJSONObject(i);

            RecommendFriend item = new RecommendFriend();
            item.appContact = AppContact.initFromJson(obj);
            item.reason = obj.optString("reason");
            item.reasonId = obj.optInt("reasonId");
            friendDtoList.add(item);
        }

        // 查询在线状态和关注状态
        syncUserStatus(friendDtoList);
        return friendDtoList;
    }

    /**
     * Collects the contacts in list order and hands them to the online-status manager and the
     * follow manager in one batch each.
     */
    private static void syncUserStatus(List<RecommendFriend> list) {
        List<AppContact> contactList = new ArrayList<>();
        for (RecommendFriend item : list) {
            contactList.add(item.appContact);
        }

        OnlineStatusManager.getInstance().update(contactList);
        FollowManager.getInstance().updateFollowStatus(contactList);
    }
}
