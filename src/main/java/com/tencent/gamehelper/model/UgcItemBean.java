/*
 * Builds a guide or collection list item from a nested JSON response. Title, images, duration,
 * click target and tags come from baseInfo.summary, the star and view counts from baseInfo, author
 * details from author, and favorite time, progress and the one-line description from the top
 * level. A missing sub-object leaves only its own fields at their defaults, so a response without
 * baseInfo still yields favorite and progress data. The no-argument constructor leaves every field
 * at its default, and the JSON constructor never sets type, itemType or oasisBean.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UgcItemBean implements Serializable {
    public String               gameId;         // 游戏gameId
    public String               clickUrl;       // 点击跳转url scheme
    public String               name;           // 名称
    public String               bgImg;          // 图片地址
    public String               bgImgV2;        // 封面图片
    public String               authorOpenId;   // 作者openId
    public String               authorName;     // 作者昵称
    public String               authorIcon;     // 作者头像
    public int                  authorSex;      // 作者性别
    public long                 userId;         // 作者userid
    public int                  time;           // 时间 单位分钟
    public String               stars;          // 收藏数量
    public String               viewNum;        // 浏览数量
    public String               timeDesc;       // 时间文案
    public long                 collectTime;    // 收藏时间
    /**
     * Defaults to 1. The JSON constructor does not overwrite it.
     */
    public int                  type = 1;          // 类型 1:原创攻略 2:画单
    public List<Tag>            tagList = new ArrayList<>();    // tag 列表
    /**
     * Defaults to 0. Like type, it is left for the caller to set.
     */
    public int                  itemType = 0;   // 列表类型 0:我收藏的 1:推荐攻略
    public int                  gameTag;        // 游戏类型
    public int                  totalNodes;     // 步数
    public int                  passNodes;      // 战绩 步数
    public String               shortDesc;      //一句话介绍

    public OasisBean            oasisBean;    // 落地元信息

    public static class Tag implements Serializable {
        public String name;
        public String id;

        public Tag(String name, String id) {
            this.name = name;
            this.id = id;
        }
    }

    /**
     * Reads the keys name and id, the same keys the constructor loop uses. Null input returns
     * null, and missing keys give empty strings.
     */
    public static Tag parseTag(JSONObject json) {
        if (json == null) return null;

        String name = json.optString("name");
        String id = json.optString("id");
        return new Tag(name, id);
    }

    /**
     * json itself must be non-null, because optJSONObject is called on it before any check.
     */
    public UgcItemBean(JSONObject json) {
        JSONObject baseInfo = json.optJSONObject("baseInfo");
        JSONObject authorInfo = json.optJSONObject("author");

        if (baseInfo != null) {
            JSONObject summaryObj = baseInfo.optJSONObject("summary");
            if (summaryObj != null) {
                name = summaryObj.optString("name");
                gameId = summaryObj.optString("gameId");
                bgImg = summaryObj.optString("bgImg");
                bgImgV2 = summaryObj.optString("bgImgV2");
                // Minutes as an int, or 0 when the key is absent.
                time = summaryObj.optInt("time");
                clickUrl = summaryObj.optString("clickUrl");
                JSONArray array = summaryObj.optJSONArray("tagList");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        Tag tag = new Tag(obj.optString("name"), obj.optString("id"));
                        tagList.add(tag);
                    }
                }
            }

            // Counts are kept as the strings the server sends and are read from baseInfo, one
            // level above summary.
            stars = baseInfo.optString("stars");
            viewNum = baseInfo.optString("viewNum");
        }

        if (authorInfo != null) {
            authorOpenId = authorInfo.optString("openId");
            authorName = authorInfo.optString("name");
            authorIcon = authorInfo.optString("icon");
            authorSex = authorInfo.optInt("sex");
            userId = authorInfo.optLong("userId");
        }

        // The server key favoriteTime feeds collectTime.
        collectTime = json.optLong("favoriteTime");
        timeDesc = json.optString("timeDesc");
        // The explicit 0 defaults match what optInt returns for a missing or non-numeric key.
        gameTag = json.optInt("gameTag", 0);
        totalNodes = json.optInt("totalNodes", 0);
        passNodes = json.optInt("passNodes", 0);
        // The server key oneSentence feeds shortDesc.
        shortDesc = json.optString("oneSentence");
    }

    public UgcItemBean() {

    }
}
