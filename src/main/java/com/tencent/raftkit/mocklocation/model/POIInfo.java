/*
 * A plain data record for one row of the location list: a coordinate, a name, a selection flag and
 * a type code. The type code tells real places apart from group headings and the add-new row.
 * Heading and add-new rows are built with a null coordinate, so code that reads latLng must check
 * the type first.
 */
package com.tencent.raftkit.mocklocation.model;

/**
 * POI数据描述
 */
public class POIInfo {
    public static final int TYPE_INNER = 0;
    public static final int TYPE_USER_FAV = 1;
    public static final int TYPE_USER_TMP = 2;
    public static final int TYPE_GROUP_TITLE = 3;
    public static final int TYPE_ADD_NEW_POI = 4;

    public LatLng latLng;
    public String name;
    public boolean isSelected;

    /**
     * {@link POIInfo#TYPE_INNER}
     * {@link POIInfo#TYPE_USER_FAV}
     * {@link POIInfo#TYPE_USER_TMP}
     * {@link POIInfo#TYPE_GROUP_TITLE}
     * {@link POIInfo#TYPE_ADD_NEW_POI}
     */
    public int poiType;

    public String extraInfo;

    /**
     * poi信息描述
     */
    public POIInfo(LatLng latLng, String name, int poiType, String extraInfo) {
        this.latLng = latLng;
        this.name = name;
        this.poiType = poiType;
        this.extraInfo = extraInfo;
    }


    /**
     * True for the three types that carry a coordinate; headings and the add-new row return false.
     */
    public boolean isRealPoi() {
        return poiType == TYPE_INNER || poiType == TYPE_USER_FAV || poiType == TYPE_USER_TMP;
    }

    /**
     * 是否分组用标示信息的Poi
     */
    public boolean isTitleInfo() {
        return poiType == TYPE_GROUP_TITLE;
    }


    public String toLocationString() {
        // Heading and add-new rows give null here; a place named "A" at 1.5, 2.0 gives
        // "A:(1.5,2.0)".
        if (latLng == null) {
            return null;
        }
        return name + ":(" + latLng.latitude + "," + latLng.longitude + ")";
    }

}
