/*
 * Downloads the user's remark names for friends and for roles and replaces the local remark stores
 * with them. The constructor reads the platform account, and getRequestParams returns the
 * resulting map. On success, onNetEnd walks the userRemarks and roleRemarks objects inside data,
 * building one item per key, then clears each model and refills it. On a failed call it only shows
 * the server message as a short toast. It returns 0 on every path.
 */
package com.tencent.gamehelper.netscene;

import android.widget.Toast;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.RoleRemarkItem;
import com.tencent.gamehelper.model.UserRemarkItem;
import com.tencent.gamehelper.storage.viewmodelstore.RoleRemarkModel;
import com.tencent.gamehelper.storage.viewmodelstore.UserRemarkModel;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetRemarkScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();
    public GetRemarkScene() {
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        // With no platform account the map stays empty, so no userId parameter is supplied.
        if (accountInfo == null) {
            return;
        }

        params.put("userId", accountInfo.userId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject rsp) {
        // Both codes must be zero for success; any nonzero errType or errCode goes to the toast
        // branch.
        if (errType == 0 && errCode == 0) {
            // A missing response or data object returns early and leaves both stores untouched.
            if (rsp == null) {
                return 0;
            }
            JSONObject data = rsp.optJSONObject("data");
            if (data == null) {
                return 0;
            }

            JSONObject userRemarks = data.optJSONObject("userRemarks");
            if (userRemarks != null) {
                List<UserRemarkItem> remarkItemList = new ArrayList<>();
                // Each key is an id and its value is the remark text; for example, {"1001":"mate"}
                // yields an item with f_userId 1001 and f_remark "mate".
                Iterator<String> iterable = userRemarks.keys();
                while (iterable.hasNext()) {
                    String next = iterable.next();
                    String remark = userRemarks.optString(next);

                    long friendId = DataUtil.optLong(next);

                    UserRemarkItem userRemarkItem = new UserRemarkItem();
                    userRemarkItem.f_userId = friendId;
                    userRemarkItem.f_remark = remark;

                    remarkItemList.add(userRemarkItem);
                }
                // Clearing before addOrUpdateList makes the store match the server exactly, so an
                // empty userRemarks object empties it. If the key is absent, the store is left as
                // it was.
                UserRemarkModel.Companion.get().clear();
                UserRemarkModel.Companion.get().addOrUpdateList(remarkItemList);
            }

            // This is parsed independently of userRemarks, so one response may refresh one store
            // and leave the other.
            JSONObject roleRemarks = data.optJSONObject("roleRemarks");
            if (roleRemarks != null) {
                List<RoleRemarkItem> roleRemarkItemList = new ArrayList<>();

                Iterator<String> iterable = roleRemarks.keys();
                while (iterable.hasNext()) {
                    String next = iterable.next();
                    String remark = roleRemarks.optString(next);

                    long roleId = DataUtil.optLong(next);

                    RoleRemarkItem roleRemarkItem = new RoleRemarkItem();
                    roleRemarkItem.f_roleId = roleId;
                    roleRemarkItem.f_remark = remark;
                    roleRemarkItemList.add(roleRemarkItem);
                }

                // Uses the same replace-all order as the user remarks.
                RoleRemarkModel.Companion.get().clear();
                RoleRemarkModel.Companion.get().addOrUpdateList(roleRemarkItemList);

            }
        } else {
            TGTToast.showToast(errMsg, Toast.LENGTH_SHORT);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/getremarks";
    }
}
