/*
 * Holds one item parsed from a JSON object, together with its tags and video list. The no-argument
 * constructor leaves every field at its default and both lists empty.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OasisBean implements Serializable{
    public String name;
    public String authorName;//作者名字
    public int type;
    public String shortDesc;//短描述
    public int publishTime;//发布时间
    public List<UgcItemBean.Tag> tagList = new ArrayList<>();//标签
    public String imgUrl;//图片链接地址
    public String viewNum;//浏览量
    public String modId;//绿洲id
    public double stars;//打星数
    public List<Video> videoList = new ArrayList<>();
    public String icon;//头像
    public long hot;//热度
    public long userId;

    public OasisBean(){
    }

    /**
     * Missing keys fall back to org.json defaults: "" for strings, 0 for integers, and NaN for
     * stars when "star" is absent. The JSON key "title" fills name.
     */
    public OasisBean(JSONObject jsonObject){
        name = jsonObject.optString("title");
        stars = jsonObject.optDouble("star");
        publishTime = jsonObject.optInt("publishTime");
        shortDesc = jsonObject.optString("shortDesc");
        type = jsonObject.optInt("type");
        userId = jsonObject.optLong("userId");
        hot = jsonObject.optLong("hot");
        icon = jsonObject.optString("icon");
        authorName = jsonObject.optString("authorName");
        imgUrl = jsonObject.optString("imgUrl");
        modId = jsonObject.optString("modId");
        JSONArray labels = jsonObject.optJSONArray("labels");
        // An absent labels or videos array leaves the matching list empty rather than null.
        if (labels != null) {
            for (int i = 0; i < labels.length(); i++) {
                JSONObject label = labels.optJSONObject(i);
                // Each tag takes the label's "name" value and its "Id" value.
                tagList.add(new UgcItemBean.Tag(label.optString("name"), label.optString("Id")));
            }
        }
        JSONArray videos = jsonObject.optJSONArray("videos");
        if (videos != null) {
            for (int i = 0; i < videos.length(); i++) {
                JSONObject videoInfo = videos.optJSONObject(i);
                Video video = new Video();
                video.videoUrl = videoInfo.optString("videoUrl");
                video.width = videoInfo.optInt("width");
                video.height = videoInfo.optInt("height");
                video.duration = videoInfo.optInt("duration");
                video.imgUrl = videoInfo.optString("imgUrl");
                videoList.add(video);
            }
        }
    }

    /**
     * Because Video is a non-static inner class, each Video keeps a reference to its OasisBean, so
     * serializing a video also serializes the bean.
     */
    public class Video implements Serializable{
        public String videoUrl;
        public int width;
        public int height;
        public int duration;
        public String imgUrl;
    }
}
