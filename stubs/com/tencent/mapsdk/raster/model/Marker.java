// Stand-in for the unserved Tencent Map SDK, raster edition (com.tencent.mapsdk.raster, com.tencent.tencentmap.mapsdk.map): only the members this app calls. It draws no map tiles.
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class Marker {
    private LatLng position;
    private View markerView;
    private Runnable onRemove;

    public Marker(MarkerOptions options, Runnable onRemove) {
        this.position = options.position;
        this.markerView = options.markerView;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public View getMarkerView() {
        return markerView;
    }

    public void setMarkerView(View view) {
        this.markerView = view;
    }

    /** No info window is ever shown by this stand-in. */
    public void hideInfoWindow() {
    }

    public void remove() {
        if (onRemove != null) {
            onRemove.run();
            onRemove = null;
        }
    }
}
