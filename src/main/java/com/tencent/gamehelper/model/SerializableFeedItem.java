/*
 * Copies the display fields of a FeedItem into a Serializable object and converts a list of feed
 * items, keeping only those of type 2. The image URLs come from the item's PhotoForm, and secret
 * and source type are taken from the item's f_secretType and f_sourceType.
 */
package com.tencent.gamehelper.model;

import com.tencent.gamehelper.ui.moment.model.PhotoForm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SerializableFeedItem implements Serializable {

	public String f_name;
	public long f_feedId;
	public long f_userId;
	public String f_desc;
	public String f_content;
	public int f_isLike;
	public String f_text;
	public long f_time;
	public String f_timeDesc;
	public int f_type;
	public String f_likeTotal;
	public String f_commentTotal;
	public String f_forwardTotal;
	public boolean isFromContestCircle = false;
	public List<String> thumbnail = new ArrayList<>();
	public List<String> original = new ArrayList<>();
	public int secretType;
	public int sourceType;

	public static SerializableFeedItem convert(FeedItem in) {
		SerializableFeedItem out = new SerializableFeedItem();
		out.f_name = in.f_name;
		out.f_feedId = in.f_feedId;
		out.f_userId = in.f_userId;
		out.f_desc = in.f_desc;
		out.f_content = in.f_content;
		out.f_isLike = in.f_isLike;
		out.f_text = in.f_text;
		out.f_time = in.f_time;
		out.f_timeDesc = in.f_timeDesc;
		out.f_type = in.f_type;
		out.isFromContestCircle = in.isFromContestCircle;
		out.f_forwardTotal = in.f_forwardTotal;
		out.f_commentTotal = in.f_commentTotal;
		out.f_likeTotal = in.f_likeTotal;
		// The cast expects getForm to return a PhotoForm for this item; any other form type throws
		// ClassCastException.
		PhotoForm form = (PhotoForm) PhotoForm.getForm(in);
		// Holds the same list reference as the form.
		out.original = form.original;
		out.secretType = in.f_secretType;
		out.sourceType = in.f_sourceType;
		return out;
	}

	/**
	 * Keeps only items whose f_type is 2, in their original order. For example, types [1, 2, 2]
	 * give two results. An empty input gives an empty list, and a null element throws when its
	 * f_type is read.
	 */
	public static List<SerializableFeedItem> convertList(List<FeedItem> feedItems) {
		ArrayList<SerializableFeedItem> result = new ArrayList<>();
		for (FeedItem feedItem : feedItems) {
			if (feedItem.f_type == 2) {
				result.add(SerializableFeedItem.convert(feedItem));
			}
		}
		return result;
	}
}
