/*
 * Holds one rank entry: the author, the article info, and the sub-entries listed under it, kept in
 * subInfoList, which starts as an empty list.
 */
package com.tencent.gamehelper.ui.inforank.model;

import com.tencent.gamehelper.model.InformationBean;

import java.util.ArrayList;

public class RankBean {

	public UserBean userBean;
	public InformationBean info;
	//记录在最热的榜单上的位置
	public int pos = 0;
	public int rankType = 0;
	public ArrayList<RankBean> subInfoList  = new ArrayList<>();
	public boolean isExpose = false;

	public RankBean() {}

	public RankBean(UserBean userBean, InformationBean info) {
		this.userBean = userBean;
		this.info = info;
	}

}
