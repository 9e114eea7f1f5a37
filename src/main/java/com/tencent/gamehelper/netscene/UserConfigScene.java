/*
 * Fetches the signed-in user's config and keeps one setting from it. When the reply carries
 * strangerMessageBox, that value is saved as a boolean preference keyed by the current contact's
 * user id.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserConfigScene extends BaseNetScene
{
    private Map<String, Object> params = new HashMap();

    public UserConfigScene()
    {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance()
                .getPlatformAccountInfo();
        // Precondition: platform account info is non-null, since its fields are read directly.
        this.params.put("userId", info.userId);
        this.params.put("token", info.token);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getconfig";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String msg, JSONObject data)
    {
        if ((errCode == 0) && (errSubCode == 0)) {
            JSONObject resData = data.optJSONObject("data");
            AppContact contact = AppContactManager.getInstance().getMySelfContact();
            long userId = 0L;
            // With no self contact, the key ends in 0, as in KEY_STRANGER_FOLDER0.
            if (contact != null)
                userId = contact.f_userId;
            if ((resData != null) && (resData.has("strangerMessageBox"))) {
                // Only the value 1 means open: 1 stores true, while 0 or 2 store false. The
                // default of 1 applies only when the value cannot be read as an int.
                boolean isOpen = resData.optInt("strangerMessageBox", 1) != 1 ? false : true;
                AppPrefsCache.getInstance().putBoolean2("KEY_STRANGER_FOLDER" + userId, isOpen);
            }
        }
        return 0;
    }
}
