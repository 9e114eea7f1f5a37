/*
 * Request for the photo validity check. It sends the given url and integer type unchanged, in the
 * map returned by getRequestParams.
 */
package com.tencent.gamehelper.ui.chat.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class CheckPhotoValidScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<>();

	public CheckPhotoValidScene(String url, int type) {
		params.put("url", url);
		params.put("type", type);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/yoyogo/game/checkphotovalid";
	}
}
