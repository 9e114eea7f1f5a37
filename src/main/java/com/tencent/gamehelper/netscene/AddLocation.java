/*
 * Uploads the user's position to /user/addlocation. Each of the three constructors reads the
 * current platform user id and fills the shared map. They range from bare coordinates, to
 * coordinates plus a source string, to a full address breakdown with a separate point-of-interest
 * position. onNetEnd reacts only to failures.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传定位数据
 */


public class AddLocation extends BaseNetScene {
    Map<String, Object> params = new HashMap<String, Object>();

    /**
     * wei goes out as latitude and jing as longitude, so callers must pass them in that order.
     */
    public AddLocation(double wei, double jing) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("latitude", wei);
        params.put("longitude", jing);
    }

    /**
     * The third argument is sent under "from", not as an address field.
     */
    public AddLocation(double wei, double jing, String address) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("latitude", wei);
        params.put("longitude", jing);
        params.put("from", address);
    }

    /**
     * address, poi_wei and poi_jing describe the point of interest, kept apart from the raw
     * position. pos is sent as "from".
     */
    public AddLocation(double wei, double jing, String guojia, String sheng, String shi, String qu, String address, double poi_wei, double poi_jing, String street, String streetNum, String pos) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("latitude", wei);
        params.put("longitude", jing);
        params.put("nation", guojia);
        params.put("province", sheng);
        params.put("city", shi);
        params.put("district", qu);
        params.put("poiAddress", address);
        params.put("poiLatitude", poi_wei);
        params.put("poiLongitude", poi_jing);
        params.put("street", street);
        params.put("streetNumber", streetNum);
        params.put("from", pos);
    }

    @Override
    public String getSceneCmd() {
        return "/user/addlocation";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int respCode, int errCode, String errMsg,JSONObject responseJson) {
        // A nonzero respCode or errCode shows errMsg as a toast. The "" + prefix turns a null
        // message into the text "null" instead of throwing.
        if (respCode != 0 || errCode != 0) {
            TGTToast.showToast("" + errMsg);
        }
        return 0;
    }

}
