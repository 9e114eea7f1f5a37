/*
 * Holds the result of a peak city request. It says whether the event is open, gives the province,
 * national and friend warzone ids, and keeps a map of region configs keyed by string. Fields start
 * at false, 0, 100000 for the national id, and an empty map.
 */
package com.tencent.gamehelper.ui.peak.net;

import java.util.HashMap;
import java.util.Map;

public class PeakCityResponse {

    /**
     * 巅峰赛活动是否开启；true：巅峰赛活动开启，false：巅峰赛活动关闭
     */
    public boolean peakOpen = false;

    /**
     * 省大区id
     */
    public int warzoneId = 0;

    /**
     * 全国大区id
     */
    public int quanguoWarzoneId = 100000;

    /**
     * 好友大区id
     */
    public int haoyouWarzoneId = 0;

    /**
     * 赛区配置数据
     */
    public Map<String, PeakCityConfig> configs = new HashMap<>();


    /**
     * One value in configs, naming a city, district and province by id and name. Its string fields
     * start empty.
     */
    public static class PeakCityConfig{
        /**
         * 城市id
         */
        public int city_id = 0;
        /**
         * 城市名称
         */
        public String city_name = "";
        /**
         * 区域名称
         */
        public String district_name = "";
        /**
         * 赛区id
         */
        public int id = 0;
        /**
         * 排名标准
         */
        public int level = 0;
        /**
         * 省id
         */
        public int province_id = 0;
        /**
         * 省名称
         */
        public String province_name = "";
    }


}
