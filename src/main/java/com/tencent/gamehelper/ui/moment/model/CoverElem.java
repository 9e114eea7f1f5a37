/*
 * Builds the cover element of an article from its JSON: original and thumbnail URLs plus width and
 * height.
 */
package com.tencent.gamehelper.ui.moment.model;

import org.json.JSONObject;

public class CoverElem extends ArticleElem
{
	public String original;
	public int width;
	public int height;
	public String thumb;

	public static CoverElem getElem(JSONObject object)
	{
		// Returns null for a null object.
		if (object == null) {
			return null;
		}

		CoverElem elem =  new CoverElem();
        // 4 equals FeedElemType.COVER; ArticleForm adds the cover without changing this.
        elem.type = 4;
		elem.original = object.optString("original");
		elem.width = object.optInt("width");
		elem.height = object.optInt("height");
		elem.thumb = object.optString("thumb");
		return elem;
	}
}
