// Stand-in for the unserved Tencent Map SDK, raster edition (com.tencent.mapsdk.raster, com.tencent.tencentmap.mapsdk.map): only the members this app calls. It draws no map tiles.
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class MarkerOptions {
    LatLng position;
    View markerView;
    float anchorU = 0.5f;
    float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions markerView(View view) {
        this.markerView = view;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }
}
