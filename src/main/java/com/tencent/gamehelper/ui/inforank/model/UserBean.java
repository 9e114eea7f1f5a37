/*
 * Author profile read from one JSON object with optional lookups, so a missing key leaves that
 * field at its default; createItem copies part of the profile into a header item.
 */
package com.tencent.gamehelper.ui.inforank.model;

import android.text.TextUtils;

import com.tencent.gamehelper.entity.CommonHeaderItem;

import java.io.Serializable;

import org.json.JSONObject;

public class UserBean implements Serializable {

	public long followedNum;//粉丝数量
	public long commentNum;//评论数量
	public String avatar;//用户头像
	public String nickName;//用户昵称
	public int sex;//性别
	public int hideSex;//是否隐私
	public long userId;//用户id
	public String certDesc;//认证信息
	public int canAdd;//是否可以添加
	public int certIdentiry;//认证类型
	public int online;//是否在线
	public int isPcOnline;//是否在PC端在线
	public boolean piclWallIcon;//是否图集作者

	/**
	 * A null object leaves every field at its Java default. nickName comes from sUserCreator and
	 * falls back to nickname when that is empty.
	 */
	public UserBean(JSONObject jsonObject) {
		if (jsonObject == null)
			return;
		nickName = jsonObject.optString("sUserCreator");
		if (TextUtils.isEmpty(nickName)) {
			nickName = jsonObject.optString("nickname");
		}
		userId = jsonObject.optLong("userId");
		sex = jsonObject.optInt("sex");
		hideSex = jsonObject.optInt("hideSex");
		certDesc = jsonObject.optString("certDesc");
		followedNum = jsonObject.optLong("followed");
		commentNum = jsonObject.optLong("comments");
		avatar = jsonObject.optString("avatar");
		canAdd = jsonObject.optInt("canAdd");
		certIdentiry = jsonObject.optInt("certIdentity");
		online = jsonObject.optInt("online");
		isPcOnline = jsonObject.optInt("isPcOnline");
		piclWallIcon = jsonObject.optBoolean("picWallIcon");
	}

	/**
	 * Copies only avatar, userId and hideSex, so other fields are not carried over; userBean must
	 * be non-null.
	 */
	public static CommonHeaderItem createItem(UserBean userBean) {
		CommonHeaderItem item = new CommonHeaderItem();
		item.avatar = userBean.avatar;
		item.userId = userBean.userId;
		item.hideSex = userBean.hideSex;
		return item;
	}


}
