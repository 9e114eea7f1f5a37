/*
 * Requests /user/getnearby with a count derived from the page, the current account's user id, the
 * current role id when there is one, and a sex filter; failed replies show a toast.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetNearByScene extends BaseNetScene {
    Map<String, Object> params;

    public String getSceneCmd() {
        return "/user/getnearby";
    }

    public GetNearByScene(int page, int sex) {
        this.params = new HashMap();
        // The count grows with the page: page 1 asks for 100, page 3 for 300.
        int count = page * 100;
        AccountMgr.PlatformAccountInfo pi = AccountMgr.getInstance().getPlatformAccountInfo();
        this.params.put("userId", pi.userId);
        Role role = AccountMgr.getInstance().getCurrentRole();
        // roleId is sent only when AccountMgr has a current role.
        if (role != null) {
            this.params.put("roleId", role.f_roleId);
        }
        this.params.put("gameId", 20004);
        this.params.put("count", Integer.valueOf(count));
        this.params.put("sex", Integer.valueOf(sex));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    protected int onNetEnd(int flag, int code, String msg, JSONObject resp) {
        // Any non-zero flag or code shows the message; concatenating with "" turns a null msg into
        // the text null.
        if (!(flag == 0 && code == 0)) {
            TGTToast.showToast(msg + "");
        }
        return 0;
    }
}
