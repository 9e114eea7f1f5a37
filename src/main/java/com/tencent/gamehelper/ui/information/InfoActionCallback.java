/*
 * Declares the callback that is handed an InformationBean when a collection entry is cancelled.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.model.InformationBean;

public interface InfoActionCallback {
	/**
	 * 取消收藏操作
	 * 
	 * @param informationBean
	 */
	void onCollectionCancel(InformationBean informationBean);
}
