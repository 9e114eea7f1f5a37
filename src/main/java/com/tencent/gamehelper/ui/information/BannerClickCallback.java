/*
 * Receives a tapped banner's position and its JSON data.
 */
package com.tencent.gamehelper.ui.information;

import org.json.JSONObject;

public interface BannerClickCallback {
	void onBannerClick(int position, JSONObject data);
}
