/*
 * Requests recommended users for a game. The userId comes from the current user's own contact when
 * there is one, and from AccountMgr otherwise. The class is annotated @WorkerThread.
 */
package com.tencent.gamehelper.netscene;

import androidx.annotation.WorkerThread;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@WorkerThread
public class RecommendUserListScene extends BaseNetScene{
	
	private Map<String, Object> requestParams = new HashMap<String, Object>();
	
	public RecommendUserListScene(int gameId) {
		// This replaces the map created by the field initializer, so the request starts from an
		// empty map.
		requestParams = new HashMap<String, Object>();
		requestParams.put("gameId", gameId);
		AppContact contact = AppContactManager.getInstance().getMySelfContact();
		
		// With no self contact, only userId is sent and the sex key is left out.
		if (null == contact) {
			requestParams.put("userId", AccountMgr.getInstance().getMyselfUserId());
		} else {
			requestParams.put("userId", contact.f_userId);
			requestParams.put("sex", contact.f_sex);
		}
		
	}

	@Override
	public String getSceneCmd() {
		return "/near/getrecommnduserlist";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return requestParams;
	}
	
	@Override
	protected int onNetEnd(int reqType, int errCode, String errMsg,
			JSONObject reponse) {
		return 0;
	}

}
