/*
 * Blank rank row for unknown item types: a layout id of 0 makes RankItemView skip inflation, and
 * binding does nothing.
 */
package com.tencent.gamehelper.ui.inforank.component;

import android.content.Context;

import com.tencent.gamehelper.ui.inforank.model.RankBean;

public class RankEmptyItem extends RankItemView {

    public RankEmptyItem(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void updateView(RankBean bean) {
    }

}
