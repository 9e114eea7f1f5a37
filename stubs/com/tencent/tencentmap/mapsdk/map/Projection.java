// Stand-in for the unserved Tencent Map SDK, raster edition (com.tencent.tencentmap.mapsdk.map): only the members this app calls. It draws no map tiles.
// Web Mercator projection of the map view: 256-pixel tiles, the camera target at the view centre.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;

import com.tencent.mapsdk.raster.model.LatLng;

public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    static double worldSize(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double toX(double lng, double world) {
        return (lng + 180) / 360 * world;
    }

    static double toY(double lat, double world) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world;
    }

    public LatLng fromScreenLocation(Point point) {
        TencentMap map = mapView.getMap();
        double world = worldSize(map.getZoomLevel());
        LatLng center = map.getMapCenter();
        int[] loc = new int[2];
        mapView.getLocationOnScreen(loc);
        double x = toX(center.getLongitude(), world) + (point.x - loc[0] - mapView.getWidth() / 2.0);
        double y = toY(center.getLatitude(), world) + (point.y - loc[1] - mapView.getHeight() / 2.0);
        double lng = x / world * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
