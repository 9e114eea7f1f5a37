/*
 * Shows a date header in the information list, formatting the bound item's collectTime, in
 * seconds, as year-month-day.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.DateUtil;

public class InfoDateSectionView extends InfoItemView {

    private TextView mSectionText;

	public InfoDateSectionView(Context context, String sourceId) {
		super(context, sourceId);
	}

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
	protected int getLayoutId() {
		return R.layout.item_info_date_section;
	}

    @Override
    public void initView(InfoWrapper infoWrapper) {
        mSectionText = findViewById(R.id.info_title);
    }

    @Override
    public void updateView(InfoItem data) {
        InformationBean infomationBean = data.info;
        // A missing bean falls back to time 0, and the value is multiplied by 1000 because
        // DateUtil.getTime is given milliseconds.
        long collectTime = (infomationBean == null) ? 0 : infomationBean.collectTime;
        String showTimeStr = DateUtil.getTime(collectTime * 1000, "yyyy-MM-dd");
        mSectionText.setText(showTimeStr);
    }
}
