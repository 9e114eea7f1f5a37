// Stand-in for the unserved Tencent Map SDK, raster edition (com.tencent.tencentmap.mapsdk.map): only the members this app calls. It draws no map tiles.
// Keeps the camera (centre and zoom level) and the markers; camera moves finish at once and are
// reported to the camera listener.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    public static final int MIN_ZOOM = 4;
    public static final int MAX_ZOOM = 18;

    public interface OnMapCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng center = new LatLng(39.908823, 116.397470);
    private int zoom = 11;
    private OnMapCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    TencentMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] holder = new Marker[1];
        holder[0] = new Marker(options, () -> markers.remove(holder[0]));
        markers.add(holder[0]);
        return holder[0];
    }

    public int getZoomLevel() {
        return zoom;
    }

    public LatLng getMapCenter() {
        return center;
    }

    public void setOnMapCameraChangeListener(OnMapCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void animateCamera(CameraUpdate update) {
        moveTo(update.target != null ? update.target : center, Math.round(update.zoom));
    }

    /** Centres on the span and picks the largest zoom level at which it fits in the view. */
    public void zoomToSpan(LatLng a, LatLng b) {
        LatLng mid = new LatLng((a.getLatitude() + b.getLatitude()) / 2, (a.getLongitude() + b.getLongitude()) / 2);
        int width = Math.max(1, mapView.getWidth());
        int height = Math.max(1, mapView.getHeight());
        int level = MIN_ZOOM;
        for (int z = MAX_ZOOM; z >= MIN_ZOOM; z--) {
            double world = Projection.worldSize(z);
            double dx = Math.abs(Projection.toX(a.getLongitude(), world) - Projection.toX(b.getLongitude(), world));
            double dy = Math.abs(Projection.toY(a.getLatitude(), world) - Projection.toY(b.getLatitude(), world));
            if (dx <= width && dy <= height) {
                level = z;
                break;
            }
        }
        moveTo(mid, level);
    }

    private void moveTo(LatLng target, int level) {
        center = target;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        OnMapCameraChangeListener listener = cameraChangeListener;
        if (listener != null) {
            CameraPosition position = new CameraPosition(center, zoom);
            listener.onCameraChange(position);
            listener.onCameraChangeFinish(position);
        }
    }
}
