/*
 * Parses the season overview JSON for a role into plain holder objects. SeasonData.from reads the
 * top-level object and hands its "mainRecord" array to Mode.from, which builds one Mode per object
 * entry. Each Mode passes "pro" and "achieve_desc" to KV.fromJson, "honour" to TitleData.from, and
 * "now" plus "compare" to RadarData.from, which goes through RadarItemData and RadarItemDataCell.
 * All reads use org.json opt* getters, so a missing key yields an empty string, zero or null
 * instead of an exception. Every parser returns null for a null input.
 */
package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赛季总览整体数据
 */
public class SeasonData {

    //各模式的数据(这里面包括段位数据和其他数据)
    public List<Mode> modeData;
    //顶部的角色图片
    public String seasonImageUrl;
    public long roleAreaId;
    public String roleAreaName;



    public SeasonData(List<Mode> modeData, String seasonImageUrl, long roleAreaId, String roleAreaName) {
        this.modeData = modeData;
        this.seasonImageUrl = seasonImageUrl;
        this.roleAreaId = roleAreaId;
        this.roleAreaName = roleAreaName;
    }



    /**
     * Returns null for a null object. Otherwise absent keys become "" for the two strings and 0
     * for roleAreaId, and modeData is null when "mainRecord" is absent or not an array.
     */
    public static SeasonData from(JSONObject data) {
        if (data == null) {
            return null;
        }
        return new SeasonData(
                Mode.from(data.optJSONArray("mainRecord")),
                data.optString("seasonIcon"),
                data.optLong("roleAreaId"),
                data.optString("roleArea")
        );
    }

    //模式排名
    public static class Rankings{

    }



    // 称号数据
    public static class TitleData {

        // 跟圆圈显示的都是这个称号图片
        public String mTitleIcon;
        public String mTitleName;
        // 称号数据左侧下方的描述文字
        public ArrayList<String> mTitleInfos;

        /**
         * Returns null only for a null object. mTitleInfos stays null when "descs" is missing or
         * empty, so readers must handle null as well as a list. Null entries are skipped and any
         * other entry is stored through toString, so a number 5 becomes "5".
         */
        public static TitleData from(JSONObject json) {

            if (json != null) {
                TitleData titleData = new TitleData();

                titleData.mTitleIcon = json.optString("icon");
                titleData.mTitleName = json.optString("title");

                JSONArray JDescs = json.optJSONArray("descs");

                if (JDescs != null && JDescs.length() > 0) {

                    titleData.mTitleInfos = new ArrayList<String>();

                    for (int i = 0; i < JDescs.length(); i++) {
                        Object oDesc = JDescs.opt(i);
                        if (oDesc != null) {
                            titleData.mTitleInfos.add(oDesc.toString());
                        }
                    }
                }

                return titleData;
            }

            return  null;
        }
    }



    /**
     *  "pro": [{"k": "英雄池数量",
     *             "v": {"v": "18"},
     *             "jump": {}
     *         }],
     */
    public static class KV {

        public String k;
        public String v;
        public JSONObject jumpJson;

        /**
         * Returns null for a null array but an empty list for an empty one. Each value sits one
         * level down: {"k":"英雄池数量","v":{"v":"18"}} gives k "英雄池数量" and v "18". When "v" is not an
         * object, v stays null, and jumpJson is null when "jump" is absent.
         */
        public static List<KV> fromJson(JSONArray JData) {
            if (JData == null ) {
                return null;
            }

            return new ArrayList<KV>() {{

                for (int i = 0; i < JData.length(); i++) {
                    final JSONObject JObject = JData.optJSONObject(i);

                    String key = JObject.optString("k");

                    String value = null;
                    JSONObject JV = JObject.optJSONObject("v");
                    if (JV != null) {
                        value = JV.optString("v");
                    }

                    JSONObject jump = JObject.optJSONObject("jump");

                    KV kv = new KV();
                    kv.k = key;
                    kv.v = value;
                    kv.jumpJson = jump;

                    add(kv);
                }

            }};
        }

    }


    /**
     *  雷达图中单个cell的数据
     *    "data":[
     *             {"k":"最高效率","v":"1000","desc":"当前段位相比上个段位凯数提升了999个"}
     *           ]
     */
    public static class RadarItemDataCell {

        public RadarItemDataCell(String name, float value, String description) {
            this.name = name;
            this.value = value;
            this.desc = description;
        }

        public RadarItemDataCell() {
        }

        public String name;
        public float value;
        public String desc;

        /**
         * "v" may arrive as a string such as "1000". optDouble turns it into 1000.0 and falls back
         * to 0 when it is missing or not numeric, so value becomes 0 instead of an error.
         */
        public static RadarItemDataCell from(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            String name = obj.optString("k");
            float value = 0;
            try {
                value = (float) obj.optDouble("v", 0);
            } catch (Exception e) {
            }
            String desc = obj.optString("desc");

            return new RadarItemDataCell(name, value, desc);
        }

        /**
         * Unlike KV.fromJson, this returns null for an empty array as well as a null one. Entries
         * that are not objects are dropped, so the list can be shorter than the array.
         */
        public static List<RadarItemDataCell> from(JSONArray JData) {
            if ( JData == null || JData.length() == 0) {
                return null;
            }

            return new ArrayList<RadarItemDataCell>() {{

                for (int i = 0; i < JData.length(); i++) {
                    RadarItemDataCell value = RadarItemDataCell.from(JData.optJSONObject(i));
                    if ( value != null) {
                        add(value);
                    }
                }

            }};
        }

    }

