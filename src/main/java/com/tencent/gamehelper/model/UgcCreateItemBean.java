/*
 * Builds the display record of one user-created map from a JSON object. Each flat field is copied
 * with the org.json opt getters, so a missing key gives an empty string or 0, and NaN for score,
 * instead of throwing. A null object leaves every field at its default, including mapType 2, click
 * false and an empty tag list. Tags are read from a "tags" array whose objects carry tagName and
 * tagId.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UgcCreateItemBean implements Serializable {
    /**
     * UI selection state only; the JSON constructor never sets it.
     */
    public boolean      click   = false;              // 单击状态
    public String       ugcmId; // 地图id
    public String       ugcmName;                     // 地图名称
    public String       picture;                      // 地图图片
    public long         userId;                       // 作者userId
    public String       authorId;                     // 创作者Id
    public String       authorName;                   // 创作者昵称
    public String       createTime;                   // 创建时间
    public String       modifyTime;                   // 更新时间
    public String       desc;                         // 地图描述
    public long         totalPlay;                    // 游玩人数
    public List<Tag>    tags    = new ArrayList<>();  // 标签
    /**
     * Not read from JSON, so every instance starts with 2 unless a caller changes it.
     */
    public int          mapType = 2;
    public int          onlineStatus;
    public int          templateId;
    public int          quality;
    public double       score;

    public UgcCreateItemBean(JSONObject json) {
        if (json != null) {
            ugcmId = json.optString("ugcmId");
            userId = json.optLong("userId");
            ugcmName = json.optString("ugcmName");
            picture = json.optString("picture");
            authorId = json.optString("authorId");
            authorName = json.optString("authorName");
            createTime = json.optString("createTime");
            modifyTime = json.optString("modifyTime");
            desc = json.optString("desc");
            totalPlay = json.optLong("totalPlay");
            onlineStatus = json.optInt("onlineStatus");
            templateId = json.optInt("templateId");
            quality = json.optInt("quality");
            score = json.optDouble("score");

            JSONArray array = json.optJSONArray("tags");
            if (null != array) {
                // The list is cleared and refilled only when the "tags" key holds an array;
                // otherwise it stays empty.
                tags.clear();
                for (int i=0; i<array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    tags.add(new Tag(obj.optString("tagName"), obj.optString("tagId")));
                }
            }
        }
    }

    /**
     * The constructor takes the name first and the id second, while the JSON keys here are tagName
     * and tagId.
     */
    public static class Tag implements Serializable {
        public String name;
        public String id;

        public Tag(String name, String id) {
            this.name = name;
            this.id = id;
        }
    }
}
