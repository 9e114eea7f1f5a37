/*
 * Uploads the user's position to the location endpoint at one of three levels of detail:
 * coordinates only, coordinates with a source tag, or coordinates plus a resolved address and
 * point-of-interest position. Each constructor reads the signed-in user id once and fills params.
 * onNetEnd reacts only to failure, by showing the server message.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *经纬度上传
 *
 */
public class AddLocationScene extends BaseNetScene {
    /**
     * Package-visible and written only by the constructors; getRequestParams returns this same
     * map.
     */
    Map<String, Object> params;

    public AddLocationScene(double latitude,double longitude) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params = new HashMap<>();
        params.put("userId", info.userId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
    }

    public AddLocationScene(double latitude,double longitude,String from) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params = new HashMap<>();
        params.put("userId", info.userId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // Only the two longer constructors send from. The two-argument form leaves the key out
        // entirely.
        params.put("from", from);
    }

    /**
     * The first two values are the device position, and poiLatitude/poiLongitude are the selected
     * place. All string parts are put as given, including null.
     */
    public AddLocationScene(double mLatitude, double mLongitude, String nation,
                            String province, String city, String district, String mPoiAddress, double poiLatitude, double poiLongitude,
                            String street, String streetNumber, String from){
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params = new HashMap<>();
        params.put("userId", info.userId);
        params.put("latitude", mLatitude);
        params.put("longitude", mLongitude);
        params.put("nation", nation);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("poiAddress", mPoiAddress);
        params.put("poiLatitude", poiLatitude);
        params.put("poiLongitude", poiLongitude);
        params.put("street", street);
        params.put("streetNumber", streetNumber);
        params.put("from", from);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/addlocation";
    }


    @Override
    protected int onNetEnd(int request, int errCode, String errMsg, JSONObject respData) {
        // Success is silent. On any failure the message is shown, and the string concatenation
        // turns a null message into the text "null".
        if (request != 0 || errCode != 0) {
            TGTToast.showToast(""+errMsg);
        }
        return 0;
    }
}
