/*
 * Requests nearby users for the current account and game, and shows the error message as a toast
 * when the request fails.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NearbyScene extends BaseNetScene {

	Map<String, Object> requestParams = new HashMap<String, Object>();
	
	public NearbyScene(int gameId, int count, int sex) {
		// The argument is scaled before sending, so count 3 goes out as 300.
		count = count*100;
		AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
		requestParams.put("userId", info.userId);
		Role role = AccountMgr.getInstance().getCurrentRole();
		// roleId is added only when a current role exists; otherwise the request has no roleId
		// key.
		if(role != null) {
			requestParams.put("roleId", role.f_roleId);
		}
		requestParams.put("gameId", gameId);
		requestParams.put("count", count);
		requestParams.put("sex", sex);		
	}
	
	@Override
	public String getSceneCmd() {
		return "/user/getnearby";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return requestParams;
	}

	@Override
	protected int onNetEnd(int reqType, int errCode, String errMsg, JSONObject reponse) {
		// Any nonzero reqType or errCode shows a toast, and ""+errMsg turns a null message into
		// "null"; the method still returns 0.
		if(reqType != 0 || errCode != 0) {
			TGTToast.showToast(""+errMsg);
		}
        return 0;
	}

}