    /**
     * 当前赛季段位信息
     *
     * "now": {
     *      "title": "当前赛季",
     *        "max": "1000",
     *        "data": [
     *             {"k":"最高效率","v":"1000","desc":"当前段位相比上个段位凯数提升了999个"}
     *         ]
     *     }
     */
    public static class RadarItemData {
        public RadarItemData(List<RadarItemDataCell> dataCells, String title, int max) {
            this.dataCells = dataCells;
            this.title = title;
            this.max = max;
        }

        //填充颜色
        public int fillColor;

        //标题 (当前赛季/上赛季) (非必须字段)
        public String title;

        //最大值
        public int max;

        //雷达多边形标点数据
        public List<RadarItemDataCell> dataCells;

        /**
         * "max" goes through optInt, so the string "1000" becomes 1000 and a missing key becomes
         * 0. dataCells is null when "data" is missing or empty, and title is "" when absent.
         */
        public static RadarItemData from(JSONObject obj) {
            if (obj == null) {
                return null;
            }

            String title = obj.optString("title");
            int max = obj.optInt("max");
            List<RadarItemDataCell> dataCells = RadarItemDataCell.from(obj.optJSONArray("data"));
            return new RadarItemData(dataCells, title, max);
        }


    }

    /**
     * 雷达图整体结构
     */
    public static class RadarData {
        public RadarData(RadarItemData main, RadarItemData compare) {
            this.main = main;
            this.compare = compare;
        }

        //当前赛季
        public RadarItemData main;
        //上赛季
        public RadarItemData compare;


        /**
         * Always returns a RadarData, even when both inputs are null; main and compare are then
         * both null, so chart code must check each side separately.
         */
        public static RadarData from(JSONObject main, JSONObject compare) {
            return new RadarData(RadarItemData.from(main), RadarItemData.from(compare));
        }

    }


    /**
     * 单个模式的数据
     *   "mode": 模式id
     *   "title": 模式名称
     *   "pro": 赛季总览数据
     *   "divName" / "divUrl": 段位名称 / 段位图片
     *   "jump": 跳转数据
     *   "honour": 称号数据
     *   "compare_desc": 对比标题名称
     *   "background": 模式名称下面的背景
     *   "achieve_desc": 成就数据
     *   "now" / "compare": 雷达图数据
     *   "totalScore": 总分
     */
    public static class Mode{
        public int mode;
        public String title;

        // 由 "now" 与 "compare" 生成
        public RadarData radarData;

        public List<KV> seasonOverview;
        /**
         * Filled from "divUrl", the grade image per the class comment; gradeName comes from
         * "divName".
         */
        public String gradeLevel;
        public String gradeName;
        public JSONObject jumpJson;

        public TitleData titleData;

        public int totalScore;
        public String overViewTitleName;
        public String background;
        public List<KV> achieveData;

        public String compareGradeLevel;
        public String compareGradeName;


        /**
         * Used only by from(JSONObject), which then sets the fields itself.
         */
        private Mode() {

        }

        /**
         * Returns null for a null array and an empty list for an empty one. Entries that are not
         * JSON objects produce no Mode and are skipped.
         */
        public static List<Mode> from(JSONArray JData) {
            if (JData == null ) {
                return null;
            }

            return new ArrayList<Mode>() {{

                for (int i = 0; i < JData.length(); i++) {
                    Mode mode = Mode.from(JData.optJSONObject(i));
                    if ( mode != null) {
                        add(mode);
                    }
                }

            }};

        }

        public static Mode from(JSONObject data) {
            if (data == null) {
                return null;
            }
            Mode mode = new Mode();
            mode.mode = data.optInt("mode");
            mode.title = data.optString("title");

            // "pro" and "achieve_desc" share the same {k, v:{v}, jump} shape, so both go through
            // KV.fromJson.
            mode.seasonOverview = KV.fromJson(data.optJSONArray("pro"));
            mode.gradeLevel = data.optString("divUrl");
            mode.gradeName = data.optString("divName");
            mode.jumpJson = data.optJSONObject("jump");
            mode.titleData = TitleData.from(data.optJSONObject("honour"));

            mode.overViewTitleName = data.optString("compare_desc");
            mode.background = data.optString("background");
            mode.achieveData = KV.fromJson(data.optJSONArray("achieve_desc"));

            JSONObject now = data.optJSONObject("now");
            JSONObject compare = data.optJSONObject("compare");

            // 雷达多边形生成需要以下2条数据
            mode.radarData = RadarData.from(now, compare);

            //compare 可能为空, 为空时不设置对比段位
            if (compare != null) {
                mode.compareGradeLevel = compare.optString("divUrl");
                mode.compareGradeName = compare.optString("divName");
            }

            mode.totalScore = data.optInt("totalScore", 0);

            return mode;
        }

        /**
         * Leaves overViewTitleName, background, achieveData and both compare grade fields null;
         * only from(JSONObject) fills those from JSON.
         */
        public Mode(int mode, String title, RadarData radarData, List<KV> seasonOverview,
                         String gradeLevel, String gradeName, JSONObject jumpJson, TitleData titleData, int totalScore) {
            this.mode = mode;
            this.title = title;
            this.radarData = radarData;
            this.seasonOverview = seasonOverview;

            this.gradeLevel = gradeLevel;
            this.gradeName = gradeName;
            this.jumpJson = jumpJson;

            this.titleData = titleData;

            this.totalScore = totalScore;

        }


    }

}
