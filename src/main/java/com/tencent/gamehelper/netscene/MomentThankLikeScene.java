/*
 * Sends "/moment/thanklike" for one liker of one moment. If requestType and what are both 0,
 * onNetEnd posts ON_MOMENT_LIKE_THANKED with the request map, so listeners get momentId and
 * likerId. Otherwise it passes the raw response string to TGTToast.showToast.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentThankLikeScene extends BaseNetScene {

	protected Map<String, Object> params;

	public MomentThankLikeScene(long momentId, long likerId) {
		params = new HashMap<String, Object>();
		params.put("momentId", momentId);
		params.put("likerId", likerId);

	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {

		// A nonzero value in either field counts as failure, so both must be 0 for the event to
		// fire.
		if (requestType == 0 && what == 0) {
			EventCenter.getInstance().postEvent(EventId.ON_MOMENT_LIKE_THANKED, params);
		} else {
			TGTToast.showToast(json);
		}

		return 0;
	}

	@Override
	public String getSceneCmd() {
		return "/moment/thanklike";
	}

}
