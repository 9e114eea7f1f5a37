/*
 * Sends "/user/sortpicturewall" to move one picture, given by pictureId, from an old type and
 * position to a new type and position. This class does not override onNetEnd, so it keeps whatever
 * response handling BaseNetScene provides.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改照片墙位置
 */
public class MovePhotoWallScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<String, Object>();

	public MovePhotoWallScene(int oldType, int oldPos, int newType, int newPos, int pictureId) {
		params.put("oldType",oldType);
		params.put("oldPos",oldPos);
		params.put("newType",newType);
		params.put("newPos",newPos);
		params.put("pictureId",pictureId);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/user/sortpicturewall";
	}

}
