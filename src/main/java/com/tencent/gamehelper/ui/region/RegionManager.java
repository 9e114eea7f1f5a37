/*
 * Shows nearby players on a map around the user's position: it places a marker at the origin, asks
 * the server for players inside the visible map region under the current filter, and redraws
 * markers from each reply. Camera moves and filter messages are debounced through one shared
 * handler before a new request goes out, and a diagonal point in the reply resizes the map to a
 * box centred on the origin. Callbacks and runnables share the centre, zoom, bound and filter
 * fields, and initRegion must run first because it sets the centres the request path needs.
 */
package com.tencent.gamehelper.ui.region;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.common.log.TLog;
import com.tencent.common.util.ActivityUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NearUserListScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.moment.msgcenter.IMsgHandler;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.region.component.RegionLocateView;
import com.tencent.gamehelper.ui.region.location.ILocationListener;
import com.tencent.gamehelper.ui.region.location.LocationRequest;
import com.tencent.gamehelper.ui.region.marker.RegionMarkerAdapter;
import com.tencent.gamehelper.ui.region.model.PlayerItem;
import com.tencent.gamehelper.ui.region.model.RegionBound;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Projection;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionManager implements IMsgHandler {

    private static final String TAG = "RegionManager";

    /**
     * Milliseconds after initRegion before the camera listener is attached, so camera moves in
     * that window, such as the opening animation, schedule no request.
     */
    private static final int MAP_CAMERA_CHANGE_LISTEN_DELAY = 2000;
    /**
     * Debounce in milliseconds between a finished camera move and the nearby request; a newer move
     * within this time cancels and restarts it.
     */
    private static final int MAP_CAMERA_CHANGE_REQUEST_DURATION = 1500;
    /**
     * Debounce in milliseconds for filter messages, so a burst of filter changes sends one
     * request.
     */
    private static final int MAP_FILTER_CHANGE_DURATION = 800;

    private Activity mActivity;
    private RegionContext mRegionContext;
    private MapView mMapView;
    private TencentMap mTencentMap;
    private LatLng mOriginCenter;
    private LatLng mCurCenter;
    private Marker mCurLocateMaker;
    private RegionMarkerAdapter mMarkerAdapter;
    /**
     * True from onCameraChange until onCameraChangeFinish; the delayed request runnable checks it
     * and skips while the camera is still moving.
     */
    private boolean isCameraChanging;
    private Handler mHandler;
    /**
     * Last filter parsed from a filter message; null until the first one arrives, and reused for
     * camera-triggered requests.
     */
    private JSONObject mFilterJson;
    /**
     * Integer zoom last applied or seen; onCameraChangeFinish compares against it to tell a zoom
     * from a pan.
     */
    private int mCurZoom;
    /**
     * Bound of the area currently shown, replaced by a four-value request region, by each finished
     * camera move and by an applied span.
     */
    private RegionBound mCurrentRegionBound;
    /**
     * Last span passed to zoomToSpan; an identical bound is skipped so the same reply cannot zoom
     * the map again.
     */
    private RegionBound mLastSpanBound;

    /**
     * Registers for filter-change and return-to-centre messages; every delayed task below is
     * posted to the global handler, so they run on that handler's thread.
     */
    public RegionManager(Activity activity, RegionContext regionContext, MapView mapView) {
        mActivity = activity;
        mRegionContext = regionContext;
        mMapView = mapView;
        mTencentMap = mMapView.getMap();
        mMarkerAdapter = new RegionMarkerAdapter(mActivity, mRegionContext, mMapView);
        mHandler = GlobalContext.getInstance().getHandler();
        mRegionContext.regMsg(MsgId.REGION_FILTER_CHANGE, this);
        mRegionContext.regMsg(MsgId.REGION_RETURN_MAP_CENTER, this);
        isCameraChanging = false;
        mFilterJson = null;
    }

    /**
     * Sets origin and current centre to the given point, drops an origin marker anchored at its
     * middle, animates to zoom 17, sends the first request and attaches the camera listener only
     * after the listen delay.
     */
    public void initRegion(double latitude, double longitude, JSONObject filter, JSONArray currentRegion) {
        mOriginCenter = new LatLng(latitude, longitude);
        mCurCenter = mOriginCenter;

        // add the current location marker
        RegionLocateView regionLocateView = new RegionLocateView(mActivity);
        mCurLocateMaker = mTencentMap.addMarker(new MarkerOptions()
                .markerView(regionLocateView)
                .anchor(0.5f, 0.5f)
                .position(new LatLng(mOriginCenter.getLatitude(), mOriginCenter.getLongitude())));
        animateMap(mCurCenter, 17);
        updateNearbyData(filter, currentRegion);
        enableMapRegionChangeListener(true, MAP_CAMERA_CHANGE_LISTEN_DELAY);
        TLog.i(TAG, "initRegion: lZ " + mCurZoom + " oZ " + mTencentMap.getZoomLevel() + " cP " + mOriginCenter.toString() + " mP " + mCurCenter.toString());
    }

    /**
     * update nearby data
     */
    private void updateNearbyData(JSONObject filter, JSONArray region) {
        TLog.i(TAG, "updateNearbyData: lZ " + mCurZoom + " oZ "
                + (mTencentMap != null ? mTencentMap.getZoomLevel() : "null")
                + " cP " + (mOriginCenter != null ? mOriginCenter.toString() : "null")
                + " mP " + (mCurCenter != null ? mCurCenter.toString() : "null")
                + " localRegion " + (region != null ? region.toString() : " null")
                + " filter " + (filter != null ? filter.toString() : "null"));
        // Only a four-value array, read as two corner points, replaces the bound; a shorter array
        // such as the empty one getRegion returns on failure keeps the previous bound but is still
        // sent.
        if (region != null && region.length() == 4) {
            mCurrentRegionBound = new RegionBound(region);
        }
        // No request before initRegion has set both centres.
        if (mCurCenter == null || mOriginCenter == null)
            return;
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        // The request carries both the fixed origin and the current camera centre; filter may be
        // null before any filter message.
        NearUserListScene netSceneNearbyPlayers = new NearUserListScene(account.userId,
                mOriginCenter.getLatitude(), mOriginCenter.getLongitude(),
                mCurCenter.getLatitude(), mCurCenter.getLongitude(), filter, region);
        netSceneNearbyPlayers.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errorCode, String errorMsg, JSONObject responseObj, Object reqExtra) {
                // Replies can arrive after the activity is gone, and then all work is skipped.
                if (ActivityUtil.isActivityDestroyed(mActivity))
                    return;
                if (flag == 0 && errorCode == 0) {
                    if (responseObj != null) {
                        JSONObject dataOj = responseObj.optJSONObject("data");
                        if (dataOj != null) {
                            final List<PlayerItem> items = new ArrayList<>();
                            final JSONObject maxDiagonalOj = dataOj.optJSONObject("rDiagonal");
                            JSONArray jsonArray = dataOj.optJSONArray("list");
                            PlayerItem selItem = null;
                            if (mMarkerAdapter != null) {
                                // The selected item is captured before the list is rebuilt so that
                                // a new item equal to it keeps the selected drawable.
                                selItem = mMarkerAdapter.getCurrentItem();
                            }
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemAt = jsonArray.optJSONObject(i);
                                    PlayerItem playerItem = new PlayerItem(itemAt);
                                    if (selItem != null && playerItem != null) {
                                        if (mMarkerAdapter.equalItem(playerItem, selItem))
                                            playerItem.selected = AppResources.Drawable2.region_item_selected;
                                    }
                                    items.add(playerItem);
                                }

                                // Marker changes run on the UI thread: all markers are cleared,
                                // the new list added and the adapter notified, then the map is
                                // resized only if the reply held a diagonal point.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMarkerAdapter.clearAll();
                                        mMarkerAdapter.addList(items);
                                        mMarkerAdapter.notifyChanged();
                                        if (maxDiagonalOj != null) {
                                            LatLng maxPosition = new LatLng(maxDiagonalOj.optDouble("latitude"), maxDiagonalOj.optDouble("longitude"));
                                            measureAndRegion(maxPosition);
                                        }
                                    }
                                });
                            }

                            // Posted even when the list is absent; optInt yields 0 for a missing
                            // total, and the message object is a two-item list of total then
                            // address.
                            Integer total = dataOj.optInt("total");
                            String addr = dataOj.optString("addr");
                            ArrayList<Serializable> region_info = new ArrayList<>(Arrays.asList(total, addr));
                            mRegionContext.postMsg(MsgId.REGION_GET_REGION_INFO, region_info);
                        }
                    }
                } else {
                    // A non-zero flag or error code only shows the server message; markers stay as
                    // they were.
                    TGTToast.showToast(errorMsg);
                }
            }
        });
        NetSceneQueue.getInstance().addScene(netSceneNearbyPlayers);
    }

    /**
     * measure current maxPosition to apply the region
     */
    private void measureAndRegion(LatLng curMaxPosition) {
        if (curMaxPosition != null) {
            try {
                double latitude1 = mOriginCenter.getLatitude();
                double longitude1 = mOriginCenter.getLongitude();
                double latitude2 = curMaxPosition.getLatitude();
                double longitude2 = curMaxPosition.getLongitude();
                double deltaLat = latitude1 - latitude2;
                double deltaLng = longitude1 - longitude2;
                double maxLat2 = latitude2;
                double maxLng2 = longitude2;
                // Every branch ends with the lower corner at origin minus the absolute deltas.
                // Example: origin (30, 120) and point (30.01, 119.98) give deltas -0.01 and 0.02,
                // so the lower corner is (29.99, 119.98).
                if (deltaLat > 0) {
                    if (deltaLng > 0) {
                        // corner already at the lower bound
                    } else {
                        maxLng2 = longitude1 + deltaLng;
                    }
                } else {
                    if (deltaLng > 0) {
                        maxLat2 = latitude1 + deltaLat;
                    } else {
                        maxLat2 = latitude1 + deltaLat;
                        maxLng2 = longitude1 + deltaLng;
                    }
                }
                double lat1 = maxLat2;
                double lng1 = maxLng2;
                // The upper corner adds twice each absolute delta, so the example above yields
                // (30.01, 120.02), symmetric about the origin. A point equal to the origin gives a
                // zero-area box that setMapRegionBound ignores.
                double lat2 = maxLat2 + 2 * Math.abs(deltaLat);
                double lng2 = maxLng2 + 2 * Math.abs(deltaLng);
                setMapRegionBound(new RegionBound(lat1, lng1, lat2, lng2));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * check whether the location lies within the current region bound
     */
    private boolean isLocationInRegion(double latitude, double longitude) {
        boolean updown, leftright;
        if (mCurrentRegionBound == null)
            mCurrentRegionBound = new RegionBound(getRegion());
        updown = (Double.compare(latitude, mCurrentRegionBound.lat1) >= 0
                && Double.compare(latitude, mCurrentRegionBound.lat2) <= 0)
                || (Double.compare(latitude, mCurrentRegionBound.lat2) >= 0
                && Double.compare(latitude, mCurrentRegionBound.lat1) <= 0);
        leftright = (Double.compare(longitude, mCurrentRegionBound.lng1) >= 0
                && Double.compare(longitude, mCurrentRegionBound.lng2) <= 0)
                || (Double.compare(longitude, mCurrentRegionBound.lng2) >= 0
                && Double.compare(longitude, mCurrentRegionBound.lng1) <= 0);
        return updown && leftright;
    }

    /**
     * Each finished move refreshes the current centre and the bound from the visible screen. The
     * float zoom is truncated to an integer; if it differs from the stored one only the new zoom
     * is recorded and no request is scheduled, while a move at the same zoom restarts the delayed
     * request.
     */
    private TencentMap.OnMapCameraChangeListener mOnMapCameraChangeListener = new TencentMap.OnMapCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            isCameraChanging = true;
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            TLog.i(TAG, "onCameraChangeFinish>>>>>>>>>>>>>>>>>>>");
            isCameraChanging = false;
            // update curCenter
            mCurCenter = cameraPosition.getTarget();
            mCurrentRegionBound = new RegionBound(getRegion());
            int curZoom = (int) cameraPosition.getZoom();
            if (curZoom != mCurZoom) {
                // zoom changed
                mCurZoom = curZoom;
            } else {
                mCurZoom = mTencentMap.getZoomLevel();
                // reschedule the delayed nearby request
                mHandler.removeCallbacks(mMapRegionChangeRunnable);
                mHandler.postDelayed(mMapRegionChangeRunnable, MAP_CAMERA_CHANGE_REQUEST_DURATION);
            }
        }
    };

    /**
     * delayed nearby request runnable
     */
    private Runnable mMapRegionChangeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isCameraChanging) {
                // confirm camera change end
                // update map data
                JSONArray curRegion = getRegion();
                updateNearbyData(mFilterJson, curRegion);
                TLog.i(TAG, "mMapRegionChangeRunnable: lZ " + mCurZoom + " oZ " + mTencentMap.getZoomLevel() + " cP " + mOriginCenter.toString() + " mP " + mCurCenter.toString() + " region " + curRegion.toString());
            }
        }
    };

    /**
     * set map's bound
     */
    private void setMapRegionBound(RegionBound regionBound) {
        // Null or zero-area bounds are ignored, and a bound equal in all four values to the last
        // span is skipped. Otherwise it becomes both the last span and the current bound, the map
        // zooms to fit it, and the resulting zoom level is recorded.
        if (regionBound != null && regionBound.lat1 != regionBound.lat2 && regionBound.lng1 != regionBound.lng2) {
            if (mLastSpanBound == null
                    || Double.compare(mLastSpanBound.lat1, regionBound.lat1) != 0
                    || Double.compare(mLastSpanBound.lng1, regionBound.lng1) != 0
                    || Double.compare(mLastSpanBound.lat2, regionBound.lat2) != 0
                    || Double.compare(mLastSpanBound.lng2, regionBound.lng2) != 0) {
                mLastSpanBound = regionBound;
                mCurrentRegionBound = regionBound;
                LatLng start = new LatLng(regionBound.lat1, regionBound.lng1);
                LatLng end = new LatLng(regionBound.lat2, regionBound.lng2);
                mTencentMap.zoomToSpan(start, end);
                mCurZoom = mTencentMap.getZoomLevel();
                TLog.i(TAG, "setMapRegionBound: lZ " + mCurZoom + " oZ " + mTencentMap.getZoomLevel() + " cP " + mOriginCenter.toString() + " mP " + mCurCenter.toString() + " bound " + start.toString() + " | " + end.toString());
            }
        }
    }

    /**
     * Only the two registered message ids are handled; any other id is ignored.
     */
    @Override
    public void msgProc(MsgId msgId, Object msgObj) {
        switch (msgId) {
            case REGION_FILTER_CHANGE:
                filterNearby(msgObj);
                break;
            case REGION_RETURN_MAP_CENTER:
                goLocationCenter();
                break;
        }
    }

    /**
     * Non-Bundle payloads are ignored. If the filter string fails to parse, the previous filter
     * stays, and the request still goes out after the debounce, replacing any pending filter
     * request.
     */
    private void filterNearby(Object msgObj) {
        if (msgObj instanceof Bundle) {
            if (mHandler == null)
                return;
            Bundle bundle = (Bundle) msgObj;
            try {
                String filterString = bundle.getString("filter", "");
                mFilterJson = new JSONObject(filterString);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            mHandler.removeCallbacks(mFilterRunnable);
            mHandler.postDelayed(mFilterRunnable, MAP_FILTER_CHANGE_DURATION);
        }
    }

    /**
     * get current map region
     *
     * @return JSONArray
     */
    private JSONArray getRegion() {
        JSONArray jsonArray = new JSONArray();
        try {
            int[] location = new int[2];
            mMapView.getLocationOnScreen(location);
            Point point = new Point(location[0], location[1]);
            Point endPoint = new Point(location[0] + mMapView.getWidth(), location[1] + mMapView.getHeight());
            Projection projection = mMapView.getProjection();
            LatLng start = projection.fromScreenLocation(point);
            LatLng end = projection.fromScreenLocation(endPoint);
            jsonArray.put(start.getLatitude());
            jsonArray.put(start.getLongitude());
            jsonArray.put(end.getLatitude());
            jsonArray.put(end.getLongitude());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * enable/disable camera listener
     */
    private void enableMapRegionChangeListener(boolean enable, long delay) {
        if (mTencentMap != null) {
            if (enable) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTencentMap.setOnMapCameraChangeListener(mOnMapCameraChangeListener);
                    }
                }, delay < 0 ? 0 : delay);
            } else {
                mTencentMap.setOnMapCameraChangeListener(null);
            }
        }
    }

    /**
     * Debounced filter request, sent for the region visible when it runs.
     */
    private Runnable mFilterRunnable = new Runnable() {
        @Override
        public void run() {
            updateNearbyData(mFilterJson, getRegion());
        }
    };

    /**
     * Posted to the handler: first animates back to the stored origin, then asks for a fresh
     * location fix. If the fix differs in either coordinate, the origin, its marker and the camera
     * move to it. The current centre ends at the origin either way, and a failed fix is only
     * logged.
     */
    private void goLocationCenter() {
        if (mHandler == null)
            return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCurCenter = mOriginCenter;
                animateMap(mOriginCenter, 17);

                // request the current location again and move there if it changed
                Context context = GlobalContext.getInstance().getContext();
                LocationRequest locationRequest = new LocationRequest(context);
                locationRequest.setListener(new ILocationListener() {
                    @Override
                    public void requestSuccess(double latitude, double longitude) {
                        if (ActivityUtil.isActivityDestroyed(mActivity))
                            return;
                        TLog.i(TAG, "requestLocationSuccess lat/lng "
                                + latitude + "/" + longitude
                                + " origin " + mOriginCenter.toString());
                        // Compared exactly, so any change in either coordinate counts as a move.
                        boolean result = Double.compare(latitude, mOriginCenter.getLatitude()) != 0
                                || Double.compare(longitude, mOriginCenter.getLongitude()) != 0;
                        if (result) {
                            mOriginCenter = new LatLng(latitude, longitude);
                            if (mCurLocateMaker != null)
                                mCurLocateMaker.setPosition(mOriginCenter);
                            animateMap(mOriginCenter, 17);
                        }
                        mCurCenter = mOriginCenter;
                    }

                    @Override
                    public void requestFailed(int error, String region) {
                        TLog.i(TAG, "requestLocationFailed error / region " + error + " / " + region);
                    }
                });
                locationRequest.acquire();
            }
        });
    }

    /**
     * set map zoom level
     */
    private void setMapZoom(int level) {
        mCurZoom = level;
        mTencentMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mTencentMap.getMapCenter(), level));
    }

    /**
     * A null centre does nothing. The target level is stored at once, so if the animation ends at
     * that level the finish callback sees an unchanged zoom and schedules a request.
     */
    private void animateMap(LatLng center, int level) {
        if (center != null) {
            mTencentMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(center, level)));
            mCurZoom = level;
        }
    }
}
