/*
 * Gets the device's latitude and longitude for a caller from the location SDK. When a last known
 * fix exists it answers at once; otherwise it asks for one fresh fix delivered on TGTServer's
 * network looper. After a failed fix it retries on the main looper after a second, up to
 * MAX_RETRY_TIME failures, and waits while the app is in the background. The callback is stored in
 * iDataBackEvent only on the fresh-fix path, and retryTimes builds up on the instance across
 * requests.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;

import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tlog.Logger;

public class LocationHelper implements TencentLocationListener {
    private static final String TAG = "LocationHelper";
    private static final int MAX_RETRY_TIME = 5;
    /**
     * The application context is kept so the helper holds no reference to an activity.
     */
    private Context context;
    private int retryTimes = 0;
    private IDataBackEvent iDataBackEvent;

    public LocationHelper(Context context){
        this.context = context.getApplicationContext();
    }

    public void addLocation(IDataBackEvent dataBackEvent){
        // In the background nothing is requested and no callback fires, not even locationFail.
        if (!ActivityUtil.isForeground) return;

        final TencentLocationManager tencentLocationManager = TencentLocationManager.getInstance(context);
        TencentLocation location = tencentLocationManager.getLastKnownLocation();
        if(location == null){
            if (GlobalData.gDebug) {
                TGTToast.showToast("首次定位");
                Logger.d(TAG, "首次定位");
            }

            // The callback is stored for onLocationChanged. A later addLocation that also needs a
            // fresh fix replaces it.
            tencentLocationManager.requestSingleFreshLocation(null, this, TGTServer.getInstance().getNetLooper());
            iDataBackEvent = dataBackEvent;
        } else {
            if (GlobalData.gDebug) {
                TGTToast.showToast("缓存定位");
                Logger.d(TAG, "缓存定位");
            }

            // On the cached path the given callback runs at once on the caller's thread, and
            // iDataBackEvent is left unchanged.
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            if(dataBackEvent != null){
                dataBackEvent.locationSuccess(latitude, longitude);
            }
            if (GlobalData.gDebug) {
                TGTToast.showToast("定位成功");
            }
        }
    }

    private void removeListener(){
        TencentLocationManager.getInstance(context).removeUpdates(LocationHelper.this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Success does not reset retryTimes, so failures on the same instance keep counting toward
        // MAX_RETRY_TIME.
        if(error == TencentLocation.ERROR_OK){
            double latitude = tencentLocation.getLatitude();
            double longitude = tencentLocation.getLongitude();
            if(iDataBackEvent != null){
                iDataBackEvent.locationSuccess(latitude, longitude);
            }
            if (GlobalData.gDebug) {
                TGTToast.showToast("定位成功");
            }
        } else {
            // Failures one to four each schedule a retry; the fifth reaches MAX_RETRY_TIME and
            // reports locationFail with the SDK's reason.
            retryTimes ++;
            if(retryTimes >= MAX_RETRY_TIME){
                if(iDataBackEvent != null){
                    iDataBackEvent.locationFail(reason);
                }
            } else {
                // While the app is in the background, the runnable re-posts itself every second
                // without counting an attempt. Once the app is in the foreground, it issues one
                // new single-fix request.
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityUtil.isForeground) {
                            if (GlobalData.gDebug) {
                                TGTToast.showToast("重试定位, 前台，当前重试次数->" + retryTimes);
                                Logger.d(TAG, "重试定位, 当前重试次数->" + retryTimes);
                            }

                            TencentLocationManager tencentLocationManager = TencentLocationManager.getInstance(context);
                            tencentLocationManager.requestSingleFreshLocation(null,LocationHelper.this, TGTServer.getInstance().getNetLooper());
                        } else {
                            if (GlobalData.gDebug) {
                                TGTToast.showToast("重试定位, 后台空转，当前重试次数->" + retryTimes);
                                Logger.d(TAG, "重试定位, 当前重试次数->" + retryTimes);
                            }

                            // 在后台时不定位，稍后再检查
                            MainLooper.getInstance().postDelayed(this, 1000);
                        }
                    }
                },1000);
            }
            if (GlobalData.gDebug) {
                TGTToast.showToast("定位失败 error = " + error + " 失败原因 " + reason + " retryTime->" + retryTimes);
                Logger.d(TAG, "定位失败 error = " + error + " 失败原因 " + reason + " retryTime->" + retryTimes);
            }
        }
        // The listener is removed after every result; each retry registers it again through
        // requestSingleFreshLocation.
        removeListener();
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /**
     * Fresh-fix results arrive through the looper given to requestSingleFreshLocation; cached
     * results arrive on the caller's thread.
     */
    public interface IDataBackEvent {
        /**
         * 定位成功
         */
        void locationSuccess(double latitude, double longitude);

        /**
         * 定位失败
         */
        void locationFail(String msg);
    }
}
