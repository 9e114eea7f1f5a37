// Stand-in for the unserved Tencent Map SDK, raster edition (com.tencent.tencentmap.mapsdk.map): only the members this app calls. It draws no map tiles.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position.getTarget(), position.getZoom());
    }
}
