/*
 * Reports video views for the moments in momentIds to "/moment/updatevideoviews". The single
 * string is sent as given, and onNetEnd ignores the response and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentUpdateVideoViewsScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<>();

	public MomentUpdateVideoViewsScene(String momentIds) {
		params.put("momentIds", momentIds);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/moment/updatevideoviews";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
