/*
 * An information feed item view that returns 0 for both its layout and title view ids and whose
 * update ignores the item, so binding leaves it unchanged.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;

import com.tencent.gamehelper.ui.information.InfoItem;

public class InfoEmptyView extends InfoItemView {

	public InfoEmptyView(Context context, String attr) {
		super(context, attr);
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	public void updateView(InfoItem item) {

	}

	@Override
	protected int getTitleViewId() {
		return 0;
	}

}
