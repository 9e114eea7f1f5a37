/*
 * Medal data parsed from JSON. The STATE_* constants are the values expected in the state field.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;

import org.json.JSONObject;

public class GiftBean implements Serializable {

	private static final long serialVersionUID = -746467127720697878L;
	public static final int STATE_EXPIRED = 0;
	public static final int STATE_GOT = 1;
	public static final int STATE_LOCKED = 2;
	public static final int STATE_TOGET = 3;
	
	public String icon; /* 勋章icon */
	public String date;  /* 获得勋章的日期 */
	public int state;   /* 勋章状态：0.过期 1.已获得 2.未达成 3.可领取*/
	public String name;  /* 勋章名 */
	public int month;  /* 勋章所属月份 */
	public String content;  /* 勋章描述 */
	
	public GiftBean(JSONObject obj) {
		// A null object leaves all fields at their defaults. Missing keys become "" for strings
		// and 0 for ints, following org.json opt semantics.
		if (obj == null) {
			return;
		}
		icon = obj.optString("pic");
		date = obj.optString("date");
		state = obj.optInt("s");
		name = obj.optString("name");
		month = obj.optInt("m");
		content = obj.optString("content");
	}
}
