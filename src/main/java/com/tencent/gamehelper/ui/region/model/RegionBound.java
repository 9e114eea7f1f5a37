/*
 * Two latitude/longitude pairs of a region bound, read from a JSON array or given directly.
 */
package com.tencent.gamehelper.ui.region.model;

import org.json.JSONArray;
import org.json.JSONException;

public class RegionBound {

    public double lat1;

    public double lng1;

    public double lat2;

    public double lng2;

    public RegionBound(JSONArray array) {
        // Expects exactly four numbers ordered lat1, lng1, lat2, lng2; any other length leaves all
        // four at 0, and a bad entry stops reading there.
        if (array != null && array.length() == 4) {
            try {
                lat1 = array.getDouble(0);
                lng1 = array.getDouble(1);
                lat2 = array.getDouble(2);
                lng2 = array.getDouble(3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public RegionBound(double lat1, double lng1,double lat2,double lng2) {
        this.lat1 = lat1;
        this.lng1 = lng1;
        this.lat2 =lat2;
        this.lng2 = lng2;
    }
}
