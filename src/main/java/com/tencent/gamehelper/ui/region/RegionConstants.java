/*
 * Shared values for the region map: the default zoom level and the keys under which the last
 * located latitude and longitude are saved.
 */
package com.tencent.gamehelper.ui.region;

public class RegionConstants {

    public static final int DEFAULT_ZOOM_LEVEL = 17;

    // 保存上次定位获取的经纬度
    public static final String LAST_LOCATE_LATITUDE = "LAST_LOCATE_LATITUDE";
    public static final String LAST_LOCATE_LONGITUDE = "LAST_LOCATE_LONGITUDE";
}
