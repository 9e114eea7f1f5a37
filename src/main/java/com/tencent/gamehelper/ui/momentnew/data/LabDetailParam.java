/*
 * Holds the tag id and name of one lab detail tab, read from JSON and compared against the tag
 * type constants below.
 */
package com.tencent.gamehelper.ui.momentnew.data;

import org.json.JSONObject;

/**
 * Description : 话题详情参数模型
 */

public class LabDetailParam {

    public static final int LAB_TAG_TYPE_DEFAULT = 0x00; //默认类型
    public static final int LAB_TAG_TYPE_RECOMMEND = 0x01; //热门
    public static final int LAB_TAG_TYPE_NEW = 0x02; //最新
    public static final int LAB_TAG_TYPE_FOCUS = 0x03; //关注

    public static final int LAB_TAG_TYPE_CONFIG = 100; //配置类型

    public int tagid; //类型id
    public String name; //标签名称

    /**
     * object must not be null; missing keys give an empty name and tag id 0, which equals
     * LAB_TAG_TYPE_DEFAULT.
     */
    public LabDetailParam(JSONObject object){
        name = object.optString("name");
        tagid = object.optInt("tagId");
    }
}
