/*
 * Reads a button-style feed item: content is the item's text with emoji and links rendered by
 * EmojiUtil, while summary, icon, button label and video flag come from the JSON in f_content.
 * getIcon reads just the icon from that JSON.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ButtonForm
{
	public CharSequence content;
	public String summary;
	public String icon;
	public String button;
	public boolean isVideo;

	/**
	 * The declared return type is Object, but the value is always a ButtonForm.
	 */
	public static Object getForm(FeedItem feedItem)
	{
		ButtonForm result = new ButtonForm();

		// Rendering runs when there is text, or links that are neither empty nor the literal "[]";
		// otherwise content is the raw f_text, which is then null or empty.
		if (!TextUtils.isEmpty(feedItem.f_text) ||
				!(TextUtils.isEmpty(feedItem.f_links) || feedItem.f_links.equals("[]"))) {
			// 23dp converted to pixels is passed as both width and height.
			int widthPixels = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 23.0F);
			result.content = EmojiUtil.generateEmojiCharSequence(feedItem.f_text, feedItem.f_links, widthPixels,
					widthPixels, feedItem);
		} else {
			result.content = feedItem.f_text;
		}

		// Bad JSON leaves summary, icon and button null and isVideo false; missing keys give ""
		// and false.
		if (!TextUtils.isEmpty(feedItem.f_content)) {
			try {
				JSONObject object = new JSONObject(feedItem.f_content);
				result.summary = object.optString("summary");
				result.icon = object.optString("icon");
				result.button = object.optString("button");
				result.isVideo = object.optBoolean("isVideo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Returns "" when content is empty or not valid JSON.
	 */
	public static String getIcon(FeedItem feedItem)
	{
		String icon = "";
		if (!TextUtils.isEmpty(feedItem.f_content)) {
			try {
				JSONObject obj = new JSONObject(feedItem.f_content);
				icon = obj.optString("icon");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return icon;
	}

	/**
	 * The string leaves out isVideo.
	 */
	@Override
	public String toString()
	{
		return "ButtonForm{" +
				"content='" + content + '\'' +
				", summary='" + summary + '\'' +
				", icon='" + icon + '\'' +
				", button='" + button + '\'' +
				'}';
	}
}
