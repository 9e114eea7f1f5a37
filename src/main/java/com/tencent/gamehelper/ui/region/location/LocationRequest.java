/*
 * Runs a one-shot location lookup through the Tencent location SDK and passes its result on.
 * acquire registers this object for updates. The first onLocationChanged callback stores the
 * coordinates in static fields and GlobalConfig, queues an upload of the location with its first
 * POI and informs the listener, or it reports the error. It then unregisters, so no further
 * callbacks arrive. The listener defaults to SimpleLocationListener, so failures show a toast
 * unless setListener replaces it.
 */
package com.tencent.gamehelper.ui.region.location;

import android.content.Context;

import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.AddLocationScene;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.util.List;

/**
 * 定位请求
 */
public class LocationRequest implements TencentLocationListener {

    /**
     * Last successful longitude and latitude, shared across instances; both are null until a
     * lookup has succeeded.
     */
    public static Double gLongtidue;

    public static Double gLatituede;


    private Context mContext;

    /**
     * Must stay non-null, because both callback branches call it without a check.
     */
    private ILocationListener mListener = new SimpleLocationListener();

    public LocationRequest(Context context) {
        this.mContext = context;
    }

    /**
     * Returns this so the call can be chained before acquire().
     */
    public LocationRequest setListener(ILocationListener iLocationListener) {
        mListener = iLocationListener;
        return this;
    }

    /**
     * 发起请求
     */
    public void acquire() {
        // 创建对象
        TencentLocationRequest mLocationReq = TencentLocationRequest.create();

        // 请求级别 4：包含周边 POI 信息
        mLocationReq.setRequestLevel(4);
        // 获取 TencentLocationManager 的单例
        TencentLocationManager mLocationManager =
                TencentLocationManager.getInstance(mContext);

        // 注册回调接口
        mLocationManager.requestLocationUpdates(mLocationReq, this);
    }

    /**
     * Error 0 means success; any other value is passed with the reason to requestFailed.
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        if (error == 0) {
            // 在这里处理定位结果
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            gLatituede = new Double(latitude);
            gLongtidue = new Double(longitude);
            uploadLocation(location);
            mListener.requestSuccess(latitude, longitude);
            GlobalConfig.getInstance().setString("LAST_LOCATE_LATITUDE", latitude + "");
            GlobalConfig.getInstance().setString("LAST_LOCATE_LONGITUDE", longitude + "");

        } else {
            mListener.requestFailed(error, reason);
        }
        // Runs on both branches, so updates stop after the first result.
        removeListener();
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    private void removeListener() {
        TencentLocationManager.getInstance(mContext).removeUpdates(this);
    }

    /**
     * Uses only the first POI; with an empty POI list the address is empty and its coordinates are
     * 0.0.
     */
    private void uploadLocation(TencentLocation location){
        List<TencentPoi> locationPoiList = location.getPoiList();
        TencentPoi locationPoi = null;
        if( locationPoiList.size()>0){
            locationPoi = locationPoiList.get(0);
        }
        AddLocationScene netScene = new AddLocationScene(location.getLatitude(),location.getLongitude(),
                location.getNation(),location.getProvince(),location.getCity(),location.getDistrict(),
                locationPoi==null?"":locationPoi.getAddress(),locationPoi==null?0.0:locationPoi.getLatitude(),
                locationPoi==null?0.0:locationPoi.getLongitude(),location.getStreet(),location.getStreetNo(),"h5");
        NetSceneQueue.getInstance().push(netScene);
    }
}
