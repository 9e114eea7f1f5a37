/*
 * A static table of video quality ids and their display labels. mQualityList gives an index order
 * over both ids and labels. mQualityTextMap maps every id and every label to a label, with "mp4"
 * given the same label as "hd" and the extra id "non" given its own unknown text. Both collections
 * are filled once in the static block and nothing in the class changes them later, so the
 * index-based getters always see the same order.
 */
package com.tencent.gamehelper.video.pureplayerview;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerQuality {

    public static final String VC_QUALITY_MSD = "msd";
    public static final String VC_QUALITY_SD = "sd";
    public static final String VC_QUALITY_HD = "hd";
    public static final String VC_QUALITY_MP4 = "mp4";
    public static final String VC_QUALITY_SHD = "shd";
    public static final String VC_QUALITY_FHD = "fhd";
    public static final String VC_QUALITY_MSD_S = "标清";
    public static final String VC_QUALITY_SD_S = "标清";
    public static final String VC_QUALITY_HD_S = "高清";
    public static final String VC_QUALITY_SHD_S = "超清";
    public static final String VC_QUALITY_FHD_S = "蓝光";
    public static final String VC_QUALITY_UNDEFN_ID = "non";
    public static final String VC_QUALITY_UNDEFN_TEXT = "未知";
    private static final Map<String, String> mQualityTextMap = new HashMap<>();
    /**
     * Eleven entries: the six ids at indices 0 to 5, then the five labels at 6 to 10. "msd" and
     * "sd" share one label, so that label appears twice, at 6 and 7.
     */
    private static final List<String> mQualityList = new ArrayList<>();

    static {
        mQualityList.add(VC_QUALITY_MSD);
        mQualityList.add(VC_QUALITY_SD);
        mQualityList.add(VC_QUALITY_HD);
        mQualityList.add(VC_QUALITY_MP4);
        mQualityList.add(VC_QUALITY_SHD);
        mQualityList.add(VC_QUALITY_FHD);
        mQualityList.add(VC_QUALITY_MSD_S);
        mQualityList.add(VC_QUALITY_SD_S);
        mQualityList.add(VC_QUALITY_HD_S);
        mQualityList.add(VC_QUALITY_SHD_S);
        mQualityList.add(VC_QUALITY_FHD_S);

        // "non" exists only in the map; it is not in the list, so no index yields it.
        mQualityTextMap.put(VC_QUALITY_UNDEFN_ID, VC_QUALITY_UNDEFN_TEXT);

        mQualityTextMap.put(VC_QUALITY_MSD, VC_QUALITY_MSD_S);
        mQualityTextMap.put(VC_QUALITY_SD, VC_QUALITY_SD_S);
        mQualityTextMap.put(VC_QUALITY_HD, VC_QUALITY_HD_S);
        // "mp4" has no label of its own and reuses the "hd" label.
        mQualityTextMap.put(VC_QUALITY_MP4, VC_QUALITY_HD_S);
        mQualityTextMap.put(VC_QUALITY_SHD, VC_QUALITY_SHD_S);
        mQualityTextMap.put(VC_QUALITY_FHD, VC_QUALITY_FHD_S);

        // Each label maps to itself, so getQualityText(String) accepts a label as well as an id
        // and returns it unchanged.
        mQualityTextMap.put(VC_QUALITY_MSD_S, VC_QUALITY_MSD_S);
        mQualityTextMap.put(VC_QUALITY_SD_S, VC_QUALITY_SD_S);
        mQualityTextMap.put(VC_QUALITY_HD_S, VC_QUALITY_HD_S);
        mQualityTextMap.put(VC_QUALITY_SHD_S, VC_QUALITY_SHD_S);
        mQualityTextMap.put(VC_QUALITY_FHD_S, VC_QUALITY_FHD_S);
    }

    /**
     * The index is not range-checked; List.get throws IndexOutOfBoundsException outside 0 to
     * getQualityListSize()-1.
     */
    public static String getQuality(int index) {
        if (mQualityList == null || mQualityList.isEmpty()) {
            return "";
        }
        return mQualityList.get(index);
    }

    public static int getQualityListSize() {
        return mQualityList == null ? 0 : mQualityList.size();
    }

    public static String getQualityText(int index) {
        if (mQualityList == null || mQualityList.isEmpty() ||
                mQualityTextMap == null || mQualityTextMap.isEmpty()) {
            return "";
        }

        // Example: index 3 gives "mp4", which maps to the "hd" label; index 8 gives a label, which
        // maps to itself.
        String quality = mQualityList.get(index);
        return mQualityTextMap.get(quality);
    }

    /**
     * Null or empty input returns "". A string not in the map, such as "4k", returns null because
     * HashMap.get finds no entry.
     */
    public static String getQualityText(String quality) {
        if (TextUtils.isEmpty(quality) || mQualityList == null || mQualityList.isEmpty() ||
                mQualityTextMap == null || mQualityTextMap.isEmpty()) {
            return "";
        }
        return mQualityTextMap.get(quality);
    }

}
