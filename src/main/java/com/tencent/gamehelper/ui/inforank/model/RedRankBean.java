/*
 * Rank entry holding only an author and sub-entries; neither constructor sets info, so it stays
 * null.
 */
package com.tencent.gamehelper.ui.inforank.model;

import java.util.ArrayList;

public class RedRankBean extends RankBean {

	public RedRankBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public RedRankBean(UserBean userBean, ArrayList<RankBean> rankBeans) {
		this.userBean = userBean;
		this.subInfoList.clear();
		this.subInfoList.addAll(rankBeans);
	}
}
