/*
 * Builds an article from a feed item's JSON content: a title, a cover and an ordered element list
 * that starts with the cover and goes on with the text, photo and video parts of the body array.
 * getThumb reads only the cover thumbnail from the same JSON. JSON errors are caught here, not
 * thrown.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment2.model.VideoElem;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleForm
{
	public static final String TAG = "ArticleForm";
	public CharSequence title = "";
	public CoverElem cover;
	public List<ArticleElem> element = new ArrayList<>();

	/**
	 * Empty f_content gives title "", no cover and an empty list. Example: body
	 * [{type:1},{type:9},{type:2}] yields [cover, text, photo], and the type 9 entry is dropped.
	 */
	public static ArticleForm getForm(FeedItem feedItem)
	{
		ArticleForm result = new ArticleForm();

		if (TextUtils.isEmpty(feedItem.f_content)) {
			return result;
		}

		JSONArray body = new JSONArray();
        try {
            JSONObject obj = new JSONObject(feedItem.f_content);
            result.title = obj.optString("title");
            // getJSONObject throws when cover is missing, so the catch skips reading body; the
            // title read so far is kept and the loop sees an empty array.
            result.cover = CoverElem.getElem(obj.getJSONObject("cover"));
            if (obj.has("body")) {
				body = obj.getJSONArray("body");
			}
        } catch (JSONException e) {
            b.g(TAG, e);
        }

		if (body == null) {
			return result;
		} else {
            // The cover goes first in element, ahead of every body part.
            result.element.add(result.cover);
		}

		for (int i = 0; i < body.length(); ++i) {
			try {
				JSONObject object = body.getJSONObject(i);

				int type = object.getInt("type");
				ArticleElem elem = null;
				// Only codes 1, 2 and 3 build an element, matching FeedElemType TEXT, PHOTO and
				// VIDEO; any other code leaves elem null and the entry is skipped.
				switch (type) {
					case 1:
						elem = TextElem.getElem(object);
						break;
					case 2:
						elem = PhotoElem.getElem(object);
						break;
					case 3:
						elem = VideoElem.getElem(object);
						break;
				}

				if (elem != null) {
                    // The element takes the code read from JSON as its type.
                    elem.type = type;
					result.element.add(elem);
				}
			} catch (JSONException e) {
				b.g(TAG, e);
			}
		}

		return result;
	}

	/**
	 * Returns "" for empty content, unparsable JSON or a missing cover.
	 */
	public static String getThumb(FeedItem feedItem)
	{
		if (TextUtils.isEmpty(feedItem.f_content)) {
			return "";
		}

		try {
			JSONObject obj = new JSONObject(feedItem.f_content);
			CoverElem coverElem = CoverElem.getElem(obj.getJSONObject("cover"));
			return coverElem.thumb;
		} catch (JSONException e) {
			b.g(TAG, e);
		}
		return "";
	}
}
